/*
 * Base for video live room fragments that send chat, picture, audio and question messages into one
 * chat conversation. onActivityCreated reads the live detail from the arguments, builds a
 * YJMessageAgent for the conversation and registers on the EventBus, which onDestroyView undoes.
 * Send results arrive through handleTaskResult and are reposted to the fragment's handler before
 * onTaskResult sees them. Pictures come from the camera or the image selector and return through
 * onActivityResult to be sent. Questions are posted to the server first and broadcast to the room
 * only after the server answers.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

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
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.task.TaskResult;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.chatinput.ChatInputDialog;
import com.umeng.socialize.UMShareAPI;
import com.obleto.imageselector.ImageSelector;
import com.obleto.imageselector.bean.ImageItem;
import com.obleto.imageselector.compress.CompressEvents;
import com.obleto.imageselector.utils.ImageCompressUtil;
import com.obleto.permission.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.ui.lecture.LiveDetailView;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.BaseLectureFragment;
import la.xinghui.hailuo.ui.lecture.material.MaterialChooseActitivity;
import la.xinghui.hailuo.ui.live.VideoLiveRoomActivity;
import la.xinghui.hailuo.util.AppHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseVideoLiveFragment extends BaseFragment implements  ModuleProxy,
        InputBottomBar.OnClickLivePPtListener, ChatInputDialog.OnChatInputListener, MessageAgent.TaskHandleCallback<AVIMTypedMessage> {

    /**
     * Set from setUserVisibleHint; updateActivityProgress forwards to the activity only while this
     * is true.
     */
    public boolean visibleToUser;//当前页面是否在前台

    public String liveId;
    protected String convId;
    protected LiveDetailView liveDetail;
    protected VideoLiveRoomActivity liveActivity;
    protected AVIMConversation conversation;//聊天室
    protected YJMessageAgent messageAgent;

    /**
     * Written just before the camera is launched and read when the capture result arrives;
     * onSaveInstanceState saves it, so a recreated fragment still knows where the photo went.
     */
    protected String picturePath;//拍照得到的图片路径
    protected ChatInputDialog chatInputDialog;

    /**
     * Empty hook that receives each send result on the handler's thread; subclasses override it.
     */
    public void onTaskResult(TaskResult<AVIMTypedMessage> result) {
    }

    @Override
    public void prepareSending(AVIMTypedMessage message) {
    }

    @Override
    public void handleTaskResult(final TaskResult<AVIMTypedMessage> result) {
        // Posted rather than called directly, so the result is handled through the fragment's
        // handler and not on the thread that reported it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatchTaskResult(result);
            }
        });
    }

    private void dispatchTaskResult(final TaskResult<AVIMTypedMessage> result) {
        onTaskResult(result);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored first, so a photo taken while the fragment was recreated can still be found in
        // onActivityResult.
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("PICTURE_PATH");
        }
        // activity is cast without a check, so this fragment may only be hosted by
        // VideoLiveRoomActivity; any other host throws ClassCastException.
        liveActivity = (VideoLiveRoomActivity) activity;
        if (getArguments()!= null) {
            liveDetail = getArguments().getParcelable("LIVE_DETAIL_DATA");
            // Without arguments or live detail, liveId and convId stay null and are passed on
            // unchanged to initMessageAgent.
            if(liveDetail!=null){
                liveId = liveDetail.liveId;
                convId = liveDetail.convId;
            }
        }
        // Needs convId, so it must run after the arguments are read.
        initMessageAgent();
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(EmptyEvent event) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PICTURE_PATH", picturePath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here; cancelled camera or picker results fall
        // through to the share forwarding below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //拍照成功，获得路径之后，开始上传
                case 2:
                    // Request code 2 is the camera capture started in selectImageFromCamera; the
                    // photo at picturePath is wrapped as a single ImageItem and compressed before
                    // sending.
                    prepareImageSend();
                    ImageItem item = new ImageItem();
                    item.path = picturePath;
                    List<ImageItem> list = new ArrayList<>(1);
                    list.add(item);
                    compressAndSendImages(list);
                    break;
                // Code 1006 carries the chosen paths in extra_result_items; these go to
                // sendPicsFromResult without compression, one sendImageMessage call per path.
                case 1006:
                    if (data==null) return;
                    prepareImageSend();
                    ArrayList<String> results = data.getStringArrayListExtra("extra_result_items");
                    sendPicsFromResult(results);
                    break;
                default:
                    break;
            }
        }
        // Forwarded for every request and result code, including failed ones.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    protected void prepareImageSend(){
    }

    protected void sendImageMessage(String path){
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void sendAudioMsg(String mediaPath, int duration) {
        // The duration argument is dropped; only the file path reaches sendAudioMessage.
        sendAudioMessage(mediaPath);
    }

    protected void sendAudioMessage(String mediaPath) {
    }

    @Override
    public void sendTextMsg(String msg, int point) {
    }

    @Override
    public void sendReplyMsg(String replyMsg, AVIMTypedMessage originMsg, int point) {
    }

    protected void sendPicsFromResult(List<String> results) {
        // A null result list sends nothing.
        if (results == null) return;
        for (String path : results) {
            sendImageMessage(path);
        }
    }

    protected void initMessageAgent() {
        // The conversation and the task queue are both looked up by convId.
        conversation = ChatManager.getInstance().getConversation(convId);
        messageAgent = new YJMessageAgent(conversation, TaskQueue.getTaskQueue(convId));
        messageAgent.setLectureId(liveId);
        messageAgent.setTaskHandleCallback(this);
        // The type attribute is set to -1 now and again once the background fetch finishes,
        // whether or not it failed, so the value is in place both before and after the fetched
        // info arrives.
        conversation.setAttribute("type", -1);
        conversation.fetchInfoInBackground(new AVIMConversationCallback() {

            @Override
            public void done(AVIMException e) {
                conversation.setAttribute("type", -1);
            }
        });
    }

    @Override
    public void onChoosePic(View v) {
        // The input dialog is closed before the permission request, so it does not stay over the
        // picker.
        if(chatInputDialog!=null && chatInputDialog.isShowing()){
            chatInputDialog.superDismiss();
        }
        // Request code 100 asks for storage access; on grant the selector opens in multi-select
        // mode without a camera entry, and on denial only a tip is shown.
        PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                ImageSelector imageSelector = ImageSelector.create();
                imageSelector.setShowCamera(false);
                imageSelector.setMultiSelect(true);
                imageSelector.start(BaseVideoLiveFragment.this);
            }
            @Override
            public void onPermissionDenied(String[] deniedPermissions){
                PermissionHelper.showPermissionTip(getActivity(),getResources().getString(R.string.permission_external_storage_tip));
            }
        });

    }

    @Override
    public void selectImageFromCamera() {
        PermissionHelper.requestPermissions(this, 101, new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(getActivity(),getResources().getString(com.avoscloud.leanchatlib.R.string.permission_camera_rationale));
            }

            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //存储拍照获得的图片
                picturePath = PathUtils.getPicturePathByCurrentTime(convId);
                // The path was chosen from the current time for this conversation and stored
                // before launching, because the camera writes to the given output and the result
                // intent is not read for a path.
                File path = new File(picturePath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                                Uri.fromFile(path) : FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", path));
                // If no app can take pictures, nothing is launched and no message is shown.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    @Override
    public void selectImageFromLocal() {
        // Same storage request code as onChoosePic, but the selector is started from its shared
        // instance with whatever settings it holds.
        PermissionHelper.requestPermissions(this, 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                ImageSelector imageSelector = ImageSelector.getInstance();
                imageSelector.start(BaseVideoLiveFragment.this);
            }
            @Override
            public void onPermissionDenied(String[] deniedPermissions){
                PermissionHelper.showPermissionTip(getActivity(),getResources().getString(R.string.permission_external_storage_tip));
            }
        });
    }

    @Override
    public void checkRecordPermission(PermissionHelper.PermissionCallback callback) {
        // Request code 102; the caller's callback decides what happens on grant or denial.
        PermissionHelper.requestPermissions(this, 102, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    @Override
    public void onLiveMaterialClicked(View v) {
        MaterialChooseActitivity.start(activity, liveId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated; events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    protected void updateActivityProgress(int progress){
        // Ignored when the fragment is not the visible page or the activity has not been set yet.
        if(liveActivity!=null && visibleToUser){
            liveActivity.setFloatBottomMargin(progress);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    private void onQuestionAdded(final String content,final BaseLectureFragment.QuestionCallback mCallback, LectureService.AddQuestionResponse response) throws Exception {
        // Runs on the main thread after the server accepted the question: it closes the progress
        // and input dialogs, broadcasts the question to the room, shows a toast and finally tells
        // the caller.
        dismissProgressDialog();
        if(chatInputDialog!=null && chatInputDialog.isShowing()){
            chatInputDialog.dismiss();
        }
        sendQuestion(response,content);
        ToastUtils.showToast(activity, getString(com.avoscloud.leanchatlib.R.string.question_submitted));
        if(mCallback!=null){
            mCallback.onQuestionAdded(response);
        }
    }

    private void sendQuestion(LectureService.AddQuestionResponse response, String content){
        // Built from the server response, so the room sees the server's question id, like count,
        // timestamp and index rather than local values.
        AVIMLiveInstantMessage.LiveQuesion question = new AVIMLiveInstantMessage.LiveQuesion();
        question.content = content;
        question.questionId = response.detail.questionId;
        question.liveId = liveId;
        question.likeNum = response.detail.likeNum;
        question.ts = response.detail.ts;
        question.index = response.detail.index;
        // isTop depends on diamond membership and isHighlight on gold or higher, both checked
        // through AppHelper for this activity.
        question.isTop = AppHelper.isDiamondMember(activity);
        question.isHighlight = AppHelper.isGoldOrAbove(activity);
        question.index = response.detail.index;
        messageAgent.sendMsg(AVIMLiveInstantMessage.createNewQuestion(liveId,question,getSpeakers()));
    }

    protected List<SimpleUserView> getSpeakers(){
        // Null when no live detail was passed in the arguments.
        return liveDetail==null?null:liveDetail.speakers();
    }

    protected void compressAndSendImages(List<ImageItem> list){
        // On success each compressed file is sent; if compression fails, a toast is shown and the
        // original files are sent instead.
        ImageCompressUtil.compress(getActivity(), list, new CompressEvents.CompressListener() {
            @Override
            public void showLoading() {
                showProgress(getString(com.avoscloud.leanchatlib.R.string.loading));
            }

            @Override
            public void hideLoading() {
                dismissProgressDialog();
            }

            @Override
            public void onCompressSuccess(List<ImageItem> images) {
                for(ImageItem image:images) {
                    sendImageMessage(image.compressPath);
                }
            }

            @Override
            public void onCompressError(List<ImageItem> images, String msg) {
                ToastUtils.showToast(getActivity(), "图片压缩失败，即将发送原图~");
                for(ImageItem image:images) {
                    sendImageMessage(image.path);
                }
            }
        });
    }

    protected void postQuestion(String content, final BaseLectureFragment.QuestionCallback callback){
        // Uses the lecture comment endpoint with liveId as the lecture id.
        LectureService.AddQuestionForm form = new LectureService.AddQuestionForm();
        form.lectureId = liveId;
        form.content = content;
        // The progress dialog is closed either in onQuestionAdded or in the error handler, so it
        // does not stay open after the request ends.
        showProgress("");
        // The request runs on the io scheduler and the answer is handled on the main thread; the
        // subscription is added to disposables.
        disposables.add(RestClient.getInstance().getLectureService().addComment(form).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(response -> onQuestionAdded(content,callback,response), new ErrorAction(activity) {
            @Override
            public void onError(Throwable error) {
                dismissProgressDialog();
            }
        }));
    }
}
