/*
 * Base fragment for a lecture page that ties the lecture's chat conversation to question posting,
 * image sending and voice recording with slide timelines. onActivityCreated reads the lecture data
 * from the arguments, builds the message agent for the conversation and registers on EventBus, and
 * onDestroyView unregisters it. During a recording, onStartRecord opens a timeline with the
 * current slide at time 0, onRecording keeps the elapsed time, ChangePptPosEvent adds entries
 * stamped with that time, and sendAudioMsg closes the timeline before handing the file to
 * onAudioSaved. Images from the camera or the gallery come back through onActivityResult, are
 * compressed and passed to sendImageMsg. Subclasses override sendImageMsg and the other empty
 * hooks.
 */
package la.xinghui.hailuo.ui.lecture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.activity.InputBottomBar;
import com.avoscloud.leanchatlib.activity.inf.ModuleProxy;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.event.EmptyEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.PptTimeLine;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.LiveBottomInputDialog;
import com.umeng.socialize.UMShareAPI;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.bean.ImageItem;
import com.obleto.imageselector.compress.CompressEvents.CompressListener;
import com.obleto.imageselector.utils.ImageCompressUtil;
import com.obleto.permission.PermissionHelper;
import com.obleto.permission.PermissionHelper.PermissionCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService.AddQuestionForm;
import la.xinghui.hailuo.api.service.LectureService.AddQuestionResponse;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosEvent;
import la.xinghui.hailuo.entity.event.lecture.ToggleDanmuEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the input bar's slide, vote and record actions and as the message
 * agent's result callback. Several callbacks are left empty for subclasses to fill.
 */
public class BaseLectureFragment extends BaseFragment implements
        ModuleProxy, InputBottomBar.OnClickLivePPtListener, InputBottomBar.OnClickLiveVoteListener,
        MessageAgent.TaskHandleCallback<AVIMTypedMessage>, InputBottomBar.OnLiveRecordListener {
    public String lectureId;

    protected LectureDetailView lectureDetail;

    protected YJMessageAgent messageAgent;
    protected AVIMConversation conversation;
    protected LectureEntryActivity lectureActivity;
    protected String convId;
    protected LiveBottomInputDialog inputDialog;
    /**
     * Created empty in onActivityCreated, recreated by onStartRecord, and set to null by
     * clearPptTimeLines after a send or cancel. While it is null, slide changes and closing
     * entries are not recorded.
     */
    protected List<PptTimeLine> pptTimeLines;
    /**
     * Elapsed recording time in milliseconds, updated by onRecording and reset to 0 by
     * clearPptTimeLines.
     */
    protected long recordingTime;
    /**
     * Camera output file path. It is written to the saved state so it survives the fragment being
     * recreated while the camera app is open.
     */
    protected String picturePath;
    /**
     * Mirrors setUserVisibleHint, so only the page currently shown to the user moves the host's
     * floating margin.
     */
    public boolean visibleToUser;

    /**
     * 输入框展开时显示的遮罩
     */
    public class MaskListener implements InputBottomBar.ShowMaskListener {
        /**
         * When true, addMask also blocks exit and scrolling in the host activity and calls
         * onMaskShown, and removeMask re-enables both.
         */
        private final boolean showMask;

        public MaskListener(boolean showMask) {
            this.showMask = showMask;
        }

        @Override
        public void addMask(int docHeight) {
            if (showMask) {
                lectureActivity.setExitPending(true);
                lectureActivity.setScrollEnabled(false);
                onMaskShown();
            }

            // 计算要显示的遮罩的位置
            int width = ScreenUtils.getScreenWidth(activity);
            FrameLayout.LayoutParams maskBoundsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The mask starts below a 16:9 area spanning the screen width, plus the header and the
            // status bar. For example, a width of 1080 gives 1080 × 9 / 16 = 607.5, truncated to
            // 607, and the header and status heights are added to that.
            maskBoundsParams.topMargin = (int) (width * 9.0f / 16.0f) +
                    getResources().getDimensionPixelSize(R.dimen.common_header_height) + ScreenUtils.getStatusHeight(activity);
            // The bottom margin equals the input panel height, so the mask stops above the panel.
            maskBoundsParams.bottomMargin = docHeight;

            View flMask = getActivity().findViewById(R.id.fl_lecture_mask);
            // The mask view is inflated and added to the activity only once. Later calls find the
            // existing view and keep the margins it was first added with.
            if (flMask == null) {
                View maskView = getActivity().getLayoutInflater().inflate(R.layout.view_live_mask, null);
                getActivity().addContentView(maskView, maskBoundsParams);
                flMask = getActivity().findViewById(R.id.fl_lecture_mask);
            }
            flMask.setVisibility(View.VISIBLE);
            // Reset to transparent each time so the mask fades in over 1.2 seconds.
            flMask.setAlpha(0.0f);
            flMask.animate().alpha(1.0f).setDuration(1200L).start();
        }

        @Override
        public void removeMask() {
            if (showMask) {
                lectureActivity.setExitPending(false);
                lectureActivity.setScrollEnabled(true);
            }
            View flMask = getActivity().findViewById(R.id.fl_lecture_mask);
            if (flMask != null) {
                flMask.setVisibility(View.GONE);
            }
        }
    }

    // 仅在页面对用户可见时通知 Activity
    protected void updateActivityProgress(int docHeight) {
        // visibleToUser tracks setUserVisibleHint. Hidden pages never move the host's floating
        // bottom margin.
        if (lectureActivity != null && visibleToUser) {
            lectureActivity.setFloatBottomMargin(docHeight);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    /**
     * Forwards to the overridable onTaskResult hook, which does nothing here.
     */
    private void dispatchTaskResult(TaskResult taskResult) {
        onTaskResult(taskResult);
    }

    public void onTaskResult(TaskResult<AVIMTypedMessage> taskResult) {
    }

    protected void onMaskShown() {

    }

    @Override
    public void handleTaskResult(final TaskResult<AVIMTypedMessage> taskResult) {
        // The result is posted to the fragment's handler instead of running on the caller's
        // thread, so subclasses handle it where the handler runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchTaskResult(taskResult);
            }
        });
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {

    }

    protected void onAudioSaved(String audioPath) {

    }

    protected void sendImageMsg(String path) {

    }

    /**
     * The agent is built even if ChatManager returns no conversation for convId. The "type"
     * attribute is set before the fetch and set again in its callback, whatever the error, so it
     * reads -1 after the server info is loaded.
     */
    protected void initConversation() {
        conversation = ChatManager.getInstance().getConversation(convId);
        messageAgent = new YJMessageAgent(conversation, TaskQueue.getTaskQueue(convId));
        messageAgent.setLectureId(lectureId);
        messageAgent.setTaskHandleCallback(this);
        if (conversation != null) {
            conversation.setAttribute("type", -1);
            conversation.fetchInfoInBackground(new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    conversation.setAttribute("type", -1);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the camera path saved by onSaveInstanceState so a camera result can still be
        // matched to its file.
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("PICTURE_PATH");
        }
        this.pptTimeLines = new ArrayList<>();
        // The host must be a LectureEntryActivity, or this cast throws.
        this.lectureActivity = (LectureEntryActivity) activity;
        // If there are no arguments or no LECTURE_DATA, lectureId and convId stay null and
        // initConversation looks up a null id.
        if (getArguments() != null) {
            lectureDetail = getArguments().getParcelable("LECTURE_DATA");
            if (lectureDetail != null) {
                lectureId = lectureDetail.lectureId;
                convId = lectureDetail.convId;
            }
        }
        // initConversation needs convId, so it runs after the arguments are read and before the
        // fragment starts receiving events.
        initConversation();
        EventBus.getDefault().register(this);
    }

    public interface QuestionCallback {
        void onQuestionAdded(AddQuestionResponse resp);
    }

    /**
     * Returns null when there is no lecture detail.
     */
    protected List<SimpleUserView> getSpeakers() {
        if (lectureDetail == null) {
            return null;
        }
        return lectureDetail.speakers;
    }

    /**
     * Posts the question to the lecture service on the io thread and handles the result on the
     * main thread. Before the call it shows a progress dialog and posts a ToggleDanmuEvent with
     * false for this conversation. On failure it only dismisses the dialog.
     */
    protected void addQuestion(final String question, final QuestionCallback cb) {
        AddQuestionForm form = new AddQuestionForm();
        form.lectureId = lectureId;
        form.content = question;

        showProgress("");
        EventBus.getDefault().post(new ToggleDanmuEvent(convId, false));
        // The subscription is kept in disposables together with the fragment's other requests.
        disposables.add(RestClient.getInstance().getLectureService().addComment(form)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                    handleAddQuestionSuccess(question, cb, resp);
                }, new ErrorAction(activity) {
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }
                }));
    }

    /**
     * inputDialog must be set before a question succeeds. The steps run in order: close the
     * progress dialog and the input dialog, broadcast the question, show a toast, then call the
     * caller's callback if one was given.
     */
    private void handleAddQuestionSuccess(String question, QuestionCallback cb, AddQuestionResponse resp) throws Exception {
        dismissProgressDialog();
        if (inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
        sendQuestionMessage(resp, question);
        ToastUtils.showToast(activity, lectureActivity.getString(R.string.question_added));
        if (cb != null) {
            cb.onQuestionAdded(resp);
        }
    }

    /**
     * Setting the list to null stops slide events from being recorded until the next
     * onStartRecord.
     */
    private void clearPptTimeLines() {
        if (pptTimeLines != null) {
            pptTimeLines.clear();
            pptTimeLines = null;
        }
        recordingTime = 0;
    }

    /**
     * 发送提问消息
     */
    private void sendQuestionMessage(AddQuestionResponse resp, String question) {
        // 将问题以暂态消息发送到会话
        AVIMLectureInstantMessage.LectureQuesion lectureQuesion = new AVIMLectureInstantMessage.LectureQuesion();
        // Most fields come from the server response. isTop depends on diamond membership and
        // isHighlight on gold-or-above membership.
        lectureQuesion.content = question;
        lectureQuesion.questionId = resp.detail.questionId;
        lectureQuesion.lectureId = lectureId;
        lectureQuesion.likeNum = resp.detail.likeNum;
        lectureQuesion.ts = resp.detail.ts;
        lectureQuesion.index = resp.detail.index;
        lectureQuesion.isTop = AppHelper.isDiamondMember(activity);
        lectureQuesion.isHighlight = AppHelper.isGoldOrAbove(activity);
        lectureQuesion.index = resp.detail.index;
        // Sent as a transient message that also carries the speakers. On success a local message
        // event is posted for the same conversation.
        messageAgent.sendTransientMessage(AVIMLectureInstantMessage
                        .createNewQuestion(lectureId, lectureQuesion, getSpeakers()), new MessageAgent.DefaultSendCallback() {
                    @Override
                    public void onSuccess(AVIMTypedMessage message) {
                        MessageHelper.sendLocalMsgEvent(message, conversation, -1, messageAgent.isSendToYj);
                    }
                }
        );
    }

    @Override
    public void onLiveMaterialClicked(View view) {
        // 选择资料
        LectureChooseTextActivity.start(activity, lectureId);
    }

    @Override
    public void onLiveVoteClicked(View view) {
        // 发布投票
        LectureChooseVoteActivity.start(activity, lectureId);
    }

    @Override
    public void onInputPanelExpand() {

    }

    @Override
    public void sendTextMsg(String textContent, int timeStamp) {

    }

    @Override
    public void checkRecordPermission(PermissionCallback cb) {
        // Request code 102. The caller's callback receives the grant or the denial.
        PermissionHelper.requestPermissions(this, 102,
                new String[]{Manifest.permission.RECORD_AUDIO}, cb);
    }

    protected void prepareImageSelection() {
    }

    // 逐个发送从本地图库选中的图片
    protected void handleSelectedImages(List<String> paths) {
        // A null list does nothing. Each path is sent as its own message, in list order.
        if (paths != null) {
            for (String path : paths) {
                sendImageMsg(path);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PICTURE_PATH", picturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 2 is the camera launched by
        // selectImageFromCamera and uses picturePath. Code 1006 reads the chosen paths from
        // "extra_result_items", and null data returns early, which also skips the share forwarding
        // below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    prepareImageSelection();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = picturePath;
                    List<ImageItem> imageItemList = new ArrayList<>(1);
                    imageItemList.add(imageItem);
                    compressAndSendImages(imageItemList);
                    break;
                case 1006:
                    if (data == null) {
                        return;
                    }
                    prepareImageSelection();
                    List<String> photoPaths = data.getStringArrayListExtra("extra_result_items");
                    handleSelectedImages(photoPaths);
                    break;
            }
        }
        // Every other result, including cancelled ones, is forwarded to the UMeng share API so its
        // callbacks still arrive.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩和发送图片
     */
    protected void compressAndSendImages(List<ImageItem> origin) {
        // The progress dialog is shown and hidden through the compressor's loading callbacks. If
        // compression fails, a toast is shown and the original paths are sent. If it succeeds, the
        // compressed paths are sent.
        ImageCompressUtil.compress(getActivity(), origin, new CompressListener() {
            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void onCompressError(List<ImageItem> images, String error) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                for (ImageItem image : images) {
                    sendImageMsg(image.path);
                }
            }

            @Override
            public void onCompressSuccess(List<ImageItem> images) {
                for (ImageItem image : images) {
                    sendImageMsg(image.compressPath);
                }
            }

            @Override
            public void showLoading() {
                showProgress(getString(R.string.loading_tip));
            }
        });
    }

    @Subscribe
    public void onEvent(ChangePptPosEvent event) {
        // Only events for this lecture are handled, and only while a timeline exists. The stamp
        // converts recordingTime from milliseconds to seconds, so 12500 ms becomes 12.5. An entry
        // equal to the new line under PptTimeLine's equals is replaced in place; otherwise the
        // line is appended.
        if (lectureId.equals(event.lectureId) && pptTimeLines != null) {
            String ptsId = event.pId;
            long startTime = recordingTime;
            PptTimeLine line = new PptTimeLine();
            line.pId = ptsId;
            line.ts = (float) startTime * 1.0f / 1000;
            int index = pptTimeLines.indexOf(line);
            if (index == -1) {
                pptTimeLines.add(line);
            } else {
                pptTimeLines.set(index, line);
            }
        }
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {
    }

    @Override
    public void selectImageFromLocal() {
        // Request code 100. Once storage access is granted, the image selector is started from
        // this fragment, so its result comes back to this fragment's onActivityResult.
        PermissionHelper.requestPermissions(this, 100,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        PermissionHelper.showPermissionTip(BaseLectureFragment.this.getActivity(),
                                getResources().getString(R.string.permission_external_storage_tip));
                    }

                    @Override
                    public void onPermissionGranted() {
                        ImageSelector.getInstance().start(BaseLectureFragment.this);
                    }
                });
    }

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.requestPermissions(this, 101,
                new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        PermissionHelper.showPermissionTip(BaseLectureFragment.this.getActivity(),
                                getResources().getString(R.string.permission_camera_tip));
                    }

                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The path is fixed before the camera opens because the result intent is
                        // not used to find the file. onActivityResult reads picturePath instead.
                        picturePath = PathUtils.getPicturePathByCurrentTime(convId);
                        File file = new File(picturePath);
                        Uri uri;
                        // Before Android N a file URI is passed directly. From N on, a
                        // FileProvider URI is used, whose authority is the package name plus
                        // ".fileProvider".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            uri = Uri.fromFile(file);
                        } else {
                            /**
                             * 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
                             */
                            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // The camera starts only if some app can handle the capture intent;
                        // otherwise nothing happens.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivityForResult(intent, 2);
                        }
                    }
                });
    }

    @Override
    public void sendAudioMsg(String path, int duration) {
        // Adds a closing entry for the current slide with ts set to the duration as passed, not
        // converted. It is skipped if there is no timeline or no current slide id. onAudioSaved
        // runs before clearPptTimeLines, so subclasses can still read the finished timeline.
        if (pptTimeLines != null) {
            PptTimeLine line = new PptTimeLine();
            line.ts = duration;
            if (lectureActivity != null) {
                line.pId = lectureActivity.getCurrentPptId();
            }
            if (line.pId != null) {
                pptTimeLines.add(line);
            }
        }
        onAudioSaved(path);
        clearPptTimeLines();
    }

    @Override
    public void onRecording(long time) {
        // The last value stored here is the time that ChangePptPosEvent stamps on a slide change.
        this.recordingTime = time;
    }

    @Override
    public void onStartRecord() {
        // initialize the recording params
        pptTimeLines = new ArrayList<>();
        PptTimeLine line = new PptTimeLine();
        line.ts = 0;
        if (lectureActivity != null) {
            line.pId = lectureActivity.getCurrentPptId();
        }
        if (line.pId != null) {
            pptTimeLines.add(line);
        }
    }

    @Override
    public void onCancelRecord() {
        // Discards the timeline and the elapsed time without saving audio.
        clearPptTimeLines();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
