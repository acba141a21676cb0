/*
 * Runs a lecture room screen. It reads lectureId, roomType and conversationId from queryParams,
 * shows a loading layout, and calls joinLecture on an IO thread; on the main thread it then shows
 * a video player, a PPT view or a poster, along with tabbed fragments and a header. Unless the
 * joined detail is flagged as backup, it opens the IM client and then reacts to connection changes
 * and to EventBus message events for its own conversation, updating view count, viewers, the
 * question badge and lecture status. Every exit path runs through confirmExit, which may ask for
 * confirmation first and always calls quitLecture before finishing. onDestroy stops the service,
 * the queue, the player and the audio singletons, and unregisters both listeners.
 */
package la.xinghui.hailuo.ui.lecture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.entity.ErrorResponse;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.fresco.FrescoLoader;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryLayout;
import com.avoscloud.leanchatlib.loadandretry.LoadingAndRetryManager;
import com.avoscloud.leanchatlib.loadandretry.OnLoadingAndRetryListener;
import com.avoscloud.leanchatlib.media.playlist.PlayListAudioControl;
import com.avoscloud.leanchatlib.task.TaskQueue;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.FullscreenInputWorkaround;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.NotificationUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.NormalDialog;
import com.obleto.imageselector.utils.StatusBarUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.event.ShowLectureGuideEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.PptSyncBtnOpenEvent;
import la.xinghui.hailuo.entity.model.LectureDetailView;
import la.xinghui.hailuo.entity.model.UserBasicView;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.service.LectureDamonService;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.service.UserRecordHelper;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.VideoProgressListener;
import la.xinghui.hailuo.ui.college.video.VideoPlaybackStatsListener;
import la.xinghui.hailuo.ui.lecture.comment_room.audio.SingletonAudioControl;
import la.xinghui.hailuo.ui.lecture.live_room.view.LectureHeaderView;
import la.xinghui.hailuo.ui.lecture.live_room.view.LecturePptView;
import la.xinghui.hailuo.ui.view.BadgeTabLayout;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.anim.HeightAnimation;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.VideoDownloadUtils;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;
import la.xinghui.repository.repo.UserInfoRepository;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ConnectionListener so that onConnectionChanged is called once connectChatClient has
 * registered this activity with ChatManager.
 */
public class LectureEntryActivity extends BaseActivity implements ChatManager.ConnectionListener {
    /**
     * Set from the "lectureId" query param. The EventBus handlers compare incoming events against
     * it, and it is sent with the join, status and quit requests.
     */
    public String lectureId;
    /**
     * Null until onJoinLectureSuccess assigns it. updateLectureState, setupViewPager, setupHeader
     * and the share button dereference it, so they only work after a successful join.
     */
    public la.xinghui.hailuo.entity.model.LectureDetailView lectureDetail;
    /**
     * Taken from the intent when present; otherwise prepareLectureDetail fills it from
     * response.detail.convId. taskQueue is only chosen from the intent value, so a conversation id
     * that comes from the response leaves taskQueue null.
     */
    public String conversationId;
    @BindView(R.id.long_lecture_video_player)
    IjkVideoView videoPlayer;  // 录播课程播放
    @BindView(R.id.header_view)
    LectureHeaderView headerView;
    @BindView(R.id.vp_container)
    CanBanScrollViewPager vpContainer;
    @BindView(R.id.tl_tab)
    BadgeTabLayout toolbarTlTab;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.view_qa_guide_img)
    ImageView viewQaGuideImg;
    @BindView(R.id.lecture_ppt_view)
    LecturePptView lecturePptView;
    @BindView(R.id.img_big_avatar)
    SimpleDraweeView imgBigAvatar;
    @BindView(R.id.live_desc_tv)
    TextView liveDescTv;
    @BindView(R.id.lecture_collapse_img)
    ImageView collapseImg;
    @BindView(R.id.fl_lecture_bg)
    RelativeLayout flLectureBg;

    /**
     * When non-null, updateLectureState takes the video-player path, onKeyDown lets the player see
     * the back key first, and onDestroy releases the player.
     */
    private la.xinghui.hailuo.entity.ui.album.VideoView lectureVideo; //是否录播视频信息
    // 从1开始的初始标签页序号，0为默认第一页
    private int roomType;

    /**
     * Keyed by conversationId. It starts and stops with the IM connection, and confirmExit checks
     * whether it is still running.
     */
    private TaskQueue taskQueue;
    private UserInfoRepository userRepository;
    /**
     * Question count shown on tab 1. It is seeded from questionNum, increased by one for each
     * new-question message, and overwritten by setQuestionNum.
     */
    private int badgeCount;
    private LectureFragmentsPagerAdapter pagerAdapter;
    private List<la.xinghui.hailuo.entity.ui.lecture.PptMaterialView> pptMaterials;

    /**
     * Set from outside through setExitPending. While true, confirmExit shows the screenshot
     * warning dialog before any other check.
     */
    private boolean isExitPending;
    private LoadingAndRetryManager pageLoadingManager;
    private FullscreenInputWorkaround fullscreenWorkaround;

    private boolean isLandscape;//是否横屏课程
    /**
     * Starts false, so the first click on the collapse arrow shrinks the background.
     */
    private boolean isCollapsed = false;

    //----------------------------------------------------------------------------------------------------------------------------
    // Init Part
    //----------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_entry);
        // Views must be bound before the next lines touch headerView or any other view.
        ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatus(this);
        headerView.setImmersive(true);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
        userRepository = new UserInfoRepository();
        // Must run before loadLecture, because requestJoinLecture sends lectureId.
        parseIntentExtras();
        loadLecture();
        bindListeners();
    }

    /**
     * 讲座数据从服务端拉取数据
     */
    private void loadLecture() {
        // The manager has to exist before requestJoinLecture calls showLoading on it.
        initLoadingManager();
        requestJoinLecture();
    }

    /**
     * 更新课程状态
     */
    private void updateLectureState() {
        // Ready and ended lectures show the poster, and only Ready shows the period text. Any
        // other status prefers the video, then the PPT, then the poster. Example: an ongoing
        // lecture with no video and three materials shows the PPT view with those three.
        if (lectureDetail.isLectureReady() || lectureDetail.isLectureEnd()) {
            showPosterCover();
            if (lectureDetail.isLectureReady()) {
                liveDescTv.setVisibility(View.VISIBLE);
                liveDescTv.setText(lectureDetail.period);
            } else {
                liveDescTv.setVisibility(View.GONE);
            }
        } else {
            liveDescTv.setVisibility(View.GONE);
            if (lectureVideo != null || (pptMaterials != null && !pptMaterials.isEmpty())) {
                if (lectureVideo != null) {
                    setupVideoPlayer();
                } else {
                    lecturePptView.setVisibility(View.VISIBLE);
                    lecturePptView.setData(lectureDetail, pptMaterials, isLandscape);
                }
            } else {
                showPosterCover();
            }
        }
    }

    /**
     * 连接即时通讯服务
     */
    private void connectChatClient(boolean isEnd) {
        // Receives lectureDetail.backup. When it is true, no IM connection is opened and no
        // connection listener is registered.
        if (isEnd) {
            return;
        }
        // Registered before the client opens so that later connection changes reach
        // onConnectionChanged. It is removed in onDestroy or releaseChat.
        ChatManager.getInstance().registerConnectionListener(this);
        AppHelper.openChatClient(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                // A failed open shows the header's reconnect state, the same as a disconnect
                // reported in onConnectionChanged.
                if (e != null) {
                    headerView.reconnect(false);
                }
            }
        });
    }

    /**
     * 显示海报
     */
    private void showPosterCover() {
        QNFile poster = lectureDetail.poster;
        // With no poster, the image view keeps whatever it already held; the PPT view is hidden
        // either way.
        if (poster != null) {
            FrescoImageLoader.displayImage(imgBigAvatar, poster.fileUrl);
        }
        lecturePptView.setVisibility(View.GONE);
    }

    /**
     * 显示视频
     */
    private void setupVideoPlayer() {
        // The PPT view is hidden so that only the player is shown.
        lecturePptView.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        StandardVideoController controller = new StandardVideoController(context);
        // The controller's back button leads to the same confirmExit flow as the header back
        // button and the hardware back key.
        controller.setOnBackListener(() -> {
            confirmExit();
        });
        // Both the cover and its url are checked, and the thumbnail is loaded only when both are
        // present.
        if (lectureVideo.cover != null && lectureVideo.cover.url != null) {
            FrescoLoader.with(this).actualScaleType(ImageView.ScaleType.FIT_CENTER)
                    .load(lectureVideo.cover.url).placeholder(R.color.img_placehoder_color).into(controller.getThumb());
        }
        controller.setTitle(lectureVideo.title);
        videoPlayer.setVideoController(controller);
        videoPlayer.setHeaders(RestClient.buildRequestHeaders());
        videoPlayer.setVideoListener(new VideoPlaybackStatsListener(context, videoPlayer, lectureVideo));
        videoPlayer.setVideoProgressListener(new VideoProgressListener(lectureVideo));
        // The play source is set last, after the controller, headers and listeners are attached to
        // the player.
        VideoDownloadUtils.setPlaySource(context, videoPlayer, lectureVideo);
    }

    private void setupViewPager() {
        // The adapter is built from lectureDetail, so this runs only after a successful join.
        pagerAdapter = new LectureFragmentsPagerAdapter(this, getSupportFragmentManager(), lectureDetail);
        vpContainer.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so the fragments keep their
        // state while tabs are switched.
        vpContainer.setOffscreenPageLimit(2);
        toolbarTlTab.setViewPager(vpContainer);
        // roomType is 1-based and the tab index is 0-based. Example: roomType 2 makes tab 1
        // current and selected, while roomType 0 or a missing roomType only marks tab 0 as
        // selected.
        if (roomType >= 1) {
            toolbarTlTab.setCurrentTab(roomType - 1);
            toolbarTlTab.setTabSelected(roomType - 1, true);
        } else {
            toolbarTlTab.setTabSelected(0, true);
        }
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard on every page change. Returning to tab 0 clears the marker
                // that onEvent shows for unread chat messages.
                hideSoftInput();
                if (position == 0) {
                    toolbarTlTab.hideMsg(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置课程头部
     */
    private void setupHeader() {
        headerView.setCoverImage(lectureDetail.logo);
        headerView.setRoomViewCount(lectureDetail.viewNum);
        headerView.setRecentUsers(lectureDetail.recentMembers);
        headerView.addCurrentUserDelayed();
        headerView.setOnMembersClickedListener(this::onMembersClicked);
    }

    /**
     * 事件监听
     */
    private void bindListeners() {
        // Also called again from onNewIntent, which resets these listeners onto the same views.
        headerView.setOnBackListener(this::onBackClicked);
        headerView.setOnShareListener(this::onShareClicked);
        collapseImg.setOnClickListener(this::onCollapseClicked);
        viewQaGuideImg.setOnClickListener(this::onQaGuideClicked);
        lecturePptView.setPptOperListener(new LecturePptView.OnPptOperListener() {
            @Override
            public void onSyncChanged(boolean isChecked) {
                // Only turning sync on clears the last PPT id in PlayListAudioControl; turning it
                // off does nothing here.
                if (isChecked) {
                    resetPptPlayback();
                }
            }
        });
    }

    /**
     * 获取页面参数
     */
    private void parseIntentExtras() {
        if (getIntent() != null) {
            lectureId = queryParams.get("lectureId");
            String title = queryParams.get("title");
            if (queryParams.containsKey("roomType")) {
                // When the key is missing, roomType keeps its earlier value.
                roomType = Integer.valueOf(queryParams.get("roomType"));
            }
            conversationId = queryParams.get("conversationId");
            // A task queue exists only when the intent supplies a conversationId; every later use
            // checks it for null.
            if (conversationId != null) {
                taskQueue = TaskQueue.getTaskQueue(conversationId);
            } else {
                taskQueue = null;
            }
        }
    }

    private void startDaemonService() {
        // Only started for lectures that have not ended, while onDestroy stops the service
        // unconditionally.
        if (lectureDetail != null && !lectureDetail.isLectureEnd()) {
            LectureDamonService.startLectureService(context, lectureId, conversationId, 0);
        }
    }

    /**
     * 主讲人或嘉宾时处理全屏下的输入法遮挡
     */
    private void initFullscreenWorkaround() {
        // Created at most once, even if the join runs again through onRetry or onNewIntent, and
        // only for a host or speaker.
        if (lectureDetail.isHostOrSpeaker() && fullscreenWorkaround == null) {
            fullscreenWorkaround = FullscreenInputWorkaround.assistActivity(this);
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------
    // LoadingStatus Part
    //----------------------------------------------------------------------------------------------------------------------------

    private void initLoadingManager() {
        // The retry view is passed to the activity's setRetryEvent. The header is hidden, content
        // is not set to gone, and the layout's back button finishes the activity.
        pageLoadingManager = LoadingAndRetryManager.generate(this, new OnLoadingAndRetryListener() {
            private void onBackBtnClicked(View view) {
                LectureEntryActivity.this.finish();
            }

            @Override
            public void setRetryEvent(View retryView) {
                LectureEntryActivity.this.setRetryEvent(retryView);
            }

            @Override
            public void showHeader(LoadingAndRetryLayout loadAndRetryLayout) {
                super.showHeader(loadAndRetryLayout);
                loadAndRetryLayout.setShowHeader(false);
                loadAndRetryLayout.setContentShouldGone(false);
                loadAndRetryLayout.setOnBackBtnClickListener(view -> {
                    onBackBtnClicked(view);
                });
            }
        });
    }

    private void showContentView() {
        if (pageLoadingManager != null) {
            pageLoadingManager.showContent();
        }
    }

    private void requestJoinLecture() {
        // The loading layout stays up until showContentView runs after a success; any error
        // replaces it with the retry layout.
        pageLoadingManager.showLoading();
        // doOnNext sits before observeOn, so prepareLectureDetail runs on the IO thread (the
        // repository save included), while onJoinLectureSuccess runs on the main thread.
        io.reactivex.disposables.Disposable joinObs = RestClient.getInstance().getLectureService()
                .joinLecture(lectureId)
                .doOnNext(this::prepareLectureDetail)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onJoinLectureSuccess,
                        new ErrorAction(context) {
                            @Override
                            protected void toastErrorResponse(ErrorResponse errorResponse) {
                                super.toastErrorResponse(errorResponse);
                                // For error code 100001, after the normal toast, the web lecture
                                // entry URL formatted with lectureId is opened and this activity
                                // finishes.
                                if (errorResponse.code == 100001) {
                                    SysUtils.sendUrlIntent(LectureEntryActivity.this.context, String.format(AppConstants.WebUrls.lectureEnterUrl, lectureId));
                                    LectureEntryActivity.this.finish();
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                // Any error shows the retry layout; onRetry then calls
                                // requestJoinLecture again.
                                pageLoadingManager.showRetry();
                            }
                        });
        // Added to the base class's disposables rather than left untracked.
        disposables.add(joinObs);
    }

    private void onJoinLectureSuccess(LectureService.JoinLectureResponse response) throws Exception {
        final la.xinghui.hailuo.entity.model.LectureDetailView lectureDetail = response.detail;
        // Uses the local detail because the field is not assigned until a few lines later.
        connectChatClient(lectureDetail.backup);
        // Copies voteId from the response onto the detail, so it travels with the detail that is
        // posted later.
        lectureDetail.voteId = response.voteId;
        this.pptMaterials = response.materials;
        lectureVideo = response.video;
        isLandscape = response.isLandscape;

        // Must happen before startDaemonService and initFullscreenWorkaround, which read the
        // field.
        this.lectureDetail = lectureDetail;
        startDaemonService(); //开启直播服务
        initFullscreenWorkaround();
        updateLectureState();
        setupViewPager();
        // The count is applied to tab 1 by updateBadge once the tabs exist.
        badgeCount = lectureDetail.questionNum;

        if (lectureDetail.isHostOrSpeaker()) {
        }
        setupHeader();
        updateBadge();
        // Posts the loaded detail on EventBus for any subscriber that needs it.
        EventBus.getDefault().post(lectureDetail);
        // The content view appears 200 ms after setup rather than at once.
        new Handler().postDelayed(this::showContentView, 200);
    }

    /**
     * 获取基础信息
     **/
    private void prepareLectureDetail(LectureService.JoinLectureResponse response) throws Exception {
        // A conversation id from the intent wins; the response's convId is only a fallback.
        if (conversationId == null) {
            conversationId = response.detail.convId;
        }
        LogUtils.d("进入直播间：" + lectureId);
        la.xinghui.hailuo.entity.model.LectureDetailView lectureDetail = response.detail;
        // Copies the backup flag onto the detail, where onJoinLectureSuccess passes it to
        // connectChatClient.
        lectureDetail.backup = response.backup;
        if (lectureDetail.host != null) {
            // Stores the host as a local user record, on the IO thread, when a host is present.
            userRepository.save(UserRecordHelper.toUserRecord(lectureDetail.host));
        }
    }

    public void setScrollEnabled(boolean canScroll) {
        vpContainer.setCanScroll(canScroll);
    }

    /**
     * Returns null when the PPT view is not bound.
     */
    public String getCurrentPptId() {
        if (lecturePptView == null) {
            return null;
        }
        return lecturePptView.getCurPptId();
    }

    /**
     * 获取直播状态
     */
    private void fetchLectureStatus() {
        // Skipped before the detail loads and while the status is already Ongoing. Errors from the
        // request are ignored.
        if (lectureDetail == null) return;
        if ("Ongoing".equals(lectureDetail.lectureStatus)) return;
        addDisposable(RestClient.getInstance().getLectureService()
                .getLectureStatus(lectureId)
                .compose(RxUtils.io_main())
                .subscribe(this::onLectureStatusFetched, error -> {
                }));
    }

    // fetch直播状态自动更新课程状态
    private void onLectureStatusFetched(LectureService.GetLectureStatusResponse response) throws Exception {
        // End 状态不更新
        if ("End".equals(response.lectureStatus)) {
            return;
        }
        // Updates the display only when the status really changes. Example: a detail in "Ready"
        // receiving "Ongoing" switches from the poster to the video or PPT.
        if (lectureDetail != null && !lectureDetail.lectureStatus.equals(response.lectureStatus)) {
            lectureDetail.lectureStatus = response.lectureStatus;
            updateLectureState();
        }
    }

    /**
     * 更新课程问答数量
     */
    private void updateBadge() {
        // Zero or a negative count hides tab 1's badge; a positive count shows the number.
        if (badgeCount > 0) {
            toolbarTlTab.showMsg(1, badgeCount);
        } else {
            toolbarTlTab.hideMsg(1);
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------
    // UIEvent Part
    //----------------------------------------------------------------------------------------------------------------------------

    private void onBackClicked(View v) {
        confirmExit();
    }

    private void onShareClicked(View v) {
        showShareBoard(lectureDetail);
    }

    private void onCollapseClicked(View v) {
        // Collapsing turns the arrow to 180 degrees and animates the background from its current
        // height to 50dp less over 300 ms; expanding turns it to 360 and adds the 50dp back.
        // Example: 600px at a 3x density becomes 450px.
        this.isCollapsed = !this.isCollapsed;
        if (isCollapsed) {
            collapseImg.animate().rotation(180).setDuration(100).start();
            Animation a = new HeightAnimation(flLectureBg, flLectureBg.getHeight(), flLectureBg.getHeight() - PixelUtils.dp2px(50));
            a.setDuration(300);
            flLectureBg.startAnimation(a);
        } else {
            collapseImg.animate().rotation(360).setDuration(100).start();
            Animation a = new HeightAnimation(flLectureBg, flLectureBg.getHeight(), flLectureBg.getHeight() + PixelUtils.dp2px(50));
            a.setDuration(300);
            flLectureBg.startAnimation(a);
        }

    }

    private void onQaGuideClicked(View v) {
        // Hides the guide image, lowers the current user's remaining guide-tip count, and posts
        // ShowLectureGuideEvent(1).
        viewQaGuideImg.setVisibility(View.GONE);
        AppPreferences.ofCurrentUser(context).decrementLectureGuideTips();
        EventBus.getDefault().post(new ShowLectureGuideEvent(1));

    }

    private void onMembersClicked(View v) {
        // Opens the members page for this lecture through a URL intent.
        SysUtils.sendUrlIntent(context, String.format("example://app.example/lectureMembers?lectureId=%s", lectureId));
    }

    private void showShareBoard(la.xinghui.hailuo.entity.model.LectureDetailView lectureDetail) {
        // Builds the share content from the detail's title, content, icon and URL fields.
        ShareConfigView shareConfigView = ShareConfigView.createSimply(
                lectureDetail.shareTitle,
                lectureDetail.shareContent,
                lectureDetail.shareIconUrl,
                lectureDetail.shareUrl
        );
        new CustomShareBoard(this, shareConfigView).show();
    }

    @Override
    protected String getStatsPageId() {
        return "page-lecture";
    }

    @Override
    protected String getStatsEventName() {
        // Uses lectureId as the stats event name, so events are grouped per lecture.
        return lectureId;
    }

    @Override
    protected void onRetry() {
        // Retrying repeats the whole join request.
        requestJoinLecture();
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void onMemoryTrimmed() {
        // Pauses the backup status checks for a lecture that has not ended; onResume starts them
        // again.
        if (lectureDetail != null && !lectureDetail.isLectureEnd()) {
            MsgBackupManager.temporaryStopLeanstatus(conversationId);
        }
        LogUtils.d("lecture room go to background tru press home key");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePptPosFromFullPage(ChangePptPosFromFullPageEvent event) {
        // Ignores events for other lectures and ignores curPos -1.
        if (lectureId.equals(event.lectureId)) {
            if (event.curPos != -1) {
                lecturePptView.setPptPosition(event.curPos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyscPptWithAudio(SysAudioWithPptEvent event) {
        if (lectureId.equals(event.lectureId)) {
            String pptId = event.pId;
            // Always records the synced material, but only moves to it while sync is enabled.
            lecturePptView.syncedMaterialId = pptId;
            if (lecturePptView.syncEnabled) {
                lecturePptView.selectMaterial(pptId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyscPptOpen(PptSyncBtnOpenEvent event) {
        if (lectureId.equals(event.lectureId)) {
            // Opening sync first clears the last PPT id, then enables sync on the view.
            if (event.isOpen) {
                resetPptPlayback();
            }
            lecturePptView.setSyncEnabled(event.isOpen);
        }
    }

    /**
     * Replaces the badge count outright instead of adding to it.
     */
    public void setQuestionNum(int questionNum) {
        this.badgeCount = questionNum;
        updateBadge();
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        // On reconnect it refetches the status to catch up on missed changes and restarts the
        // queue; on disconnect it stops the queue and shows the reconnect state.
        if (isConnected) {
            headerView.onReconnected();
            fetchLectureStatus();
            if (taskQueue != null) {
                taskQueue.start();
            }
        } else {
            headerView.reconnect(false);
            if (taskQueue != null) {
                taskQueue.stop();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImTypeMessageEvent messageEvent) {
        // While backup-message mode is on for this conversation, only long-polling messages get
        // through.
        if (MsgBackupManager.isInBackupMsg(conversationId) && !messageEvent.longPollingMsg) {
            return;
        }

        // Messages from other conversations are dropped.
        if (messageEvent != null && conversationId != null && conversationId.equals(messageEvent.conversation.getConversationId())) {
            AVIMTypedMessage message = messageEvent.message;
            if (message instanceof AVIMLectureInstantMessage) {
                handleLectureInstantMessage((AVIMLectureInstantMessage) message);
            } else if (message instanceof AVIMRoomStateMessage) {
                handleRoomStateMessage((AVIMRoomStateMessage) message);
            } else if (message instanceof AVIMControlMessage) {
                handleControlMessage((AVIMControlMessage) message);
            } else if (message.getMessageType() < 100) {
                if (toolbarTlTab.getCurrentTab() != 0) {
                    toolbarTlTab.showDot(0);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. With a video, the player gets the key first and
        // confirmExit runs only when the player returns false; without a video, confirmExit runs
        // directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (lectureVideo != null && !videoPlayer.onBackPressed()) {
                confirmExit();
            } else if (lectureVideo == null) {
                confirmExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleControlMessage(AVIMControlMessage message) {
        // Only the "changeViewNum" action is handled; it sets the header's view count.
        if ("changeViewNum".equals(message.getAction())) {
            int viewCount = message.getViewCount();
            headerView.setRoomViewCount(viewCount);
        }
    }

    private void handleRoomStateMessage(AVIMRoomStateMessage message) {
        // Only user-online room states add a viewer to the header.
        if (message.getType() == AVIMRoomStateMessage.ConnectType.USER_ON_LINE.value()) {
            headerView.addViewer(new UserBasicView(message));
        }
    }


    private void handleLectureInstantMessage(AVIMLectureInstantMessage message) {
        int subType = message.getCategory();
        switch (subType) {
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
                badgeCount++;
                updateBadge();
                break;
            case AVIMLectureInstantMessage.CATEGORY_LECTURE_STATUS_CHANGE:
                // Compares the enum name to the same status strings as onLectureStatusFetched.
                // "End" is ignored here as well, and a changed status updates the detail and the
                // display.
                String lectureStatus = message.getLectureStatus().name();
                if ("End".equals(lectureStatus)) {
                    return;
                }
                LectureDetailView detailView = this.lectureDetail;
                if (!detailView.lectureStatus.equals(lectureStatus)) {
                    detailView.lectureStatus = lectureStatus;
                    updateLectureState();
                }
                break;
            default:
                break;
        }

    }

    //----------------------------------------------------------------------------------------------------------------------------
    // lifecycle Part
    //----------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent and parseIntentData refresh queryParams. The screen reloads only when the new
        // lectureId is non-null and differs from the current one; the same lecture leaves the
        // screen as it is.
        setIntent(intent);
        parseIntentData(intent);
        String newLectureId = queryParams.get("lectureId");
        if (newLectureId != null && !newLectureId.equals(lectureId)) {
            parseIntentExtras();
            loadLecture();
            bindListeners();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The notification tag is present only while the screen is resumed; onResume adds it back.
        NotificationUtils.removeTag("LiveEntryActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown checks each piece for null or absence, because a join may never have succeeded.
        if (null != fullscreenWorkaround) fullscreenWorkaround.finish();
        MsgBackupManager.destroyBackupMsgService(conversationId);
        LectureDamonService.stopLectureService(context);
        if (taskQueue != null) {
            // Stops the queue and clears tasks still waiting.
            taskQueue.stopAndClear();
        }
        // The player is released only when the video path was used.
        if (videoPlayer != null && lectureVideo != null) {
            videoPlayer.release();
        }
        if (headerView != null)
            headerView.disposeReconnect();
        if (null != PlayListAudioControl.getInstance()) {
            PlayListAudioControl.getInstance().release();
        }
        if (null != SingletonAudioControl.getInstance()) {
            SingletonAudioControl.getInstance().release();
        }
        EventBus.getDefault().unregister(this);
        ChatManager.getInstance().unRegisterConnectionListener(this);
        LogUtils.d("退出直播间：" + lectureId);
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationUtils.addTag("LiveEntryActivity");
        // Resumes the backup status checks that onMemoryTrimmed paused.
        MsgBackupManager.resumeCheckLeanstatus(conversationId);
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
        //发送统计
        StatsManager.getInstance().forceSendStatData();
    }


    //----------------------------------------------------------------------------------------------------------------------------
    // Dialog Part
    //----------------------------------------------------------------------------------------------------------------------------

    @SuppressLint("CheckResult")
    private void confirmExit() {
        // The checks run in order: pending exit, then playing audio, then a busy queue, then a
        // direct quit. Example: with audio playing and the queue busy, only the audio dialog
        // shows, and its confirm does not clear the queue.
        if (isExitPending) {
            NormalDialog exitDialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.live_screenshot_warning), getString(R.string.cancel), getString(R.string.confirm));
            exitDialog.setOnBtnClickL(exitDialog::dismiss, () -> {
                quitAfterDismiss(exitDialog);
            });
        } else if (PlayListAudioControl.getInstance().isPlayingAudio() || SingletonAudioControl.getInstance().isPlayingAudio()) {
            NormalDialog exitDialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.lecture_audio_warning),
                    getString(R.string.cancel), getString(R.string.confirm));
            exitDialog.setOnBtnClickL(exitDialog::dismiss, () -> {
                finishAfterDismiss(exitDialog);
            });
        } else if (taskQueue != null && taskQueue.isExecTasking()) {
            NormalDialog exitDialog = DialogUtils.getTwoBtnsDialog(context, getString(R.string.lecture_upload_image_warning),
                    getString(R.string.cancel), getString(R.string.confirm));
            exitDialog.setOnBtnClickL(exitDialog::dismiss, () -> {
                stopQueueAfterDismiss(exitDialog);
            });
        } else {
            // With nothing to confirm, the quit request is sent and the activity finishes at once.
            quitLecture();
            finish();
        }
    }

    private void quitLecture() {
        // A quit request whose response and error are both ignored, so a failure never keeps the
        // user in the room.
        disposables.add(RestClient.getInstance().getLectureService()
                .quitLecture(lectureId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                }, error -> {
                }));
    }

    private void resetPptPlayback() {
        if (null != PlayListAudioControl.getInstance()) {
            PlayListAudioControl.getInstance().resetLastPptId();
        }
    }

    private void quitAfterDismiss(NormalDialog dialog) {
        // After the dialog closes, a 200 ms timer delays the exit on the main thread; errors from
        // the timer are ignored.
        dialog.superDismiss();
        io.reactivex.Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::stopQueueAndExit, error -> {
                });
    }

    private void stopQueueAndExit(Long value) throws Exception {
        quitLecture();
        // A null check is needed here because the pending-exit path can run without a queue.
        if (taskQueue != null) {
            taskQueue.stopAndClear();
        }
        this.finish();
    }

    private void finishAfterDismiss(NormalDialog dialog) {
        dialog.superDismiss();
        io.reactivex.Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::exitAfterDelay, error -> {
                });
    }

    private void exitAfterDelay(Long value) throws Exception {
        quitLecture();
        this.finish();
    }

    private void stopQueueAfterDismiss(NormalDialog dialog) {
        dialog.superDismiss();
        io.reactivex.Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::stopQueueAndFinish, error -> {
                });
    }

    private void stopQueueAndFinish(Long value) throws Exception {
        quitLecture();
        // No null check is needed here: confirmExit only reaches this path when taskQueue is
        // non-null and running.
        taskQueue.stopAndClear();
        this.finish();
    }

    public void setExitPending(boolean pending) {
        isExitPending = pending;
    }

    public void releaseChat() {
        // Stops connection callbacks and dismisses the reconnect UI without closing the chat
        // client.
        ChatManager.getInstance().unRegisterConnectionListener(this);
        headerView.dismissReconnect();
    }
}
