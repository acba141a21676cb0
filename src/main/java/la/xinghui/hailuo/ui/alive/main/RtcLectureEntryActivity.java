/*
 * Runs the screen for one RTC lecture room. onCreate binds the views, registers on EventBus and
 * reads the lecture id and style, then asks LivePresenter to load the lecture detail. The
 * presenter calls back through the LectureMainView and RtcRecentView methods (showDetail,
 * showDetailHeader, showStatus, showMembers, showSummary and others), and these fill the header,
 * middle video view, PPT view, bottom bar and RTC panels for the current lecture state. Incoming
 * IM messages arrive as ImTypeMessageEvent on the main thread and are routed by message class to
 * the presenter or the header. Lifecycle callbacks pass enter and leave to the presenter and
 * RtcCallTipsPresenter, keep the screen on between onStart and onStop, and release audio, video,
 * EventBus and connection registrations in onDestroy.
 */
package la.xinghui.hailuo.ui.alive.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRtcInstantMessage;
import com.avoscloud.leanchatlib.leancloud.TUser;
import com.avoscloud.leanchatlib.media.MessageAudioControl;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.LoadingDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import java.util.List;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.ALectureApiModel;
import la.xinghui.hailuo.entity.event.alive.DemoPptEvent;
import la.xinghui.hailuo.entity.event.alive.RtcLectureSettingUpdatedEvent;
import la.xinghui.hailuo.entity.event.alive.RtcPlaybackSetEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.UseBackupMsgEvent;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCRoomView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.alive.RtcDetailData;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.media.RtcAudioPlayService;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.message.YJMessageAgent;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.ui.alive.chat.RtcLectureChatFragment;
import la.xinghui.hailuo.ui.alive.courseware.CoursewareManagementActivity;
import la.xinghui.hailuo.ui.alive.dialog.AudienceViewMoreDialog;
import la.xinghui.hailuo.ui.alive.main.presenter.LivePresenter;
import la.xinghui.hailuo.ui.alive.main.presenter.RtcCallTipsPresenter;
import la.xinghui.hailuo.ui.alive.main.view.LectureMainView;
import la.xinghui.hailuo.ui.alive.main.view.RtcRecentView;
import la.xinghui.hailuo.ui.alive.video.PlayBackVideoController;
import la.xinghui.hailuo.ui.alive.video.VideoProgressStore;
import la.xinghui.hailuo.ui.alive.view.RtcConnectPanelView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureBottomBarView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureHeaderView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureMiddleView;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;
import la.xinghui.hailuo.ui.alive.view.RtcRoomBtnsView;
import la.xinghui.hailuo.ui.alive.view.RtcSmallPanelView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoPlaybackStatsListener;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.lecture.live_room.view.FavorViewFactory;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.hailuo.videoplayer.player.PlayerOptions;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtcLectureEntryActivity extends BaseActivity implements LectureMainView, RtcRecentView, ChatManager.ConnectionListener, RtcRoomBtnsView.RoomBtnsActionListener {
    @BindView(R.id.lecture_header)
    RtcLectureHeaderView lectureHeaderView;

    @BindView(R.id.lecture_middle_view)
    RtcLectureMiddleView lectureMiddleView;

    @BindView(R.id.lecture_ppts)
    RtcLecturePptsView lecturePptView;

    @BindView(R.id.other_super_like_layout)
    SuperLikeLayout otherSuperLikeLayout;

    @BindView(R.id.self_super_like_layout)
    SuperLikeLayout selfSuperLikeLayout;

    @BindView(R.id.rtc_bottom_bar)
    RtcLectureBottomBarView rtcBottomBarView;

    @BindView(R.id.rtc_members_exceed_tips_tv)
    View rtcMembersExceedTipsTv;

    @BindView(R.id.rtc_connect_panel_view)
    RtcConnectPanelView rtcPanelView;

    @BindView(R.id.chat_contrainer)
    FrameLayout chatContrainer;

    @BindView(R.id.rtc_room_btns_view)
    RtcRoomBtnsView rtcRoomBtnsView;

    @BindView(R.id.rtc_small_panel_view)
    RtcSmallPanelView smallRtcPanel;

    @BindView(R.id.gift_view)
    GiftView giftView;

    @BindView(R.id.rtc_connect_status_tv)
    TextView rtcConnectStatusTv;
    @BindView(R.id.big_video_contrainer)
    ViewGroup bigVideoContrainer;
    @BindView(R.id.playback_video_view)
    IjkVideoView playbackVideoView;
    /**
     * Comes from the "lectureId" query parameter, or from the LECTURE_ID intent extra when that
     * parameter is absent. If both are missing, bindLectureViews never runs and no detail is
     * loaded.
     */
    private String lectureId;
    /**
     * Passed as the backup argument to presenter.loadLectureDetail in bindLectureViews.
     */
    private boolean backupFlag;
    /**
     * Created lazily by getLectureApi on first use and reused afterwards.
     */
    private ALectureApiModel apiModel;
    private LivePresenter presenter;
    /**
     * Layout style from the "style" query parameter, default 1. Only the value 3 is tested in this
     * class, where it makes isMuted true; setStyle also hands it to the PPT view.
     */
    private int style = 1;

    /**
     * Controls the call tips. It follows the activity lifecycle through onResume, onPause and
     * onDestroy, and exitRoom dismisses its tips.
     */
    private RtcCallTipsPresenter roomController;

    /**
     * Built on demand by getMessageAgent. Its isSendToYj flag starts from the detail response's
     * backup field, and UseBackupMsgEvent forces it to true.
     */
    private YJMessageAgent messageAgent;

    /**
     * Created by the first showPlaybackVideo call and reused after that. While it is null,
     * onMemoryTrimmed and setHandUp leave the playback video alone.
     */
    private PlayBackVideoController playbackController;
    /**
     * Dismissed and cleared by setLoading whenever it is showing.
     */
    private LoadingDialog loadingDialog2;

    /**
     * Runs only when the lecture is not on the backup message path. It registers this activity for
     * connection changes and opens the chat client, and an open error puts the header into its
     * reconnect state. With backup true nothing is registered, so onConnectionChanged gets no
     * calls from this setup.
     */
    private void initChatConnection(boolean backup) {
        if (backup) {
            return;
        }
        ChatManager.getInstance().registerConnectionListener(this);
        AppHelper.openChatClient(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (null != e) {
                    lectureHeaderView.reconnect(false);
                }
            }
        });
    }

    /**
     * Returns the fragment in the chat container only when it is a RtcLectureChatFragment, and
     * null otherwise. It stays null until the transaction from showRtcDetail has run, which is why
     * every caller checks for null.
     */
    private RtcLectureChatFragment findChatFragment() {
        Fragment msgFragment = getSupportFragmentManager().findFragmentById(R.id.chat_contrainer);
        if (msgFragment instanceof RtcLectureChatFragment) {
            return ((RtcLectureChatFragment) msgFragment);
        }

        return null;
    }

    private void hideBottomTips() {
    }

    /**
     * Only USER_ON_LINE messages add a user to the header. Every other connect type is ignored
     * here, including the USER_OFF_LINE that exitRoom sends.
     */
    private void handleRoomState(AVIMRoomStateMessage statusMessage) {
        int statusType = statusMessage.getType();
        if (statusType == AVIMRoomStateMessage.ConnectType.USER_ON_LINE.value()) {
            lectureHeaderView.addUser(new RTCSimplyUserView(statusMessage));
        }
    }

    /**
     * The presenters are created first because almost every view callback delegates to them. The
     * query parameter takes priority over the intent extra for the lecture id. The style goes
     * through Integer.parseInt, so a style that is not a number throws NumberFormatException.
     */
    private void initData() {
        presenter = new LivePresenter(this);
        roomController = new RtcCallTipsPresenter(this);

        initLoadingManager(RtcLectureEntryActivity.this);

        lectureId = queryParams.get("lectureId");
        String styleStr = queryParams.get("style");
        if (styleStr != null) {
            style = Integer.parseInt(styleStr);
        }
        if (lectureId == null) {
            lectureId = getIntent().getStringExtra("LECTURE_ID");
        }
        if (lectureId != null) {
            bindLectureViews();
        }
    }

    /**
     * Gives the PPT view the middle video view and the big video container so it can swap them. It
     * then applies the style and starts loading the detail. onRetry calls this again after a
     * failed load.
     */
    private void bindLectureViews() {
        lecturePptView.userVideoView = lectureMiddleView.videoView;
        lecturePptView.videoContainer = bigVideoContrainer;

        lecturePptView.setStyle(style);
        rtcRoomBtnsView.setOnBtnsActionListener(this);
        // Video mode is on only when style is 3.
        lectureMiddleView.setVideoMode(isMuted());
        presenter.loadLectureDetail(backupFlag);
    }

    @Override
    protected void initStatusBar() {
    }


    private void onShareClick(View view) {
        presenter.showShareBoard();
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    /**
     * pauseLecture runs refreshAfterPause as its completion callback, which drops host mode in the
     * header and releases the middle view.
     */
    private void onPauseLiveClick(View view) {
        presenter.pauseLecture(() -> refreshAfterPause());
    }

    private void onEndLiveClick(View view) {
        // Same completion steps as a pause, passed to endLecture instead.
        presenter.endLecture(() -> refreshAfterEnd());
    }

    private void onPptClick(View view) {
        // Swaps the PPT view and the middle video view, with the room buttons view involved in the
        // swap.
        RtcLectureAnimations.swapPptAndVideo(lecturePptView, lectureMiddleView.videoView, rtcRoomBtnsView);
    }

    private void refreshAfterPause() {
        lectureHeaderView.setHost(false);
        lectureMiddleView.release();
    }

    private void refreshAfterEnd() {
        lectureHeaderView.setHost(false);
        lectureMiddleView.release();

        isMuted();
    }

    /**
     * Confirm action of the on-stage exit dialog. A host whose lecture can still resume first
     * pauses it through the API and exits only in loadSuccess. On loadFailed only the progress is
     * hidden, so the user stays in the room. Anyone else exits at once.
     */
    private void pauseLectureAndExit(NormalDialog dialog) {
        dialog.superDismiss();
        if (isHost() && presenter.canResume()) {
            updateState("正在暂停直播", false);
            // The Disposable handed to addDispose is registered with addDisposable, which ties the
            // request to the activity's disposables.
            getLectureApi().pauseLecture(lectureId, null, 2000L, new RequestInf<ResponseBody>() {
                @Override
                public void loadSuccess(ResponseBody responseBody) {
                    // Checks isHost again when the response arrives before dropping host mode and
                    // releasing the middle view.
                    if (isHost()) {
                        lectureHeaderView.setHost(false);
                        lectureMiddleView.release();
                    }
                    dismissLoading();
                    exitRoom();
                    hideProgress();
                }

                @Override
                public void addDispose(io.reactivex.disposables.Disposable disposable) {
                    addDisposable(disposable);
                }

                @Override
                public void loadFailed(Throwable t) {
                    hideProgress();
                }
            });
        } else {
            dismissLoading();
            exitRoom();
        }
    }

    /**
     * Confirm action of the playback exit dialog. It stops the audio playback service before
     * leaving the room.
     */
    private void stopPlaybackAndExit(NormalDialog dialog) {
        dialog.superDismiss();
        RtcAudioPlayService.sendStop(context);
        dismissLoading();
        exitRoom();
    }

    private void onPlaybackShare(View view) {
        presenter.showShareBoard();
    }

    private void onPlaybackCompletion(tv.danmaku.ijk.media.player.IMediaPlayer it) {
        // When the playback video completes, the presenter stops playback.
        presenter.stopPlayback();
    }

    /**
     * setLoading ignores its flag, so this call always dismisses loadingDialog2, resets and hides
     * the RTC panels and clears the middle view.
     */
    private void dismissLoading() {
        setLoading(true);
    }

    /**
     * Announces USER_OFF_LINE to the room first, then dismisses the call tips, detaches the PPT
     * view and finishes the activity.
     */
    private void exitRoom() {
        presenter.sendConnectState(AVIMRoomStateMessage.ConnectType.USER_OFF_LINE);
        stopRoomController();
        lecturePptView.onDetach(this);
        lecturePptView.onResume(this);
        finish();
    }

    /**
     * Checks three cases in order. If the user is on stage, a confirm dialog is shown, and its
     * text switches to the live wording when the host can resume. Otherwise, if the playback audio
     * service exists and is playing, a dialog offers to stop it. Otherwise the user exits
     * immediately.
     */
    private void confirmExit() {
        if (presenter.isOnStage()) {
            String text = "正在连麦房间中，确认要退出吗";
            if (isHost() && presenter.canResume()) {
                text = "正在直播中，确认要退出吗";
            }
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, text, getString(R.string.cancel), getString(R.string.sure));
            // The first handler goes with the cancel text and the second with the confirm text, in
            // the order the button texts were passed.
            dialog.setOnBtnClickL(dialog::dismiss, () -> pauseLectureAndExit(dialog));
        } else if (RtcAudioPlayService.getInstance() != null && RtcAudioPlayService.getInstance().isPlaying()) {
            String text = "正在播放回放，确认要退出吗";
            final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context, text, getString(R.string.cancel), getString(R.string.sure));
            dialog.setOnBtnClickL(dialog::dismiss, () -> stopPlaybackAndExit(dialog));
        } else {
            dismissLoading();
            exitRoom();
        }

    }

    /**
     * Sends a slide switch only from a user allowed to drive the slides: a non-host speaker while
     * the lecture is live, or the host while the lecture can resume. For example, a plain audience
     * member paging through slides sends nothing.
     */
    private void sendPageMessage(String pptId) {
        if ((isSpeaker() && !isHost() && presenter.isOnLiving()) ||
                (isHost() && presenter.canResume())) {
            presenter.switchPpt(pptId);
        }
    }

    public void showPptPlaceholder(boolean isPpt) {
        lecturePptView.setPptMode(this, isPpt);
    }

    /**
     * Uses one controller for every playback. Background play follows the current user's
     * ALLOW_VIDEO_PLAY_BG preference. The poster, title, stats listener and progress listener are
     * attached before setUrl. Auto-play is turned on in the player options, and start is called
     * right after the controller reset.
     */
    private void showPlaybackVideo(VideoView video) {
        if (null == playbackController) {
            playbackController = new PlayBackVideoController(context);
        }

        AppPreferences pref = AppPreferences.ofCurrentUser(context);
        boolean allowPlayBg = pref.getBoolean("ALLOW_VIDEO_PLAY_BG");
        playbackController.setAllowPlayInBackground(allowPlayBg);

        playbackController.setOnShareListener(this::onPlaybackShare);
        playbackController.setOnCompletionListener(this::onPlaybackCompletion);

        // Loads the cover scaled to fit, with black as the placeholder until the image arrives.
        FrescoLoader.with(this)
                .actualScaleType(ImageView.ScaleType.FIT_CENTER)
                .load(video.cover.url)
                .placeholder(R.color.black)
                .into(playbackController.getPosterView());
        playbackController.setTitle(video.title);
        PlayerOptions.Builder builder = new PlayerOptions.Builder();
        builder.enableAutoPlay();
        playbackVideoView.setPlayerConfig(builder.build());
        playbackVideoView.setVideoController(playbackController);
        playbackVideoView.setVideoListener(new VideoPlaybackStatsListener(context, playbackVideoView, video));
        playbackVideoView.setVideoProgressListener(new VideoProgressStore(video));
        playbackVideoView.setUrl(video.getPlayUrl());
        playbackController.reset();
        playbackVideoView.start();
    }

    private void showPoster(RTCLectureView lecture) {
        lecturePptView.showDefaultPpt(lecture.poster);
    }

    @Override
    protected String getStatsPageId() {
        return "page-lecture";
    }

    @Override
    protected String getStatsEventName() {
        return lectureId;
    }

    /**
     * The flag is never read, so every call does the same steps. It dismisses a showing
     * loadingDialog2, resets the connect panel, hides the status text and hints, hides both RTC
     * panels if they are not already gone, and clears the middle view.
     */
    @Override
    public void setLoading(boolean showLoading) {
        if (null != loadingDialog2 && loadingDialog2.isShowing()) {
            loadingDialog2.superDismiss();
            loadingDialog2 = null;
        }
        rtcPanelView.reset();
        rtcConnectStatusTv.setVisibility(View.GONE);
        rtcPanelView.setHintVisible(false, false);
        if (rtcPanelView.getVisibility() != View.GONE) {
            rtcPanelView.hide();
        }
        if (smallRtcPanel.getVisibility() != View.GONE) {
            smallRtcPanel.setVisibility(View.GONE);
        }

        lectureMiddleView.clear();
    }

    @Override
    protected void onRetry() {
        // Rebinds the views, which also starts the detail load again.
        bindLectureViews();
    }

    @Override
    public void resetView() {
        lecturePptView.onDetach(this);
    }

    @Override
    public void showLectureInfo(RTCLectureView lecture) {
        lecturePptView.setLecture(lecture);
    }

    /**
     * Depends only on style and not on any microphone state. setMuted below leaves it unchanged.
     */
    @Override
    public boolean isMuted() {
        return style == 3;
    }

    @Override
    public String getCurrentPptId() {
        // Returns null while the PPT view field is unset, instead of calling into it.
        if (null == lecturePptView) {
            return null;
        }

        return lecturePptView.getCurPptId();
    }

    @Override
    public List<RTCUserView> getOnlineUsers() {
        return rtcPanelView.getRtcUsers();
    }

    /**
     * If a playback video is playing and background play is allowed, the presenter is asked to
     * start background playback. In every case the backup status check for the conversation is
     * paused here, and onResume resumes it.
     */
    @Override
    protected void onMemoryTrimmed() {
        if (playbackController != null && playbackVideoView.isPlaying() && playbackController.allowPlayInBackground) {
            presenter.startPlayback();
        }
        MsgBackupManager.temporaryStopLeanstatus(getConversationId());
    }

    /**
     * Reads the presenter's convId, which can be null; getMessageAgent checks for that.
     */
    @Override
    public String getConversationId() {
        return presenter.convId;
    }

    /**
     * Renders a lecture whose live part is over, starting at middle status 4. A valid video shows
     * the full playback video view and hides the PPT view. Without one, the PPT view shows either
     * audio playback (status 5 with the playback time, slides bound when present) or a placeholder
     * tip that depends only on canPlayback. In style 3, a swapped PPT and video layout is swapped
     * back first.
     */
    @Override
    public void showDetail(GetDetailResponse detailResp) {
        if (isMuted()) {
            RtcLectureAnimations.swapBackIfSwapped(lecturePptView, lectureMiddleView.videoView, rtcRoomBtnsView);
        }
        rtcRoomBtnsView.minimize();
        rtcRoomBtnsView.setRoomNum("");
        lecturePptView.setHasPpts(true);
        lecturePptView.setLecture(detailResp.detail);
        lecturePptView.setStatusShown(false);

        updateLecture(detailResp.detail, detailResp.room.status);
        lectureMiddleView.setStatus(4);
        lectureMiddleView.setRtcInfoDesc("");

        if (detailResp.detail.hasValidVideo()) {
            playbackVideoView.setVisibility(View.VISIBLE);
            lecturePptView.setVisibility(View.GONE);
            showPlaybackVideo(detailResp.detail.video);
        } else {
            playbackVideoView.setVisibility(View.GONE);
            lecturePptView.setVisibility(View.VISIBLE);

            if (detailResp.detail.showPlayAudio()) {
                lecturePptView.showPlaceholderText("", false);
                lectureMiddleView.setStatus(5);
                lectureMiddleView.setRtcInfoDesc(detailResp.detail.getPlaybackTimeStr());
                if (detailResp.detail.hasPpts()) {
                    lecturePptView.bindLecture(detailResp.user, detailResp.detail);
                }
                showPoster(detailResp.detail);
                lecturePptView.setBottomHidden(false);
                lecturePptView.startAudioView(RtcLectureEntryActivity.this, detailResp.detail.audio);
            } else {
                String playbackTip = detailResp.detail.canPlayback ? "回放生成中..." : "本课堂未提供回放";
                showPptPlaceholder(false);
                lecturePptView.showPlaceholderText(playbackTip, false);
                showPoster(detailResp.detail);
                lecturePptView.setBottomHidden(true);
            }
            // A host in style 3 whose playback is not set gets the status view reset. Every other
            // host and every non-host gets the status click listener.
            if (isHost()) {
                if (isMuted() && !detailResp.detail.isPlaybackSet) {
                    lecturePptView.resetStatusView();
                } else {
                    lecturePptView.setStatusClickListener();
                }
            } else {
                lecturePptView.setStatusClickListener();
            }
        }

        // Uses the room creator's avatar as the middle view cover, but only when a creator is
        // present.
        RTCSimplyUserView creator = detailResp.room.creator;

        if (creator != null) {
            lectureMiddleView.setCoverUrl(creator.avatar);
        }
    }

    @Override
    public ALectureApiModel getLectureApi() {
        // Creates the API model on first call and returns the same instance after that.
        if (this.apiModel == null) {
            this.apiModel = new ALectureApiModel(context);
        }

        return apiModel;
    }

    @Override
    public void showEmpty() {

    }

    public boolean isHost() {
        return presenter.isHost();
    }

    public boolean isSpeaker() {
        return presenter.isSpeaker();
    }

    @Override
    public String getLectureId() {
        return lectureId;
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    /**
     * "Connecting" here means the presenter reports the user on stage.
     */
    @Override
    public boolean isConnecting() {
        return presenter.isOnStage();
    }

    /**
     * "Recording" here means the PPT view is presenting web content.
     */
    @Override
    public boolean isRecording() {
        return lecturePptView.isWebPresenting();
    }

    /**
     * State before the lecture starts, at middle status 0. The PPT bottom bar is hidden in every
     * branch. Only a speaker gets the lecture set on the PPT view, and a speaker in style 3 also
     * has slides turned off. The poster, start timestamp and start text are shown to everyone.
     */
    @Override
    public void showDetailHeader(GetDetailResponse detailResp) {
        if (isSpeaker()) {
            lecturePptView.setLecture(detailResp.detail);
            if (isMuted()) {
                lecturePptView.setHasPpts(false);
                lecturePptView.setBottomHidden(true);
            } else {
                lecturePptView.setBottomHidden(true);
            }
        } else {
            lecturePptView.setBottomHidden(true);
        }
        rtcRoomBtnsView.minimize();

        showPptPlaceholder(false);
        showPoster(detailResp.detail);

        lecturePptView.setStatusTime(detailResp.detail.startTs);
        lectureMiddleView.setStatus(0);
        lectureMiddleView.setRtcInfoDesc(detailResp.detail.start);
    }

    @Override
    public void showDetailBody(GetDetailResponse detailResp) {
        // With slides, they are bound, the view jumps without animation to the last PPT stamp, and
        // the indicator is shown. Without slides, the poster is shown instead.
        if (detailResp.detail.hasPpts()) {
            lecturePptView.setHasPpts(true);
            lecturePptView.bindLecture(detailResp.user, detailResp.detail);
            lecturePptView.setPptEntityAnimated(detailResp.detail.getLastPptStampView(), false);
            lecturePptView.showIndicator();
        } else {
            lecturePptView.setHasPpts(false);
            showPoster(detailResp.detail);
        }
    }

    /**
     * State at middle status 3. The host gets auto-shrinking room buttons, and style 3 swaps a
     * swapped layout back. Non-hosts get the PPT placeholder turned off, and speakers in style 3
     * also lose the indicator and slides. The bottom bar is hidden in every branch, and the status
     * text comes from the room.
     */
    @Override
    public void showDetailFooter(GetDetailResponse detailResp) {
        lectureMiddleView.setStatus(3);
        lectureMiddleView.setRtcInfoDesc(detailResp.detail.start);
        if (isHost()) {
            rtcRoomBtnsView.startAutoShrink();
        }
        if (isMuted()) {
            RtcLectureAnimations.swapBackIfSwapped(lecturePptView, lectureMiddleView.videoView, rtcRoomBtnsView);
        }
        showPoster(detailResp.detail);
        if (!isHost() && !isSpeaker()) {
            lecturePptView.setBottomHidden(true);
            showPptPlaceholder(false);
        } else {
            if (!isHost()) {
                showPptPlaceholder(false);
            }
            if (isMuted() && isSpeaker()) {
                lecturePptView.hideIndicator();
                lecturePptView.setHasPpts(false);
                lecturePptView.setBottomHidden(true);
            } else {
                lecturePptView.setBottomHidden(true);
            }
        }
        lecturePptView.setStatusText(detailResp.room.statusDesc);
    }

    public void stopRoomController() {
        roomController.dismissTips();
    }

    @Override
    public void setScreenOn(boolean isOnline) {

    }

    /**
     * Hands the pending call to the call tips controller.
     */
    @Override
    public void showPendingCall(RTCRecentPendingView recentPending) {
        roomController.onPendingCall(recentPending);
    }

    /**
     * Installs the header, PPT and bottom bar listeners. Until this runs, those views have no
     * handlers from this activity.
     */
    @Override
    public void onLectureEnd() {
        lectureHeaderView.setOnShareListener(this::onShareClick);
        lectureHeaderView.setOnBackListener(this::onBackClick);
        lectureHeaderView.setOnPauseLiveListener(this::onPauseLiveClick);
        lectureHeaderView.setOnEndLiveListener(this::onEndLiveClick);

        lecturePptView.setPptOperListener(new RtcLecturePptsView.PptOperListener() {
            @Override
            public void onPptCoverClick() {
                // Tapping the PPT cover goes through onEndClick, which swaps the PPT and the
                // video.
                RtcLectureEntryActivity.this.onEndClick();
            }

            @Override
            public void onPptSelected(String pptId) {
                sendPageMessage(pptId);
            }

            @Override
            public void onStatusStop() {
                // Ends the lecture and then drops host mode in the header.
                presenter.endLecture(() -> resetHostView());
            }

            private void resetHostView() {
                lectureHeaderView.setHost(false);
                isMuted();
            }

            @Override
            public void onStatusRestart() {
                // Opens courseware management for this lecture.
                CoursewareManagementActivity.start(context, lectureId, false);
            }

            @Override
            public void onStatusAction(String reason) {
                // Forwards the reason string as given to presenter.pauseLecture.
                presenter.pauseLecture(reason);
            }

            @Override
            public void onMicToggle(boolean mute) {

            }
        });

        rtcBottomBarView.setOnBottomBarActionListener(new RtcLectureBottomBarView.OnBottomBarActionListener() {
            @Override
            public void onQuestionClick(View view) {
                if (presenter.isLectureEnd()) {
                    ToastUtils.showToast(context, "直播已结束，不能发言");
                    return;
                }
                if (!presenter.checkNotBanned(true)) {
                    return;
                }
                if (rtcPanelView.getVisibility() == View.VISIBLE) {
                    rtcPanelView.setVisibility(View.GONE);
                }
                RtcLectureChatFragment msgFragment = findChatFragment();
                if (msgFragment != null) {
                    msgFragment.showInputDialog();
                }
            }

            @Override
            public void onLikeClick(View view) {
                // Toggles the RTC connect panel.
                hideBottomTips();
                rtcPanelView.toggle();
            }

            @Override
            public void onShareClick(View view) {
                if (presenter.isLectureEnd()) {
                    ToastUtils.showToast(context, "直播已结束，无法打赏");
                } else {
                    RtcLectureChatFragment msgFragment = findChatFragment();
                    if (msgFragment != null && msgFragment.getMessageAgent() != null) {
                        LectureHelper.showGiftDialogAndSend(context, lectureId, null, giftView, msgFragment.getMessageAgent());
                    }
                }
            }

            @Override
            public void onMicClick(View view) {
                // Opens the audience "more" dialog. Any click inside it opens the share board.
                AudienceViewMoreDialog dialog = new AudienceViewMoreDialog(context, lectureId);
                dialog.setClickListener(v -> onShareBoardClick(v));
                dialog.show();
            }

            @Override
            public void onMoreClick(View view) {
                // Asks the chat fragment, if present, to load earlier messages.
                RtcLectureChatFragment msgFragment = findChatFragment();
                if (msgFragment != null) {
                    msgFragment.loadHistory();
                }
            }

            @Override
            public void onInviteClick(View view) {
                presenter.openQuestions();
            }

            @Override
            public void onSendMessage(AVIMTypedMessage msg, boolean sendToYj) {
                // Sends through the activity's message agent, with the path chosen by sendToYj for
                // each message.
                getMessageAgent().sendMessage(msg, sendToYj);
            }

            private void onShareBoardClick(View view) {
                presenter.showShareBoard();
            }
        });
    }

    /**
     * Builds the agent only once a conversation id exists, and returns null before that.
     * isSendToYj is copied from the detail response's backup flag only at creation; later changes
     * come from UseBackupMsgEvent.
     */
    @Override
    public YJMessageAgent getMessageAgent() {
        if (messageAgent == null && getConversationId() != null) {
            messageAgent = new YJMessageAgent(ChatManager.getInstance().getConversation(getConversationId()));
            if (presenter.detailResponse != null) {
                messageAgent.isSendToYj = presenter.detailResponse.backup;
            }
        }
        return messageAgent;
    }

    @Override
    public void setTipsClickListener(View.OnClickListener listener) {
        // Wraps the listener so that taps on the small RTC panel reach it.
        smallRtcPanel.setOnClickListener(v -> listener.onClick(v));
    }

    /**
     * Sets up the gift view and, unless the response is backup, the chat connection. It then fills
     * the header with logo, view count and recent members, and binds the detail to the PPT view.
     */
    @Override
    public void showMembers(GetDetailResponse detailResp) {
        giftView.setup();
        initChatConnection(detailResp.backup);
        rtcRoomBtnsView.setRoomNum("");
        lectureHeaderView.setAvatar(detailResp.room.logo);
        lectureHeaderView.setRoomViewCount(detailResp.detail.viewCount);
        lectureHeaderView.setRecentUsers(detailResp.recentMembers);
        lectureHeaderView.scheduleSelfJoin();

        lecturePptView.bindDetail(detailResp);
        lectureMiddleView.setVideoRatio(detailResp.videoRatio());

        // Choosing the cover: an ongoing lecture prefers the speaker's avatar and falls back to
        // the creator; any other state uses the creator. For example, an ongoing lecture with no
        // speaker and a creator present shows the creator's avatar.
        if (detailResp.detail.isLectureOngoing()) {
            RTCRoomView room = detailResp.room;
            RTCSimplyUserView speaker = room.speaker;
            if (null != speaker) {
                lectureMiddleView.setCoverUrl(speaker.avatar);
            } else {
                RTCSimplyUserView creator = room.creator;
                if (null != creator) {
                    lectureMiddleView.setCoverUrl(creator.avatar);
                }
            }
        } else {
            RTCSimplyUserView creator = detailResp.room.creator;
            if (null != creator) {
                lectureMiddleView.setCoverUrl(creator.avatar);
            }
        }
    }

    /**
     * ButterKnife.bind runs before setImmersive and initData because both use bound views.
     * EventBus registration comes before initData, so events posted while the detail loads are
     * delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entry_lecture);
        ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatus(this);
        lectureHeaderView.setImmersive(true);
        EventBus.getDefault().register(this);

        initData();
    }

    public void setBottomBarEnabled(boolean isEnabled) {
        rtcBottomBarView.setMoreSelected(isEnabled);
    }

    public void onShareSelected(View view, String avatar) {
        presenter.inviteUser(avatar);
    }

    /**
     * While the conversation is in backup mode, only long-polling messages get through. Messages
     * for other conversations are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent event) {
        if (MsgBackupManager.isInBackupMsg(getConversationId()) && !event.longPollingMsg) {
            return;
        }
        if (event != null && presenter.convId.equals(event.conversation.getConversationId())) {
            AVIMTypedMessage avimTypedMessage = event.message;
            // Routes by message class. Lecture, RTC and control messages go to the presenter, and
            // room state messages go to handleRoomState.
            if (avimTypedMessage instanceof AVIMLectureInstantMessage) {
                presenter.onLectureMessage((AVIMLectureInstantMessage) avimTypedMessage);
            } else if (avimTypedMessage instanceof AVIMRtcInstantMessage) {
                presenter.onRtcMessage((AVIMRtcInstantMessage) avimTypedMessage);
            } else if (avimTypedMessage instanceof AVIMRoomStateMessage) {
                handleRoomState((AVIMRoomStateMessage) avimTypedMessage);
            } else if (avimTypedMessage instanceof AVIMControlMessage) {
                presenter.onControlMessage((AVIMControlMessage) avimTypedMessage);
            } else {
                // Any other message with a type below 100 shows the switch tip, but only on a
                // visible RTC panel.
                if (avimTypedMessage.getMessageType() < 100) {
                    if (rtcPanelView.getVisibility() == View.VISIBLE) {
                        rtcPanelView.setSwitchTipVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Gives both like layouts a favor view provider and sets up the RTC panel with the message
     * agent. The bottom bar is set to RTC mode for the host, and likes are disabled once the
     * lecture has ended.
     */
    @Override
    public void showSummary(GetDetailResponse summary) {
        otherSuperLikeLayout.setProvider(FavorViewFactory.createFavorView(context));
        selfSuperLikeLayout.setProvider(FavorViewFactory.createFavorView(context));
        rtcPanelView.setup(lectureId, isHost(), getMessageAgent());
        rtcPanelView.pendingCount = presenter.agoraUid;

        rtcBottomBarView.setInRtcMode(isHost());
        // clearPpt only sets the question button from the ban state.
        clearPpt();
        rtcBottomBarView.setLikeDisabled(summary.detail.isLectureEnd());
        rtcBottomBarView.bindLikeButton(selfSuperLikeLayout, getLectureApi(), lectureId, getConversationId());
        rtcBottomBarView.setLikeCount(summary.detail.likeCount);
        rtcPanelView.pendingCount = presenter.agoraUid;
    }

    /**
     * Back while the playback video is full screen only leaves full screen. Any back press is
     * consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (null != playbackVideoView && playbackVideoView.isFullScreen()) {
                    playbackVideoView.onBackPressed();
                } else {
                    confirmExit();
                }

                return true;
            }
        }
        // Key-up events and keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Removes the presenter's notify tag while the screen is paused.
        super.onPause();
        if (null != presenter) {
            presenter.removeNotifyTag();
        }
    }

    @Override
    public void onResume() {
        // Enter and leave calls come in pairs: onResume calls onEnter and resume on the call tips,
        // and onStop calls onLeave and pause.
        super.onResume();

        if (null != presenter) {
            presenter.onEnter();
        }

        if (null != roomController) {
            roomController.onResume();
        }

        // Resumes the backup status check that onMemoryTrimmed pauses.
        MsgBackupManager.resumeCheckLeanstatus(getConversationId());
    }

    @Override
    public void onReconnect() {
        // On reconnect, only the host's question count goes up.
        if (isHost()) {
            rtcBottomBarView.incrementQuestionCount();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (null != presenter) {
            presenter.onLeave();
        }

        if (null != roomController) {
            roomController.onPause();
        }
    }

    /**
     * Applies the slide position from the full-page viewer only for this lecture, and ignores a
     * position of -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePptPosFromFullPage(ChangePptPosFromFullPageEvent event) {
        if (lectureId.equals(event.lectureId) && event.curPos != -1) {
            lecturePptView.setPptPosition(event.curPos);
        }
    }

    @Override
    public void onMuteClick() {

    }

    /**
     * Releases things in this order: the backup message service, the call tips, PPT audio and its
     * view, the playback video, presenter playback and the shared message audio player. EventBus
     * and the connection listener are unregistered last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgBackupManager.destroyBackupMsgService(getConversationId());
        if (null != roomController) {
            roomController.onDestroy();
        }
        lecturePptView.stopAudio(RtcLectureEntryActivity.this);
        lecturePptView.stopAudioView(RtcLectureEntryActivity.this);
        playbackVideoView.release();
        presenter.stopPlayback();
        if (MessageAudioControl.getInstance() != null) {
            MessageAudioControl.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
    }

    /**
     * Applies only when the detail response was not already backup and the event is for this
     * conversation. The agent switches to isSendToYj, the connection listener is removed so
     * connection changes stop updating the header, and the reconnect bar is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEvent(UseBackupMsgEvent useBackupMsgEvent) {
        if (presenter.detailResponse != null && !presenter.detailResponse.backup
                && getConversationId().equals(useBackupMsgEvent.convId)) {
            if (messageAgent != null) {
                messageAgent.isSendToYj = true;
            }
            ChatManager.getInstance().unRegisterConnectionListener(RtcLectureEntryActivity.this);
            if (lectureHeaderView != null) {
                lectureHeaderView.dismissReconnectBar();
            }
        }
    }

    /**
     * Uses only the live status. The lecture argument is not read.
     */
    @Override
    public void updateLecture(RTCLectureView lecture, LiveStatus status) {
        rtcBottomBarView.updateLiveStatus(status, isHost());
    }

    /**
     * State at middle status 1. The poster, placeholder-off state and start time are shown, and
     * the PPT bottom bar is hidden in every branch. In style 3 the indicator is hidden, and a
     * speaker also has slides turned off.
     */
    @Override
    public void showDetailInfo(GetDetailResponse detailResp) {
        lectureMiddleView.setStatus(1);
        lectureMiddleView.setRtcInfoDesc(detailResp.detail.start);
        rtcRoomBtnsView.minimize();
        showPptPlaceholder(false);
        showPoster(detailResp.detail);
        lecturePptView.setLectureStartTime(detailResp.detail.startTs);

        if (isMuted()) {
            lecturePptView.hideIndicator();
            if (isSpeaker()) {
                lecturePptView.setBottomHidden(true);
                lecturePptView.setHasPpts(false);
            } else {
                lecturePptView.setBottomHidden(true);
            }
        } else {
            lecturePptView.setBottomHidden(true);
        }
    }

    @Override
    public void showUser(TUser user) {

    }

    @Override
    public void onExpandClick() {
        CoursewareManagementActivity.start(context, lectureId, false);
    }

    @Override
    public void onEndClick() {
        RtcLectureAnimations.swapPptAndVideo(lecturePptView, lectureMiddleView.videoView, rtcRoomBtnsView);
    }

    /**
     * Makes sure the message agent exists, then commits a new chat fragment into the container,
     * replacing any earlier one.
     */
    @Override
    public void showRtcDetail(RtcDetailData detail) {
        messageAgent = getMessageAgent();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chat_contrainer, RtcLectureChatFragment.newInstance(detail));
        transaction.commit();
    }

    @Override
    public void showInstantMessage(AVIMRtcInstantMessage instantMessage) {
        // Refreshes the lecture state first, then lets the call tips react to the same RTC
        // message.
        presenter.refreshLectureState();
        roomController.onInstantMessage(instantMessage);
    }

    @Override
    public void setMemberCount(int count) {
        // For non-hosts, when the RTC panel is not visible, this anchors the animation of other
        // users' likes. x is the bar width minus 83dp, and y is the bar's screen top minus the
        // like layout's screen top. For example, a 1080px bar at density 3 gives 1080-249=831, and
        // tops at 2000 and 400 give y=1600. The count is added in every case.
        if (!isHost() && rtcPanelView.getVisibility() != View.VISIBLE) {

            int[] bottomNewLikeBtnLoc = new int[2];
            int[] superLikeLayoutLoc = new int[2];
            rtcBottomBarView.getLocationOnScreen(bottomNewLikeBtnLoc);
            otherSuperLikeLayout.getLocationOnScreen(superLikeLayoutLoc);
            int xOffset = rtcBottomBarView.getWidth() - PixelUtils.dp2px(83.0F);
            int yOffset = bottomNewLikeBtnLoc[1] - superLikeLayoutLoc[1];

            otherSuperLikeLayout.setAnchorPosition(xOffset, yOffset);
        }
        rtcBottomBarView.addLikeCount(count);
    }

    @Override
    public void showUserCard(RTCSimplyUserView userView) {
        // Builds an RTCUserView from the simple user with role 2 and connectStatus 1. It passes
        // the view to the panel and opens the panel if it was gone.
        RTCUserView rtcUserView = new RTCUserView();
        rtcUserView.role = 2;
        rtcUserView.userId = userView.userId;
        rtcUserView.agoraId = userView.agoraId;
        rtcUserView.nickname = userView.nickname;
        rtcUserView.avatar = userView.avatar;
        rtcUserView.connectStatus = 1;
        rtcPanelView.onUserUpdated(rtcUserView);
        if (rtcPanelView.getVisibility() == View.GONE) {
            rtcPanelView.toggle();
        }
    }

    @Override
    public void clearPpt() {
        // checkNotBanned is called with false here, and its result enables or disables the
        // question button.
        rtcBottomBarView.setQuestionEnabled(presenter.checkNotBanned(false));
    }

    @Override
    public void setHandUp(boolean isHandUp) {
        // A false call pauses the playback video, unless background play is allowed, and records
        // in presenter.started whether it was playing. A later true call resumes it only if that
        // flag is set, then clears the flag. Example: false while playing stores true and pauses;
        // true then resumes.
        if (isHandUp) {
            if (presenter.started && playbackController != null) {
                playbackVideoView.resume();
                presenter.started = false;
            }
        } else {
            if (playbackController != null && !playbackController.allowPlayInBackground) {
                presenter.started = playbackVideoView.isPlaying();
                playbackVideoView.pause();
            }
        }
    }

    @Override
    public void setWaiting(boolean recording) {
        // Shows the small RTC panel when the flag is true and hides it otherwise.
        if (recording) {
            smallRtcPanel.setVisibility(View.VISIBLE);
        } else {
            smallRtcPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecentPending(RTCRecentPendingView recentPending) {
        smallRtcPanel.showPending(recentPending);
    }

    @Override
    public void showTitle(String userId) {
        // Removes the user with this id from the RTC panel.
        rtcPanelView.removeUser(userId);
    }

    @Override
    public void setPage(int pageNum) {
        // Only for the host, and only once the detail response exists, pageNum is stored as the
        // room total.
        if (isHost() && null != presenter.detailResponse) {
            presenter.detailResponse.room.total = pageNum;
        }
    }

    @Override
    public void setRecording(boolean isPptMode) {
        lecturePptView.setWebPresenting(isPptMode);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showPptStamp(AVIMControlMessage.PptStamp pptStamp) {
        // On stage, non-speakers always add the stamp with the flag false, and speakers do so only
        // while web presenting. Off stage, the stamp is added with true only while the lecture is
        // live. In any other case it is dropped.
        if (presenter.isOnStage()) {
            if (!isSpeaker() || lecturePptView.isWebPresenting()) {
                lecturePptView.addStamp(pptStamp, false);
            }
        } else if (presenter.isOnLiving()) {
            lecturePptView.addStamp(pptStamp, true);
        }
    }

    @Override
    public void setLiveStatus(LiveStatus status) {
        lecturePptView.liveStatus = status;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RtcLectureSettingUpdatedEvent settingsEvent) {
        // Settings updates for other lectures are ignored.
        if (lectureId.equals(settingsEvent.settingsView.lectureId)) {
            presenter.onSettingUpdated(settingsEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DemoPptEvent pptEvent) {
        if (lectureId.equals(pptEvent.lectureId)) {
            // The speaker applies the material change. Other users only get a confirmation toast.
            if (isSpeaker()) {
                presenter.onMaterialChanged(pptEvent.materialView);
            } else {
                ToastUtils.showToast(context, "已为主讲人成功切换ppt");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RtcPlaybackSetEvent playbackEvent) {
        // Playback settings for other lectures are ignored.
        if (playbackEvent.lectureId.equals(lectureId)) {
            presenter.onPlaybackSettingUpdated(playbackEvent.playbackView);
        }
    }

    @Override
    public void showLecture(RTCLectureView lecture, boolean isWatching) {
        // The title is always set, and the start text only when watching. The empty click listener
        // replaces any earlier one on the middle view.
        lectureMiddleView.setTitle(lecture.name);
        if (isWatching) {
            lectureMiddleView.setRtcInfoDesc(lecture.start);
        }
        lectureMiddleView.setOnClickListener(v -> {
        });
        ViewGroup container = lectureMiddleView.videoView.placeholderLayer;
        // The first child of the placeholder layer swaps PPT and video on click, but only when
        // that child exists and the PPT view is not locked.
        if (container.getChildCount() > 0 && !lecturePptView.locked) {
            container.getChildAt(0).setOnClickListener(this::onPptClick);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // When the connection comes back, the header shows success and the PPT stamps are fetched
        // again. On loss, the header shows the reconnect state.
        if (connected) {
            lectureHeaderView.onReconnectSuccess();
            presenter.refreshPptStamps();
        } else {
            lectureHeaderView.reconnect(false);
        }
    }

    @Override
    public void showPptStamps(List<RTCPPTStampView> stamps) {
        // Replaces all stamps, then jumps without animation to the nearest one.
        lecturePptView.setPptStamps(stamps);
        lecturePptView.jumpToNearestStamp(false);
    }

    @Override
    public void setMuted(boolean isMuted) {

    }

    /**
     * Live state at middle status 2. The host, or a speaker on stage, gets full slide binding
     * positioned at the last stamp, or the poster when there are no slides. Everyone else gets the
     * placeholder only when off stage and the slides bound without positioning. The bottom bar is
     * shown and the status reset in every branch.
     */
    @Override
    public void showStatus(GetDetailResponse detailResp) {
        if (isMuted()) {
            RtcLectureAnimations.swapBackIfSwapped(lecturePptView, lectureMiddleView.videoView, rtcRoomBtnsView);
        }
        if (isHost()) {
            rtcRoomBtnsView.startAutoShrink();
        }
        lectureMiddleView.setStatus(2);
        lectureMiddleView.setRtcInfoDesc(detailResp.detail.start);
        if ((isSpeaker() && presenter.isOnStage()) || isHost()) {
            lecturePptView.setDescVisible(false);
            if (detailResp.detail.hasPpts()) {
                lecturePptView.setHasPpts(true);
                lecturePptView.bindLecture(detailResp.user, detailResp.detail);
                lecturePptView.setPptEntityAnimated(detailResp.detail.getLastPptStampView(), false);
            } else {
                lecturePptView.setHasPpts(false);
                showPoster(detailResp.detail);
            }
        } else {
            if (presenter.isOnStage()) {
                if (!presenter.isOnStage()) {
                    showPptPlaceholder(false);
                }
            } else {
                showPptPlaceholder(true);
            }
            lecturePptView.setHasPpts(true);
            lecturePptView.setDescVisible(false);
            if (detailResp.detail.hasPpts()) {
                lecturePptView.bindLecture(detailResp.user, detailResp.detail);
            } else {
                showPoster(detailResp.detail);
            }
        }
        lecturePptView.showBottomBar();
        lecturePptView.setBottomHidden(false);
        lecturePptView.resetStatus();
    }
}
