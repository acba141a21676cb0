/*
 * Runs a live lecture screen. It loads the lecture detail into detailResponse, joins the lecture's
 * chat conversation, and turns chat control, RTC and lecture-status messages into updates of that
 * one shared response and of the LectureMainView. Most handlers change detailResponse in place and
 * then call applyLectureState, which picks the part of the view to show from the lecture status
 * and the room's live status. Host actions such as pausing, ending or inviting go through the
 * lecture API with RequestInf callbacks, and each callback hands its Disposable to the view.
 * Replay after the lecture ends runs in LecturePlayBackService, which is bound through one lazily
 * built ServiceConnection and tracked with serviceBound and playBackBinder. Many methods read
 * detailResponse without a null check, so loadLectureDetail must succeed before they are called.
 */
package la.xinghui.hailuo.ui.alive.main.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SendCallback;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.LeanchatUtils;
import com.avoscloud.leanchatlib.rxobject.RetryWithDelay;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.permission.PermissionHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.DefaultReqCallback;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetMaterialDetailResponse;
import la.xinghui.hailuo.entity.response.alive.GetPlaybackResponse;
import la.xinghui.hailuo.entity.response.alive.GetRecentPPTResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePlaybackView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.entity.ui.alive.ppt.MaterialView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.service.LecturePlayBackService;
import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;
import la.xinghui.hailuo.ui.alive.dialog.RtcUserInfoDialog;
import la.xinghui.hailuo.ui.alive.main.RtcLectureAnimations;
import la.xinghui.hailuo.ui.alive.main.view.LectureMainView;
import la.xinghui.hailuo.ui.alive.questions.RtcLectureQuestionsActivity;
import la.xinghui.hailuo.ui.callback.Callback;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

/**
 * Connects the lecture screen view to the lecture API and the chat message stream. The view is
 * cast to Activity for binding and to reach the context, so it must be implemented by an Activity.
 */
public class LivePresenter extends RtcRingPresenter {

    public boolean started = false;
    private final LectureMainView view;
    private NormalDialog dialog;

    public String convId;
    /**
     * Copied from the loaded user's agoraId each time the detail loads.
     */
    public int agoraUid;

    /**
     * Null until the first successful loadLectureDetail. After that, refresh calls, control
     * messages and lecture messages all change this same object in place rather than replacing it.
     */
    public GetDetailResponse detailResponse;
    /**
     * Set in onServiceConnected and cleared in stopPlayback. While it is non-null, the service's
     * stop listener may still point back here.
     */
    private LecturePlayBackService.PlaybackBinder playBackBinder;
    public ServiceConnection playBackConnection;
    /**
     * Becomes true only in onServiceConnected. It is reset by onServiceDisconnected or by
     * stopPlayback after unbinding.
     */
    public boolean serviceBound;

    /**
     * The view switches to its loading page and then requests the full lecture detail. On success
     * the response becomes the shared state and each section is rendered. Then the chat is joined,
     * and the upload prompt is shown only when showTips is true and the user is the host. On
     * failure the view offers a retry and the previous state is left as it was.
     */
    public void loadLectureDetail(boolean showTips) {
        view.showLoadingPage();
        view.getLectureApi().lectureDetail(view.getLectureId(), new RequestInf<GetDetailResponse>() {
            @Override
            public void loadSuccess(GetDetailResponse resp) {
                convId = resp.room.convId;
                // The response is stored before applyLectureState and joinChat run.
                // applyLectureState reads it through isHost(), and joinChat reads
                // detailResponse.backup directly.
                detailResponse = resp;
                RTCLectureView detail = resp.detail;
                RTCUserView user = resp.user;
                agoraUid = user.agoraId;
                view.showMembers(resp);
                applyLectureState(resp);
                view.showSummary(resp);
                view.showLecture(detail, false);
                view.showRtcDetail(new RtcDetailData(resp));
                joinChat();
                view.onLectureEnd();
                view.onLeaveRoom();
                view.showPendingCall(resp.pending);
                // Runs last, so the upload dialog opens on top of a page that is already rendered.
                showUploadTips(showTips);
            }

            @Override
            public void addDispose(Disposable d) {
                view.addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                view.showRetry();
                LogUtils.logException(e);
            }
        });
    }

    public LivePresenter(LectureMainView view) {
        this.view = view;
    }

    public void removeNotifyTag() {
        // Undoes the tag that onEnter adds.
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    public void onEnter() {
        NotificationUtils.addTag("LiveEntryActivity");
        view.setHandUp(true);
        // isLectureEnd() returns false before the first load, and the && short-circuits, so
        // detailResponse.detail is only read once a response exists.
        if (isLectureEnd() && detailResponse.detail.hasValidVideo()) {
            stopPlayback();
        }

    }

    public void onLeave() {
        view.setHandUp(false);
    }

    /**
     * Stops the service first, then unbinds only if a connection is active, and then detaches the
     * stop listener. A second call finds serviceBound false and playBackBinder null, so only the
     * stop request repeats.
     */
    public void stopPlayback() {
        LecturePlayBackService.stopPlaybackService(view.getContext());
        if (serviceBound) {
            ((Activity) view).unbindService(playBackConnection);
            serviceBound = false;
        }
        if (playBackBinder != null) {
            playBackBinder.setStopListener(null);
            playBackBinder = null;
        }
    }

    /**
     * Fetches the current PPT stamps and copies the stamps, creator and speaker into the shared
     * state. It re-renders only when the lecture status or the room live status has changed on the
     * server.
     */
    public void refreshPptStamps() {
        view.getLectureApi().getCurrentPptStamps(view.getLectureId(), new DefaultReqCallback<GetRecentPPTResponse>() {
            @Override
            public void loadSuccess(GetRecentPPTResponse resp) {
                super.loadSuccess(resp);
                RTCLectureView detail = detailResponse.detail;
                detail.pptStamps = resp.pptStamps;
                detailResponse.room.creator = resp.creator;
                detailResponse.room.speaker = resp.speaker;
                //直播状态发生变化，或者讲题状态发生变化
                String lectureStatus = resp.lectureStatus;
                // Re-applies the state if either value differs. For example, a matching lecture
                // status with a stored room status of Ready and a returned liveStatus of Ongoing
                // makes the inner test false, so the state is updated and re-applied.
                if (!(detail.lectureStatus.equals(lectureStatus) && detailResponse.room.status == resp.liveStatus)) {
                    detailResponse.detail.lectureStatus = lectureStatus;
                    detailResponse.room.status = resp.liveStatus;
                    detailResponse.room.statusDesc = resp.statusDesc;
                    applyLectureState(detailResponse);
                }
                // Stamps are pushed to the view only while the lecture is live and isOnStage() is
                // true, which is the same test loadRecentPpt uses.
                if (isOnLiving() && !isOnStage()) {
                    view.showPptStamps(resp.pptStamps);
                }
            }
        });
    }

    public void switchPpt(String ppt) {
        // No request is sent while the view reports recording. The recording flag is set by the
        // losePptControl message and cleared in onMaterialChanged. The call below is the whole
        // body of this if, which has no braces.
        if (!view.isRecording())
            view.getLectureApi().switchPpt(view.getLectureId(), detailResponse.detail.pdfId, ppt, new DefaultReqCallback<GetMaterialDetailResponse>() {
                @Override
                public void loadSuccess(GetMaterialDetailResponse resp) {
                    super.loadSuccess(resp);
                    // The server reports a rejected switch in resp.err, and that text is shown to
                    // the user as-is.
                    if (!TextUtils.isEmpty(resp.err)) {
                        ToastUtils.showToast(view.getContext(), resp.err);
                    }
                }
            });
    }

    /**
     * 上下麦的广播
     */
    public void sendConnectState(AVIMRoomStateMessage.ConnectType connectType) {
        // Only the online and offline types send anything, and nothing is sent when the view has
        // no MessageAgent yet.
        if (connectType == AVIMRoomStateMessage.ConnectType.USER_ON_LINE) {
            MessageAgent agent = view.getMessageAgent();
            if (agent != null) {
                agent.sendUserOnLine(view.getLectureId(), true);
            }
        } else if (connectType == AVIMRoomStateMessage.ConnectType.USER_OFF_LINE) {
            MessageAgent agent = view.getMessageAgent();
            if (agent != null) {
                agent.sendUserOffline(view.getLectureId(), true);
            }
        }
    }

    public void setPdfId(String pdfId) {
        // Does nothing before the first load, so a PDF id set that early is lost.
        if (detailResponse != null) {
            detailResponse.detail.pdfId = pdfId;
        }
    }

    public boolean isHost() {
        // Like isSpeaker and isOnLiving, this returns false until a detail response exists.
        return detailResponse != null && detailResponse.user.isHost();
    }

    public boolean isSpeaker() {
        return detailResponse != null && detailResponse.user.isSpeaker;
    }

    public boolean isOnLiving() {
        return detailResponse != null && detailResponse.isOnLiving();
    }

    public boolean canResume() {
        return false;
    }

    public boolean isOnStage() {
        return false;
    }

    /**
     * Stores the new speaker flag first, then reacts only to a real change reported by a message
     * (isMsg true). For example, old true, new false and not host gives onSpeakerRemoved plus a
     * toast. For a host the same change is acted on only when on stage. A switch from false to
     * true asks for audio and video permissions only when on stage. With isMsg false, only the
     * flag changes.
     */
    public void updateSpeaker(boolean isSpeaker, boolean isMsg) {
        if (detailResponse != null) {
            boolean old = detailResponse.user.isSpeaker;
            detailResponse.user.isSpeaker = isSpeaker;
            if (old) {
                if (!isSpeaker) {
                    if (!isHost() && isMsg) {
                        onSpeakerRemoved();
                        ToastUtils.showToast(App.instance, "您不再是主讲人了");
                    } else if (isHost() && isMsg && isOnStage()) {
                        onSpeakerRemoved();
                        ToastUtils.showToast(App.instance, "您不再是主讲人了");
                    }
                }
            } else {
                if (isSpeaker) {
                    if (!isHost() && isMsg && isOnStage()) {
                        requestAvPermission(true);
                    } else if (isHost() && isMsg && isOnStage()) {
                        requestAvPermission(true);
                    }
                }
            }
        }
    }

    public void onSpeakerRemoved() {

    }

    /**
     * Keeps the screen on in every case. Microphone and camera permissions are requested only when
     * the view is muted, with request code 101. On grant, the muted state is set to the isSpeaker
     * argument. On denial, the permission tips are shown.
     */
    public void requestAvPermission(boolean isSpeaker) {
        view.setScreenOn(true);
        if (view.isMuted()) {
            PermissionHelper.requestPermissions((Activity) view.getContext(), 101, new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionDenied(String[] permissionNames) {
                    PermissionHelper.showDeniedTips(view.getContext());
                }

                @Override
                public void onPermissionGranted() {
                    view.setMuted(isSpeaker);
                }
            });
        }
    }

    public void showShareBoard() {
        // Without a loaded response or a share config, nothing is shown.
        if (detailResponse != null && detailResponse.shareConfig != null) {
            new CustomShareBoard((Activity) view.getContext(), detailResponse.shareConfig).show();
        }
    }

    public void refreshLectureState() {
        // Re-renders from the current in-memory state without a network call, and does nothing
        // before the first load.
        if (detailResponse != null)
            applyLectureState(detailResponse);
    }

    /**
     * Only a host on stage can open another user's card, and never their own. Progress is shown
     * before the fetch and hidden on both success and failure.
     */
    public void inviteUser(String uId) {
        if (isHost() && isOnStage() && !AppHelper.isCurrentUser(view.getContext(), uId)) {
            view.updateState("", true);
            view.getLectureApi().getRtcSimpleUser(uId, new RequestInf<RTCSimplyUserView>() {
                @Override
                public void loadSuccess(RTCSimplyUserView resp) {
                    view.hideProgress();
                    showUserInfoDialog(resp);
                }

                @Override
                public void addDispose(Disposable d) {
                    view.addDisposable(d);
                }

                @Override
                public void loadFailed(Throwable e) {
                    view.hideProgress();
                }
            });
        }
    }

    /**
     * Requires a loaded response. Name and poster are always copied, but the start text is rebuilt
     * only when startTs actually changed, so an unchanged time keeps the existing text.
     */
    public void onSettingUpdated(RtcLectureSettingUpdatedEvent event) {
        detailResponse.detail.name = event.settingsView.name;
        detailResponse.detail.poster = event.settingsView.poster;
        if (detailResponse.detail.startTs != event.settingsView.startTs) {
            detailResponse.detail.startTs = event.settingsView.startTs;
            detailResponse.detail.start = detailResponse.detail.buildStartTxt();
        }
        view.showLecture(detailResponse.detail, true);
    }

    /**
     * Does nothing without a valid video. Otherwise it starts the service with a one-item play
     * list starting at index 0. It binds through getPlaybackConnection so that stopPlayback later
     * unbinds the same connection object.
     */
    public void startPlayback() {
        if (detailResponse.detail.hasValidVideo()) {
            VideoPlayList videoPlayList = new VideoPlayList();
            videoPlayList.playIndex = 0;
            videoPlayList.videoList = new ArrayList<>();
            videoPlayList.videoList.add(detailResponse.detail.video);
            LecturePlayBackService.startPlaybackService(view.getContext(), view.getLectureId(), videoPlayList);
            if (!serviceBound) {
                ((Activity) view).bindService(new Intent(view.getContext(), LecturePlayBackService.class), getPlaybackConnection(), Context.BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * Marks playback as configured and copies the allow flag, then re-renders the current state.
     * It does nothing before the first load.
     */
    public void onPlaybackSettingUpdated(RTCLecturePlaybackView playbackView) {
        if (detailResponse != null) {
            RTCLectureView detail = detailResponse.detail;
            detail.canPlayback = playbackView.allowPlayback;
            detail.isPlaybackSet = true;
            refreshLectureState();
        }
    }

    @SuppressLint("CheckResult")
    private void joinChat() {
        // A backup room skips joining the conversation and announces the user online straight
        // away.
        if (detailResponse.backup) {
            sendConnectState(AVIMRoomStateMessage.ConnectType.USER_ON_LINE);
        } else {
            // The conversation comes from the view's id rather than from the convId field. If
            // ChatManager has no such conversation, nothing is joined or announced.
            AVIMConversation conversation =
                    ChatManager.getInstance().getConversation(view.getConversationId());
            if (conversation != null) {
                // A failed join is retried through RetryWithDelay(3, 3000). If it still fails, the
                // error is only logged and no online state is sent.
                LeanchatUtils.joinConversation(conversation)
                        .retryWhen(new RetryWithDelay(3, 3000))
                        .compose(RxUtils.io_main())
                        .subscribe(this::onJoinResult, throwable -> LogUtils.logException(throwable));

            }
        }
    }

    private void onJoinResult(Boolean joined) throws Exception {
        // The online announcement goes out only when the join actually reports success.
        if (joined) {
            sendConnectState(AVIMRoomStateMessage.ConnectType.USER_ON_LINE);
        }
    }

    /**
     * The dialog shows the user together with the current online users, and its action callback
     * routes the chosen position to onUserOperation.
     */
    private void showUserInfoDialog(RTCSimplyUserView userView) {
        RtcUserInfoDialog dialog = new RtcUserInfoDialog(view.getContext(), userView, view.getOnlineUsers());
        dialog.setActionListener((pos, content) -> {
            onUserOperation(dialog, userView, pos, content);
        });
        dialog.show();
    }

    /**
     * Position 1 sends a reconnect-mic message and shows the user's card once it is delivered. Any
     * other position sends a hang-up, then updates the title and shows a toast with the nickname.
     * Each branch closes the dialog before sending.
     */
    private void onUserOperation(RtcUserInfoDialog dialog, RTCSimplyUserView userView, int pos, String content) {
        dialog.dismiss();
        if (pos == 1) {//连麦
            RtcLectureAnimations.sendRtcConnectMessage(view.getContext(), view.getLectureId(), view.getMessageAgent(), userView, "重新连麦", new SendCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        view.showUserCard(userView);
                    } else {
                        LogUtils.logException(e);
                        ToastUtils.showToast(view.getContext(), "邀请连麦失败~");
                    }
                }
            });
        } else {//挂断
            RtcLectureAnimations.sendRtcConnectMessage(view.getContext(), view.getLectureId(), view.getMessageAgent(), userView, "挂断", new SendCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        view.showTitle(userView.userId);
                        ToastUtils.showToast(view.getContext(), String.format("已挂断和%s的连麦", userView.nickname));
                    } else {
                        ToastUtils.showToast(view.getContext(), "挂断连麦失败~");
                    }
                }
            });
        }
    }

    /**
     * Returns false only when a loaded lecture marks the user as banned. Before the first load it
     * returns true. The show argument only controls whether the ban toast appears.
     */
    public boolean checkNotBanned(boolean show) {
        if (detailResponse != null && detailResponse.detail.ban) {
            if (show)
                ToastUtils.showToast(view.getContext(), view.getContext().getResources().getString(R.string.be_banned));
            return false;
        }
        return true;
    }

    private void showUploadTips(boolean show) {
        // Offered only when the caller asks for it and the user is the host.
        if (show && isHost()) {
            TipsDialog tipsDialog = new TipsDialog(view.getContext());
            tipsDialog.title("课堂创建成功").contentGravity(Gravity.START).content("是否立即上传课件，您也可以稍后点击页面上方的课件管理进行上传。").btnText("稍后上传", "现在上传").btnTextSize(14, 14)
                    .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));

            // The first button just closes the dialog. The second runs onUploadCancelled, which
            // closes the dialog and opens courseware management.
            tipsDialog.setOnBtnClickL(() -> {
                tipsDialog.dismiss();
            }, () -> {
                onUploadCancelled(tipsDialog);
            });
            tipsDialog.show();
        }

    }

    private void onUploadCancelled(TipsDialog dialog) {
        dialog.superDismiss();
        openCoursewareManagement();
    }

    public void onMaterialChanged(MaterialView currentViewing) {
        // Clears the recording flag that losePptControl sets, so switchPpt can send requests
        // again. It does nothing before the first load.
        if (detailResponse != null) {
            view.setRecording(false);
        }
    }

    /**
     * Sends the host's pause reason to the server. Only after the server accepts it is the reason
     * stored as the room's status text and the state re-rendered. Progress is hidden on both
     * outcomes.
     */
    public void pauseLecture(String reason) {
        view.updateState(null, true);
        view.getLectureApi().givePauseReason(view.getLectureId(), reason, new RequestInf<ResponseBody>() {

            @Override
            public void loadSuccess(ResponseBody resp) {
                view.hideProgress();
                if (detailResponse != null) {
                    detailResponse.room.statusDesc = reason;
                    applyLectureState(detailResponse);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                view.addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                view.hideProgress();
            }
        });
    }

    public void setCallback(Callback callback) {

    }

    /**
     * Pauses the live. cb runs once the server accepts; the paused state itself arrives with the
     * room's status message.
     */
    public void pauseLecture(Callback cb) {
        // Only progress is handled here; the paused state is applied later by onLectureMessage.
        // The callback runs before progress is hidden, and a failure shows a toast without running
        // cb.
        view.updateState("正在暂停直播", true);
        view.getLectureApi().pauseLecture(view.getLectureId(), null, 1000L, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody resp) {
                if (cb != null)
                    cb.execute();
                view.hideProgress();
            }

            @Override
            public void addDispose(Disposable d) {
                view.addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                view.hideProgress();
                ToastUtils.showToast(view.getContext(), "暂停直播失败~");
            }
        });
    }

    /**
     * On success, marks the lecture as ended locally, re-renders it and then fetches replay data.
     * isPlaybackSet is taken as the inverse of the view's muted flag. A later status message with
     * the name "End" matches the stored status, so onLectureMessage will not re-apply it.
     */
    public void endLecture(Callback cb) {
        view.updateState("正在结束直播", true);
        view.setLoading(true);
        view.getLectureApi().endLecture(view.getLectureId(), 1000L, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody resp) {
                if (cb != null)
                    cb.execute();
                view.hideProgress();
                detailResponse.detail.lectureStatus = "End";
                detailResponse.detail.isPlaybackSet = !view.isMuted();
                applyLectureState(detailResponse);
                view.updateLecture(detailResponse.detail, detailResponse.room.status);
                // Runs after the local end state is rendered, so the replay fields arrive in a
                // second render.
                loadPlayback();
            }

            @Override
            public void addDispose(Disposable d) {
                view.addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                view.hideProgress();
                ToastUtils.showToast(view.getContext(), "结束直播失败~");
            }
        });
    }

    /**
     * Copies the replay's stamps, slides, audio and permission into the shared detail, then
     * re-renders with them.
     */
    private void loadPlayback() {
        view.getLectureApi().getPlaybackResponse(view.getLectureId(), new DefaultReqCallback<GetPlaybackResponse>() {
            @Override
            public void loadSuccess(GetPlaybackResponse resp) {
                detailResponse.detail.pptStamps = resp.pptStamps;
                detailResponse.detail.ppts = resp.ppts;
                detailResponse.detail.audio = resp.audio;
                detailResponse.detail.canPlayback = resp.canPlayback;
                applyLectureState(detailResponse);
            }
        });
    }

    public String getPdfId() {
        // Returns null both before the first load and when no PDF is selected; handleSwitchPpt
        // treats these two cases alike.
        return detailResponse == null ? null : detailResponse.detail.pdfId;
    }

    public ServiceConnection getPlaybackConnection() {
        // Built once and reused, because unbindService must receive the same object that
        // bindService got.
        if (playBackConnection == null) {
            playBackConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    // serviceBound turns true only here, once the connection is live, not when
                    // bindService is called.
                    serviceBound = true;
                    playBackBinder = ((LecturePlayBackService.PlaybackBinder) iBinder);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    serviceBound = false;
                    // Clears the listener but keeps the binder reference; stopPlayback drops it
                    // later.
                    playBackBinder.setStopListener(null);
                }
            };
        }
        return playBackConnection;
    }

    /**
     * A ready lecture shows only the header, and an ended lecture shows the full detail. Otherwise
     * the lecture info is shown and then a part chosen by room status: Ready shows detail info,
     * Ongoing shows the footer or the status, Pause shows the footer, and End shows the detail.
     * For example, a lecture that is neither ready nor ended in a paused room gets showLectureInfo
     * followed by showDetailFooter.
     */
    private void applyLectureState(GetDetailResponse resp) {
        if (resp.detail.isLectureReady()) {
            view.showDetailHeader(resp);
        } else if (resp.detail.isLectureEnd()) {
            view.showDetail(resp);
        } else {
            view.showLectureInfo(resp.detail);

            LiveStatus liveStatus = resp.room.status;
            if (liveStatus == LiveStatus.Ready) {
                view.showDetailInfo(resp);
            } else if (liveStatus == LiveStatus.Ongoing) {
                //正在进行直播，且不在当前直播间

                if (isHost() && !isOnStage()) {
                    view.showDetailFooter(resp);
                } else {
                    view.showStatus(resp);
                }
            } else if (liveStatus == LiveStatus.Pause) {
                view.showDetailFooter(resp);
            } else if (liveStatus == LiveStatus.End) {
                view.showDetail(resp);
            }

        }
    }

    public void openCoursewareManagement() {
        CoursewareManagementActivity.start(view.getContext(), view.getLectureId(), false);
    }

    public void openQuestions() {
        // Requires a loaded response, because the user's role is read directly.
        RtcLectureQuestionsActivity.start(view.getContext(), view.getLectureId(), detailResponse.user.role, isLectureEnd());
    }

    public boolean isLectureEnd() {
        return detailResponse != null && detailResponse.detail.isLectureEnd();
    }

    public void onControlMessage(AVIMControlMessage message) {
        // Dispatches on the action string, and unknown actions are ignored.
        switch (message.getAction()) {
            case "slidePpt":
                AVIMControlMessage.PptStamp pptStamp = message.getPptStamp();
                view.showPptStamp(pptStamp);
                break;
            case "switchPpt":
                handleSwitchPpt(message);
                break;
            case "banMsg":
                //禁言状态发生变化
                if (detailResponse == null) {
                    return;
                }
                boolean banMsg = message.isMsgBanned();
                RTCLectureView detail = detailResponse.detail;
                // Reacts only to a real change in the ban state. That avoids repeated toasts, and
                // the shown PPT is cleared each time the state flips.
                if (detail.ban != banMsg) {
                    detail.ban = banMsg;
                    if (banMsg) {
                        ToastUtils.showToast(view.getContext(), view.getContext().getResources().getString(R.string.be_banned));
                    } else {
                        ToastUtils.showToast(view.getContext(), view.getContext().getResources().getString(R.string.be_allowed));
                    }
                    view.clearPpt();
                }
                break;
            case "inviteSpeaker":
                //邀请主讲，
                handleInviteSpeaker(message);

                break;
            case "beSpeaker":
                //成为主讲

                handleBeSpeaker(message);
                break;
            case "losePptControl":
                // The recording flag is set only for a speaker during a live lecture, and only
                // when message.isMobile() is true.
                if (isSpeaker() && isOnLiving() && message.isMobile()) {
                    view.setRecording(true);
                }
                break;
            default:
                break;

        }

    }

    private void onTargetUser(String targetUserId) {

    }

    /**
     * Always shows the target user from the message. If the message targets the current user, that
     * user becomes speaker unless they already are. Otherwise any speaker role the current user
     * holds is dropped.
     */
    private void handleBeSpeaker(AVIMControlMessage message) {
        view.showUser(message.getTUser());
        if (message.isSentToMe(AppHelper.getCurrentUserId())) {
            if (!isSpeaker()) {
                updateSpeaker(true, true);
            }
        } else {
            if (isSpeaker()) {
                updateSpeaker(false, true);
            }
            if (isOnStage() && view.isMuted()) {
                onTargetUser(message.getTargetUserId());
            }
        }
    }

    private void handleInviteSpeaker(AVIMControlMessage message) {

    }

    /**
     * Only a speaker follows PPT switches. An empty PDF id is turned into null first, so "" and
     * null count as the same "no document" state.
     */
    private void handleSwitchPpt(final AVIMControlMessage message) {
        if (isSpeaker()) {
            String pdfId = message.getPdfId();
            if ("".equals(pdfId)) {
                pdfId = null;
            }

            if (pdfId == null && getPdfId() == null) {
                //不用切换
                return;
            }
            final String materialId = message.getMaterialId();
            // Same document: the view moves only when the message names a different slide than the
            // one showing. For example, stored "A" and an incoming "A" with a new materialId
            // refreshes just the body.
            if (pdfId != null && pdfId.equals(getPdfId())) {
                if (materialId != null && !materialId.equals(view.getCurrentPptId())) {
                    detailResponse.detail.setLastPptViewByPptId(materialId);
                    view.showDetailBody(detailResponse);
                }

            } else {
                // A different document is stored before the fetch. If the fetch fails, the
                // previous id is restored, so getPdfId briefly reports the new id while the
                // request runs.
                final String oldPdfId = getPdfId();
                setPdfId(pdfId);
                if (pdfId != null) {
                    view.getLectureApi().getMaterialDetail(pdfId, new RequestInf<GetMaterialDetailResponse>() {
                        @Override
                        public void loadSuccess(GetMaterialDetailResponse resp) {
                            detailResponse.detail.pdfId = resp.detail.pdfId;
                            detailResponse.detail.ppts = resp.detail.images;
                            // The message's materialId is placed on the fetched detail before
                            // locStartPpt() picks the slide to show.
                            resp.detail.materialId = materialId;
                            detailResponse.detail.setLastPptView(resp.detail.locStartPpt());
                            view.showDetailBody(detailResponse);
                        }

                        @Override
                        public void addDispose(Disposable d) {
                            view.addDisposable(d);
                        }

                        @Override
                        public void loadFailed(Throwable e) {
                            setPdfId(oldPdfId);
                        }
                    });
                } else {

                    // No new document: the slides and the last viewed slide are cleared. For
                    // example, stored "A" with an incoming "" ends here with an empty slide list.
                    detailResponse.detail.pdfId = null;
                    detailResponse.detail.ppts = new ArrayList<>();
                    detailResponse.detail.setLastPptView(null);
                    view.showDetailBody(detailResponse);
                }
            }
        }
    }

    public void onRtcMessage(AVIMRtcInstantMessage message) {
        // Only messages addressed to the current user, or those that hang up every user, are
        // handled. Of those, only a connect invitation reaches the view.
        if (message.isSentToMe(AppHelper.getCurrentUserId()) || message.isHangDownAllUserMsg()) {
            AVIMRtcInstantMessage.ConnectType connectType = AVIMRtcInstantMessage.ConnectType.valueOf(message.getType());
            if (connectType != null) {
                switch (connectType) {
                    case INVITE_RTC_LINE:
                        view.showInstantMessage(message);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void onLectureMessage(AVIMLectureInstantMessage message) {
        int category = message.getCategory();
        switch (category) {
            // Category 1 carries a member count and category 3 a like increase, and each is passed
            // on as-is.
            case 1:
                int memberCount = message.getMemberCount();
                view.setPage(memberCount);
                break;
            case 3:
                int likeNum = message.getIncreaseLikeNum();
                view.setMemberCount(likeNum);
                break;
            case 2:
                String lectureStatus = message.getLectureStatus().name();
                if (detailResponse == null)
                    return;
                // The lecture status is compared by enum name against the stored string. It is
                // re-applied at once unless the view is connecting, but an ended lecture is
                // re-applied even while connecting.
                if (!detailResponse.detail.lectureStatus.equals(lectureStatus)) {

                    detailResponse.detail.lectureStatus = lectureStatus;
                    if (!view.isConnecting() || detailResponse.detail.isLectureEnd()) {
                        applyLectureState(detailResponse);
                    }
                }

                AVIMLectureInstantMessage.LiveStatus status = message.getLiveStatus();
                // These returns leave the whole method, not just the switch, so a missing or
                // unchanged live status skips everything below.
                if (status == null)
                    return;
                if (detailResponse.room.status.name().equals(status.name()))
                    return;
                // Converts between the two LiveStatus enums by name. Enum.valueOf throws if the
                // message's constant has no counterpart.
                detailResponse.room.status = LiveStatus.valueOf(status.name());
                view.setLiveStatus(detailResponse.room.status);
                if (status == AVIMLectureInstantMessage.LiveStatus.Ongoing) {
                    // Rendering and loading recent PPTs on start wait until the view is not
                    // connecting.
                    if (!view.isConnecting()) {
                        applyLectureState(detailResponse);
                        loadRecentPpt();
                        onLiveStarted();
                    }
                } else if (status == AVIMLectureInstantMessage.LiveStatus.End) {
                    view.resetView();
                } else if (status == AVIMLectureInstantMessage.LiveStatus.Pause) {
                    view.resetView();
                    detailResponse.room.statusDesc = message.getStatusDesc();
                    // A pause is rendered when the view is not connecting, or while connecting if
                    // isOnStage() is true. On that second path the empty view is shown first when
                    // canResume() is true.
                    if (view.isConnecting() && isOnStage()) {
                        if (canResume()) {
                            view.showEmpty();
                        }
                        applyLectureState(detailResponse);
                    } else if (!view.isConnecting()) {
                        applyLectureState(detailResponse);
                    }
                }
                break;
            case 4:
                view.onReconnect();
                break;
            default:
                break;

        }
    }

    private void onLiveStarted() {
    }

    /**
     * Same fetch as refreshPptStamps, but only the stamps are copied and no status comparison is
     * made. The stamps are shown whenever isOnStage() is false.
     */
    private void loadRecentPpt() {
        view.getLectureApi().getCurrentPptStamps(view.getLectureId(), new DefaultReqCallback<GetRecentPPTResponse>() {
            @Override
            public void loadSuccess(GetRecentPPTResponse resp) {
                super.loadSuccess(resp);
                detailResponse.detail.pptStamps = resp.pptStamps;
                if (!isOnStage()) {
                    view.showPptStamps(resp.pptStamps);
                }
            }
        });
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is showing, then drops the reference so a second call does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.superDismiss();
            dialog = null;
        }
    }
}
