/*
 * Base fragment for the live lecture chat screens: it connects to the lecture's conversation,
 * gathers images from the camera or a picker, and leaves the actual sending to subclasses through
 * empty hooks. In onActivityCreated it reads the lecture and conversation ids from the
 * LIVE_DETAIL_DATA argument, builds a YJMessageAgent on the conversation's TaskQueue and registers
 * with EventBus, which onDestroyView undoes. Camera photos are written to imagePath, which
 * survives recreation through the saved state; results return in onActivityResult and are
 * compressed and handed one path at a time to sendImageFile. Message task results come back
 * through handleTaskResult and are reposted to onTaskResult.
 */
package la.xinghui.hailuo.ui.alive.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.bean.ImageItem;
import com.obleto.imageselector.compress.CompressEvents;
import com.obleto.imageselector.utils.ImageCompressUtil;
import com.obleto.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.alive.main.RtcLectureEntryActivity;
import la.xinghui.hailuo.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseRtcLiveFragment extends BaseFragment implements ModuleProxy, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {

    /**
     * Set from the detail data in onActivityCreated and passed to the message agent.
     */
    public String lectureId;
    protected YJMessageAgent messageAgent;
    protected AVIMConversation conversation;
    /**
     * Target file of the pending camera capture; it must outlive the camera activity, so it is
     * saved and restored with the instance state.
     */
    protected String imagePath;
    /**
     * Mirrors setUserVisibleHint; updateProgress acts only while it is true.
     */
    public boolean isVisibleToUser;
    protected RtcLectureEntryActivity lectureActivity;
    protected RtcDetailData detailData;
    protected String convId;

    private ALectureApiModel lectureApiModel;

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {
        // Request codes 100, 101 and 102 keep the storage, camera and audio permission requests
        // apart.
        PermissionHelper.requestPermissions(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void onInputPanelExpand() {

    }

    /**
     * 设置不同的浮层距离底部间距
     *
     * @param num
     */
    protected void updateProgress(int num) {
        // Skipped before onActivityCreated has set lectureActivity and while this page is hidden,
        // so only the visible page moves the shared floating view.
        if (lectureActivity == null || !isVisibleToUser) {
            return;
        }
        lectureActivity.setFloatBottomMargin(num);
    }

    @Override
    public void handleTaskResult(TaskResult<AVIMTypedMessage> result) {
        // Posting onto the fragment's handler runs onTaskResult on that handler's thread, after
        // the current call returns, instead of inside the agent's callback.
        handler.post(() -> dispatchTaskResult(result));
    }

    private void dispatchTaskResult(TaskResult result) {
        onTaskResult(result);
    }

    /**
     * Hook for subclasses; the base does nothing with the result.
     */
    public void onTaskResult(TaskResult<AVIMTypedMessage> result) {

    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {

    }

    /**
     * 初始化会话与消息代理
     */
    protected void initConversation() {
        // Requires convId to be set; the agent shares the TaskQueue registered under the same
        // conversation id.
        conversation = ChatManager.getInstance().getConversation(convId);
        messageAgent = new YJMessageAgent(conversation, TaskQueue.getTaskQueue(convId));
        messageAgent.setLectureId(lectureId);
        // This fragment then receives the agent's task results through handleTaskResult.
        messageAgent.setTaskHandleCallback(this);
        // 设置属性为-1
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                // Set again once the background fetch completes, whether or not it failed, so the
                // value holds after the fetched conversation info is applied.
                conversation.setAttribute("type", -1);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the capture path when the fragment was recreated while the camera was open, so
        // result code 2 still finds the photo.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("IMAGE_PATH");
        }
        // Fails with ClassCastException if the host activity is not a RtcLectureEntryActivity.
        lectureActivity = (RtcLectureEntryActivity) activity;
        if (getArguments() != null) {
            detailData = getArguments().getParcelable("LIVE_DETAIL_DATA");
            // Without detail data no conversation is set up and messageAgent stays null.
            if (detailData != null) {
                lectureId = detailData.lectureId;
                convId = detailData.convId;
                initConversation();
            }
        }
        // Registered here and unregistered in onDestroyView; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("IMAGE_PATH", imagePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 2 is the capture started in selectImageFromCamera; the photo is at
                // imagePath, not in data, so it is wrapped in a single ImageItem and compressed.
                case 2:
                    dismissInputPanel();
                    ImageItem item = new ImageItem();
                    item.path = imagePath;
                    List<ImageItem> imageItems = new ArrayList<>(1);
                    imageItems.add(item);
                    compressAndSend(imageItems);
                    break;
                // Reads the chosen file paths from the extra_result_items extra and sends them
                // without compression.
                case 1006:
                    if (data == null) {
                        return;
                    }
                    dismissInputPanel();

                    ArrayList<String> imagePaths =
                            data.getStringArrayListExtra("extra_result_items");
                    sendImagePaths(imagePaths);
                    break;
            }
        }
        // Every result, whatever its code or status, is also passed to the share SDK so its own
        // requests complete.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    protected void compressAndSend(List<ImageItem> imageItems) {
        // The listener shows a progress dialog while compression runs and sends each compressed
        // path; if compression fails it warns the user and sends each original path instead.
        ImageCompressUtil.compress(getActivity(), imageItems, new CompressEvents.CompressListener() {

            @Override
            public void showLoading() {
                showProgress(getString(com.avoscloud.leanchatlib.R.string.pictureProcessing));
            }

            @Override
            public void onCompressSuccess(List<ImageItem> resultList) {
                for (ImageItem item : resultList) {
                    sendImageFile(item.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> imageList, String msg) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                for (ImageItem item : imageList) {
                    sendImageFile(item.path);
                }
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }
        });
    }

    protected void sendImagePaths(List<String> imagePaths) {
        // A null list sends nothing.
        if (imagePaths != null) {
            for (String filePath : imagePaths) {
                sendImageFile(filePath);
            }
        }
    }

    /**
     * Hook: subclasses build and send the image message; the base ignores the path.
     */
    protected void sendImageFile(String path) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {
    }

    protected void dismissInputPanel() {

    }

    @Override
    public void sendTextMsg(String content, int category) {

    }

    @Override
    public void selectImageFromLocal() {
        PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        ImageSelector.getInstance().start(BaseRtcLiveFragment.this);
                    }

                    @Override
                    public void onPermissionDenied(String[] perms) {
                        PermissionHelper.showPermissionTip(getActivity(), getResources().getString(R.string.permission_external_storage_tip));
                    }
                });
    }

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path is chosen before the camera starts and kept on the field,
                        // because the capture result carries no path; onActivityResult code 2
                        // reads it back.
                        imagePath = PathUtils.getPicturePathByCurrentTime(convId);
                        File file = new File(imagePath);
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(getActivity(),
                                    getActivity().getPackageName() + ".fileProvider", file);
                        } else {
                            imageUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // If no app can handle the capture intent, nothing is started and the user
                        // gets no feedback.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, 2);
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] perms) {
                        PermissionHelper.showPermissionTip(getActivity(), getResources().getString(com.avoscloud.leanchatlib.R.string.permission_camera_tip));
                    }
                });
    }

    protected void sendAudioFile(String path) {

    }

    @Override
    public void sendAudioMsg(String path, int time) {
        // The recording duration is dropped; only the path reaches sendAudioFile.
        sendAudioFile(path);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    public ALectureApiModel getLectureApiModel() {
        // Created lazily on first use and reused for the fragment's lifetime.
        if (lectureApiModel == null) {
            lectureApiModel = new ALectureApiModel(activity);
        }
        return lectureApiModel;
    }

}
