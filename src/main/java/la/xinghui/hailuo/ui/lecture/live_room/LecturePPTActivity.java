/*
 * Full-screen slide viewer for a lecture, opened with a LecturePptData parcel, that pages through
 * slide images in a ViewPager kept in step with a horizontal thumbnail strip and a page counter.
 * EventBus events drive most of it: sync events from the audio move the pager to the matching
 * slide while sync is on, lecture chat messages feed a floating barrage and a vote panel, and
 * recording and send-status events drive a small voice-wave and banner area. For ended lectures it
 * binds to PlayService and mirrors playback in a seek bar with 15-second skips; for live lectures
 * it shows the barrage instead. Tapping a slide hides or shows the surrounding controls, and
 * landing on a page away from or back on the audio's current slide turns sync off or on.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.event.lecture.LectureMsgSendStatusEvent;
import la.xinghui.hailuo.entity.event.lecture.PptSyncBtnOpenEvent;
import la.xinghui.hailuo.entity.response.lecture.VoteDetailResponse;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LecturePptData;
import la.xinghui.hailuo.entity.ui.lecture.PptMaterialView;
import la.xinghui.hailuo.entity.ui.post.content.VoteDataView;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.message.MsgBackupManager;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.lecture.AllLectureTransientMsgActivity;
import la.xinghui.hailuo.ui.lecture.LectureHelper;
import la.xinghui.hailuo.ui.lecture.LectureViewPptActivity;
import la.xinghui.hailuo.ui.lecture.live_room.view.GainLecturePptDialog;
import la.xinghui.hailuo.ui.lecture.message.LectureMessageAdapter;
import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.lecture.view.LecturePptVoteView;
import la.xinghui.hailuo.ui.lecture.view.LectureVoteView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;
import la.xinghui.hailuo.ui.view.notice.BarrageItem;
import la.xinghui.hailuo.ui.view.notice.adapter.BarrageAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LecturePPTActivity extends BaseActivity {
    @BindView(R.id.frContent)
    View frContent;
    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @BindView(R.id.img_barrage_view)
    BarrageView barrageView;
    @BindView(R.id.imgs_view_pager)
    ViewPager imgsViewPager;
    @BindView(R.id.fr_bottom_layout)
    FrameLayout frBottomLayout;
    @BindView(R.id.rfPlaySetting) RoundFrameLayout rfPlaySetting;
    @BindView(R.id.rfDanmu) RoundFrameLayout rfDanmu;
    @BindView(R.id.fold_group) View pptFoldGroup;
    @BindView(R.id.fold_icon) ImageView foldIcon;
    @BindView(R.id.fold_tv) TextView foldTv;

    @BindView(R.id.iv_play) ImageView ivPlay;
    @BindView(R.id.seekBar) SeekBar seekBar;
    @BindView(R.id.tv_time) TextView currTime;
    @BindView(R.id.tv_total_time) TextView totalTime;
    @BindView(R.id.labRecordWaveView) VisualizerView recordingWaveView;
    @BindView(R.id.playerControllerBar)
    RoundConstrainLayout playerControllerBar;
    @BindView(R.id.pb_audio_loading) CircularProgressBar audioLoadingPb;
    @BindView(R.id.tvSendResult) RoundTextView sendResultTv;
    @BindView(R.id.audio_transient_fr_layout) FrameLayout audioFrameView;
    @BindView(R.id.iv_forward_15s) ImageView forward15sImg;
    @BindView(R.id.iv_backward_15s) ImageView backward15sImg;
    @BindView(R.id.llRightActions) LinearLayout llRightActions;
    @BindView(R.id.lp_btn_danmu) ImageView lpDanmuIcon;
    @BindView(R.id.rfVote) RoundLinearLayout rfVote;
    @BindView(R.id.lpl_vote_tv) TextView lplVoteTv;
    @BindView(R.id.llPptView) RoundLinearLayout llPptView;
    @BindView(R.id.rfPptDownload) RoundFrameLayout rfPptDownload;
    @BindView(R.id.ivPptStatus) ImageView pptDownloadIcon;
    @BindView(R.id.sPageIndicator) RoundTextView sPageIndicator;
    @BindView(R.id.pptSyncBtn) SwitchButton pptSyncBtn;
    @BindView(R.id.tvPptDesc) TextView pptSynnDescTv;
    @BindView(R.id.IvPptSync) ImageView pptSyncDisIcon;
    @BindView(R.id.history_rv) RecyclerView historyRv;
    @BindView(R.id.play_setting) AudioPlaySettingView playSettingView;
    @BindView(R.id.rightPptSpace) Space rightPptSpace;
    @BindView(R.id.rightDanmuSpace) Space rightDanmuSpace;
    @BindView(R.id.rightVoteSpace) Space rightVoteSpace;
    @BindView(R.id.lplVotePopup) LecturePptVoteView tppVoteView;

    /**
     * Set once in onCreate from the intent extra and never replaced; nearly every method reads it
     * without a null check because onCreate finishes the activity before any setup when it is
     * missing.
     */
    private LecturePptData lectureData;

    /**
     * Page the ViewPager shows, used for the "n/total" indicator; starts at the intent's curIndex,
     * which may be -1 or out of range.
     */
    protected int currentPage = -1;
    /**
     * Mirrors currentPage but is written through scrollToPage, so it tracks the thumbnail
     * selection.
     */
    private int pageIndex = -1; /*当前ppt的index*/

    private LectureMessageAdapter danmuAdapter;

    private LecturePptItemAdapter historyAdapter;
    private LinearLayoutManager historyLayoutManager;

    /**
     * Non-null only between onServiceConnected and onDestroy, and only for ended lectures; every
     * playback call checks it first.
     */
    private PlayService.PlayBinder playBinder = null;  //音频播放
    private ServiceConnection playServiceConnection = null;
    private AudioViewCallback audioListener;
    /**
     * Whether slide paging follows the audio; flipped only by togglePptSync, which also updates
     * the switch and tells other screens.
     */
    private boolean pptSyncOn;
    /**
     * Audio item last reported by the player callbacks or restored state; seek and time math
     * divide by its duration, so it is checked for null before use.
     */
    private AudioView currentAudio = null;
    /**
     * Timer that hides the send-result banner after three seconds; also added to the activity's
     * disposables so it ends with the screen.
     */
    private Disposable timerDisposable;
    private PptPagerAdapter pagerAdapter;
    private List<PptMaterialView> ppts;

    /**
     * Makes the "live voice in background" toast appear at most once per screen instance.
     */
    private boolean tipShown = true;
    /**
     * While true the send-result banner owns the audio area, so recording level events keep the
     * wave view hidden.
     */
    private boolean sendResultShown;
    /**
     * Last known recording state, kept so the wave view can come back once the banner slides away.
     */
    private boolean recordingActive;
    private boolean audioPlaying = false;
    /**
     * Ended lectures start folded and live ones unfolded (set in initData); toggleFold flips it
     * and toggleControls reads it to decide which bottom bars to animate.
     */
    private boolean bottomFolded = true;
    /**
     * When false, incoming lecture messages are dropped instead of being queued on the barrage.
     */
    private boolean danmuEnabled = true;
    /**
     * Material id the audio is currently on, from the intent's starting slide and then each sync
     * event; compared in onPageSelected to switch sync on or off.
     */
    private String currentMaterialId;

    /**
     * Order matters: the view binding must happen before EventBus registration and the init calls
     * that touch views, and bindListeners runs last so setting the starting page in
     * initHistoryList does not fire onPageSelected and flip sync.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        autoBindService = false;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        // Without this extra there is nothing to show, so the screen closes before any layout,
        // binding or event registration.
        lectureData = getIntent().getParcelableExtra("LECTURE_PPT_DATA");
        if (lectureData == null) {
            finish();
            return;
        }
        // The orientation and its matching layout are picked once, here. setDanmuEnabled keeps
        // this orientation, so it always matches the layout.
        if (lectureData.isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(2131558431);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(2131558432);
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initHeader();
        initAudioPlayer();
        initViews();
        bindListeners();
    }

    @Override
    protected void initStatusBar() {
    }

    /**
     * Unbinds the player only when a connection was made, which happens only for ended lectures,
     * and detaches the player listener so the service stops calling into this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (playServiceConnection != null) {
            unbindService(playServiceConnection);
        }
        if (playBinder != null) {
            playBinder.removeListener(audioListener);
            playBinder = null;
        }
        if (danmuAdapter != null) {
            danmuAdapter.release();
        }
    }

    /**
     * Launches the viewer; the data travels as a Parcelable under the same key onCreate reads.
     */
    public static void start(Context context, LecturePptData lectureData) {
        Intent intent = new Intent(context, LecturePPTActivity.class);
        intent.putExtra("LECTURE_PPT_DATA", lectureData);
        context.startActivity(intent);
    }

    /**
     * Reacts only to status events for this lecture. Shows a green-or-red banner text for success
     * or failure, hides the voice wave while the banner is up, and after 3000 ms hands off to
     * hideSendResult, which slides it out and lets the wave return.
     */
    @Subscribe
    public void onReceiveSendMsgStatusEvent(LectureMsgSendStatusEvent event) {
        if (lectureData == null || !event.lectureId.equals(lectureData.lectureId)) {
            return;
        }
        sendResultShown = true;
        if (event.isSentSuc) {
            sendResultTv.setRv_backgroundColor(getResources().getColor(R.color.black_alpha_75));
            sendResultTv.setText("1条消息已发送");
        } else {
            sendResultTv.setRv_backgroundColor(getResources().getColor(R.color.red_alpha_75));
            sendResultTv.setText("1条消息发送失败");
        }
        audioFrameView.setVisibility(View.GONE);
        AnimUtils.showViewFromR2L(sendResultTv);
        timerDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> hideSendResult(l), throwable -> {
                });
        disposables.add(timerDisposable);
    }

    @Subscribe
    public void onEvent(RecordingVoiceLvlEvent event) {
        // Any level event updates the flag, including stop events, so showAudioFrame knows whether
        // to bring the wave back.
        recordingActive = !event.isRecordingStop;
        // The wave only appears while recording and while no send-result banner is showing; the
        // level is fed to the visualizer only in that case.
        if (!event.isRecordingStop && !sendResultShown) {
            audioFrameView.setVisibility(View.VISIBLE);
            if (tipShown) {
                ToastUtils.showToast(context, "后台语音直播中...");
                tipShown = false;
            }
            recordingWaveView.receive(event.voiceLvl);
        } else {
            audioFrameView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread after the 3 s timer; the 300 ms post lets the slide-out animation
     * finish before the wave view returns.
     */
    private void hideSendResult(Long l) throws Exception {
        if (sendResultTv.getVisibility() == View.VISIBLE) {
            AnimUtils.hideViewFromL2R(sendResultTv);
            sendResultTv.postDelayed(() -> showAudioFrame(), 300);
        }
    }

    /**
     * Clears the banner flag first, so later level events can show the wave even if recording is
     * not active right now.
     */
    private void showAudioFrame() {
        sendResultShown = false;
        if (null != audioFrameView && recordingActive) {
            audioFrameView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        /*保持屏幕常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        /*取消屏幕常亮*/
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Always stores the material the audio reached, even with sync off, so that paging onto that
     * slide later can turn sync back on in onPageSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyscPptWithAudio(SysAudioWithPptEvent event) {
        if (lectureData == null || !lectureData.lectureId.equals(event.lectureId)) {
            return;
        }
        currentMaterialId = event.pId;
        if (pptSyncOn) {
            seekToMaterial(currentMaterialId);
        }
    }

    @Subscribe
    public void onEvent(CountdownTimerEvent event) {
        playSettingView.updateCountdown(event);
    }

    /**
     * Messages of a conversation still being restored from backup are skipped unless they arrived
     * by long polling. Instant messages go to the barrage first, including the user's own; only
     * messages from others with type 100 or above reach the vote handling.
     */
    @Subscribe
    public void onEvent(ImTypeMessageEvent event) {
        if (event == null) {
            return;
        }
        if (lectureData != null && MsgBackupManager.isInBackupMsg(lectureData.convId) && !event.longPollingMsg) {
            return;
        }
        if (event.message instanceof AVIMLectureInstantMessage) {
            dispatchInstantMessage((AVIMLectureInstantMessage) event.message);
        }
        if (MessageHelper.fromMe(event.message)) {
            return;
        }
        if (event.message.getMessageType() >= 100) {
            if (event.message instanceof AVIMLectureInstantMessage) {
                onVoteMessage((AVIMLectureInstantMessage) event.message);
            }
        }
    }

    /**
     * A new vote replaces lectureData.voteId, even with a null id, and loads its detail with no
     * delay, which shows the panel. A click update refreshes results only for the vote on screen,
     * and only when the panel is open and the user has already voted.
     */
    private void onVoteMessage(AVIMLectureInstantMessage imMessage) {
        String voteId;
        switch (imMessage.getCategory()) {
            case AVIMLectureInstantMessage.CATEGORY_VOTE:
                /* 新的投票发布 */
                voteId = imMessage.getVoteId();
                lectureData.voteId = voteId;
                if (voteId != null) {
                    loadVoteDetail(voteId, 0);
                }
                break;
            case AVIMLectureInstantMessage.CATEGORY_CLICK_VOTE:
                /* 投票结果更新, 如果本人已投票 */
                voteId = imMessage.getVoteId();
                if (voteId != null) {
                    if (voteId.equals(lectureData.voteId)) {
                        if (tppVoteView.isVoteOpen() && tppVoteView.isVoted()) {
                            fetchVoteDetail(voteId, 0, true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plain load: shows the panel (depending on delay) and rewires the vote button through
     * onVoteDetailLoaded.
     */
    private void loadVoteDetail(String voteId, long delayMills) {
        fetchVoteDetail(voteId, delayMills, false);
    }

    /**
     * The delay postpones delivery of the response, not the request; errors are ignored, so a
     * failed load leaves the panel as it was.
     */
    private void fetchVoteDetail(String voteId, long delayMills, boolean refreshFlag) {
        addDisposable(RestClient.getInstance().getLectureService().vodeDetail(voteId)
                .delay(delayMills, TimeUnit.MILLISECONDS)
                .compose(RxUtils.io_main())
                .subscribe(response -> onVoteDetailLoaded(voteId, refreshFlag, delayMills, response), throwable -> {}));
    }

    /**
     * With refreshFlag true only the panel content changes. Otherwise a delayed load (the 300 ms
     * startup load from layoutVoteView) keeps the panel hidden when the user already voted and
     * opens it when not; an immediate load from a new vote always opens it. Both then set up the
     * vote button.
     */
    private void onVoteDetailLoaded(String voteId, boolean refreshFlag, long delayMills, VoteDetailResponse response) throws Exception {
        VoteDataView dataView = response.detail;
        dataView.postVoteId = voteId;
        tppVoteView.showVote(response.title, dataView);
        if (!refreshFlag) {
            if (delayMills > 0) {
                if (response.detail.isVote) {
                    tppVoteView.setVisibility(View.GONE);
                } else {
                    tppVoteView.show();
                }
            } else {
                tppVoteView.show();
            }
            setupVote();
        }
    }


    /**
     * Only likes, new questions, new comments and vote events become barrage items; other
     * categories are ignored here.
     */
    private void dispatchInstantMessage(AVIMLectureInstantMessage instantMessage) {
        switch (instantMessage.getCategory()) {
            case AVIMLectureInstantMessage.CATEGORY_LIKE:
            case AVIMLectureInstantMessage.CATEGORY_NEW_QUESTION:
            case AVIMLectureInstantMessage.CATEGORY_NEW_COMMENT:
            case AVIMLectureInstantMessage.CATEGORY_VOTE:
            case AVIMLectureInstantMessage.CATEGORY_CLICK_VOTE:
                dispatchToBarrage(instantMessage);
                break;
        }
    }


    /**
     * danmuAdapter exists only for live lectures, so ended lectures never get barrage items.
     */
    private void dispatchToBarrage(AVIMLectureInstantMessage instantMessage) {
        if (danmuEnabled && null != danmuAdapter) {
            danmuAdapter.addItem(LectureMsgConverter.toLectureItem(instantMessage));
        }
    }

    /**
     * Shows one-based numbering, e.g. currentPage 0 with 12 slides gives "1/12"; the same text
     * goes to the header and the floating indicator.
     */
    protected void updatePageIndicator() {
        String pageTitle = String.format(Locale.getDefault(), "%d/%d", currentPage + 1, pagerAdapter.getCount());
        headerLayout.setTitle(pageTitle);
        sPageIndicator.setText(pageTitle);
    }

    /**
     * Keeps the thumbnail strip scroll, its highlighted item and pageIndex aligned with a chosen
     * page.
     */
    private void scrollToPage(int pos) {
        historyLayoutManager.scrollToPosition(pos);
        historyAdapter.setSelectedPosition(pos);
        pageIndex = pos;
    }

    private void bindListeners() {
        pptFoldGroup.setOnClickListener(v -> toggleFold(v));
        // Every page change, from a swipe, a thumbnail tap or a sync seek, updates the counter and
        // thumbnails and posts the new position so other screens can follow.
        imgsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updatePageIndicator();
                scrollToPage(position);
                EventBus.getDefault().post(new ChangePptPosFromFullPageEvent(lectureData == null ? "" : lectureData.lectureId, position));
                // Speakers of a live lecture never have sync flipped by paging; the rule applies
                // to listeners and to any ended lecture.
                if (lectureData.isLectureEnd || !lectureData.isSpeaker) {
                    // Leaving the audio's slide turns sync off. A seek caused by a sync event
                    // lands on a page whose id equals currentMaterialId, so it leaves sync on.
                    if (pptSyncOn) { /* 同步开关开着 */
                        String materialId = ppts.get(position).materialId;
                        if (materialId != null && !materialId.equals(currentMaterialId)) {
                            togglePptSync();
                        }
                    } else {                /*开关关着*/
                        // Landing on the audio's current slide turns sync back on, e.g. after the
                        // user returns to the slide being talked about.
                        if (ppts != null) {
                            String materialId = ppts.get(position).materialId;
                            if (materialId != null && materialId.equals(currentMaterialId)) {
                                togglePptSync();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rfPlaySetting.setOnClickListener(v -> showPlaySetting(v));
        playSettingView.setOnPlaySpeedChangedListener(speedIndex -> onPlaySpeedChanged(speedIndex));
    }


    protected void initViews() {
        setupSyncButton();
        setupBottomControls();
        initHistoryList();
        layoutVoteView();
    }


    private void initHeader() {
        headerLayout.setTitle(2131821047);
        headerLayout.setTitleColor(getResources().getColor(R.color.white));
        headerLayout.hideBottomLine();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setStatusBarPadding(true);
        headerLayout.showBackButton();
    }

    private void setupSyncButton() {
        if (lectureData.hasPptTimelines) {
            pptSyncBtn.setVisibility(View.VISIBLE);
            pptSyncBtn.setChecked(lectureData.isSysOpen);
            pptSyncDisIcon.setVisibility(View.GONE);
            pptSynnDescTv.setText(2131821309);
            llPptView.setEnabled(true);
            llPptView.setOnClickListener(v -> onSyncClick(v));
            pptSyncBtn.setOnStateChangedListener((button, isChecked) -> onSyncChanged(button, isChecked));
        } else {
            llPptView.setEnabled(false);
            pptSynnDescTv.setText(2131821306);
            pptSyncBtn.setVisibility(View.GONE);
            pptSyncDisIcon.setVisibility(View.VISIBLE);
        }

    }

    private void initAudioPlayer() {
        // Audio controls exist only for ended lectures. For live ones the service is never bound
        // and playBinder stays null.
        if (lectureData == null || !lectureData.isLectureEnd) {
            return;
        }
        // Progress maps linearly to time: progress 25 of max 100 on a 120000 ms audio shows 30000
        // ms. Touching the bar pauses through the service, and releasing it seeks to the same
        // ratio of the duration.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != currentAudio) {
                    float r = progress * 1.0f / seekBar.getMax();
                    currTime.setText(DateUtils.milliSecondsToFormatTimeString((long) (currentAudio.audio.getAudioDuration() * r)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (playBinder != null && null != currentAudio) {
                    playBinder.reportPause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playBinder != null && null != currentAudio) {
                    float r = seekBar.getProgress() * 1.0f / seekBar.getMax();
                    playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * r));
                }
            }
        });
        // Mirrors the service's playback into the play button, loading spinner, time labels and
        // seek bar; it is added to the binder on connect and removed on disconnect and destroy.
        audioListener = new AudioViewCallback() {
            @Override
            public void onPlayStateChanged(AudioView who, boolean isPlaying) {
                // Any play-state change stops the spinner and resets button, times and seek bar,
                // and forgets currentAudio.
                if (audioLoadingPb.getVisibility() == View.VISIBLE) {
                    audioLoadingPb.progressiveStop();
                    audioLoadingPb.setVisibility(View.GONE);
                }
                audioPlaying = false;
                ivPlay.setSelected(false);
                currTime.setText(DateUtils.milliSecondsToFormatTimeString(0));
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                currentAudio = null;
            }

            @Override
            public void onPositionChanged(AudioView who, int position) {
                // Skips the progress update for an audio with zero duration, which would divide by
                // zero in calcSeekProgress.
                if (null != who && 0L != who.audio.getAudioDuration()) {
                    seekBar.setProgress(calcSeekProgress(position));
                }
                currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
            }

            @Override
            public void onBufferingChanged(AudioView who, int position) {
                if (null != who) {
                    LecturePPTActivity.this.currentAudio = who;
                    totalTime.setText(DateUtils.milliSecondsToFormatTimeString(who.audio.getAudioDuration()));
                    currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
                    if (0 != who.audio.getAudioDuration()) {
                        seekBar.setProgress(calcSeekProgress(position));
                        seekBar.setSecondaryProgress(0);
                    }
                }
                // While buffering, the play button is disabled and the spinner shows until a non-4
                // progress state turns them back.
                audioLoadingPb.setVisibility(View.VISIBLE);
                ivPlay.setSelected(false);
                ivPlay.setEnabled(false);
                currentAudio = who;
            }

            @Override
            public void onAudioClicked(AudioView audioView) {
                audioPlaying = false;
                ivPlay.setSelected(false);
            }

            @Override
            public void onProgressChanged(AudioView audioView, int position, int playState) {
                // State 4 only refreshes times and the seek position; every other state marks
                // playback as running, stops the spinner and re-enables the play button.
                if (playState == 4) {
                    LecturePPTActivity.this.currentAudio = audioView;
                    if (null != audioView) {
                        totalTime.setText(DateUtils.milliSecondsToFormatTimeString(audioView.audio.getAudioDuration()));
                        currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
                        if (0 != audioView.audio.getAudioDuration()) {
                            seekBar.setProgress(calcSeekProgress(position));
                        }
                        seekBar.setSecondaryProgress(0);
                    }
                } else {
                    audioPlaying = true;
                    audioLoadingPb.progressiveStop();
                    audioLoadingPb.setVisibility(View.GONE);
                    ivPlay.setSelected(true);
                    ivPlay.setEnabled(true);
                }

            }

            @Override
            public void onControlsChanged(boolean enablePrev, boolean enableNext) {
            }

            @Override
            public void onSpeedIndexChanged(int speedIndex) {
                // A non-zero speed index is shown as secondary progress of ten units per step,
                // e.g. index 2 gives 20.
                if (speedIndex != 0) {
                    seekBar.setSecondaryProgress(speedIndex * 10);
                }
            }
        };
        // On connect the current playback state is read once from the binder so the controls match
        // audio that was already playing before this screen opened.
        playServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                playBinder = (PlayService.PlayBinder) service;
                playBinder.addListener(audioListener);
                restorePlayState(playBinder.getPlaybackState());
                invalidateOptionsMenu();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                invalidateOptionsMenu();
                if (playBinder != null) {
                    playBinder.removeListener(audioListener);
                }
            }
        };
        bindService(new Intent(LecturePPTActivity.this,
                PlayService.class), playServiceConnection, BIND_AUTO_CREATE);
    }

    private int calcSeekProgress(long position) {
        if (currentAudio != null && currentAudio.audio != null) {
            // Converts milliseconds to seek-bar units: position 30000 on a 120000 ms audio with
            // max 100 gives 25. Returns 0 without an audio; callers check the duration is non-zero
            // before calling.
            return (int) (position * 1.0f / currentAudio.audio.getAudioDuration() * seekBar.getMax());
        }
        return 0;
    }

    /**
     * Play/pause goes through startService with an explicit-package action instead of the binder,
     * so it works before the service connection is up. The skip buttons spin first and move the
     * bar when the spin ends.
     */
    @OnClick({R.id.iv_backward_15s, R.id.iv_play, R.id.iv_forward_15s})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_play) {
            Intent intent = new Intent();
            intent.setPackage(getPackageName());
            // audioPlaying also counts the loading state as playing (see restorePlayState), so a
            // tap during loading sends pause.
            if (audioPlaying) {
                intent.setAction("la.xinghui.hailuo.action.PAUSE");
            } else {
                intent.setAction("la.xinghui.hailuo.action.PLAY");
            }
            startService(intent);
        } else if (id == R.id.iv_forward_15s) {
            forward15sImg.setRotation(0f);
            forward15sImg.animate()
                    .rotation(360f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (null != currentAudio) {
                                // Units per 15 s: for 600000 ms and max 100, one unit is 6000 ms,
                                // ratio 2.5 rounds to 3, so the jump is 18 s. At least one unit is
                                // always moved, and SeekBar keeps the result within 0..max.
                                float ratio = 15000.0f / (currentAudio.audio.getAudioDuration() * 1.0f / seekBar.getMax());
                                int pcent = Math.round(ratio);
                                pcent = pcent == 0 ? 1 : pcent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    seekBar.setProgress(seekBar.getProgress() + pcent, true);
                                } else {
                                    seekBar.setProgress(seekBar.getProgress() + pcent);
                                }
                                // The seek is taken from the bar's new progress, not current
                                // position plus 15 s, so the audio lands on the rounded unit
                                // boundary.
                                if (playBinder != null) {
                                    float r = seekBar.getProgress() * 1.0f / seekBar.getMax();
                                    playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * r));
                                }
                            }
                        }
                    })
                    .start();
        } else if (id == R.id.iv_backward_15s) {
            backward15sImg.setRotation(0f);
            backward15sImg.animate()
                    .rotation(-360f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (null != currentAudio) {
                                // Same unit math as the forward skip, subtracted; progress below
                                // zero is held at 0, so a skip near the start seeks to the
                                // beginning.
                                float ratio = 15000.0f / (currentAudio.audio.getAudioDuration() * 1.0f / seekBar.getMax());
                                int pcent = Math.round(ratio);
                                pcent = pcent == 0 ? 1 : pcent;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    seekBar.setProgress(seekBar.getProgress() - pcent, true);
                                } else {
                                    seekBar.setProgress(seekBar.getProgress() - pcent);
                                }
                                if (playBinder != null) {
                                    float r = seekBar.getProgress() * 1.0f / seekBar.getMax();
                                    playBinder.seekTo((int) (currentAudio.audio.getAudioDuration() * r));
                                }
                            }
                        }
                    })
                    .start();
        }
    }


    /**
     * Linear search for the first slide with this material id; an unknown id, or no slides, leaves
     * the page unchanged. materialId must not be null, since equals is called on it.
     */
    public void seekToMaterial(String materialId) {
        int pos = -1;
        if (ppts != null) {
            for (int i = 0; i < ppts.size(); i++) {
                PptMaterialView ppt = ppts.get(i);
                if (materialId.equals(ppt.materialId)) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos != -1) {
            imgsViewPager.setCurrentItem(pos, true);
        }
    }

    /**
     * Builds one zoomable slide image per page; a single tap on the image shows or hides the
     * surrounding controls.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<PptMaterialView> {

        public PptPagerAdapter(Context context, List<PptMaterialView> data) {
            super(context, 2131559142, data);
        }

        private void onPhotoTap(View view, float x, float y) {
            toggleControls();
        }

        @Override
        protected void convert(ViewHolder holder, PptMaterialView item) {
            PhotoDraweeView photoDraweeView = (PhotoDraweeView) holder.getView(R.id.photo_view);
            // Lets the pager take the swipe when a zoomed image reaches its edge, so paging still
            // works while zoomed.
            photoDraweeView.setAllowParentInterceptOnEdge(true);
            photoDraweeView.setPhotoUri(Uri.parse(item.url));
            photoDraweeView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        }
    }

    private void initData() {
        ppts = lectureData.ppts;
        pageIndex = lectureData.curIndex;
        // The starting material id is read only when curIndex is a valid slide index; otherwise it
        // stays null until the first sync event.
        if (ppts != null && pageIndex >= 0 && pageIndex < ppts.size()) {
            currentMaterialId = lectureData.ppts.get(pageIndex).materialId;
        }
        pptSyncOn = lectureData.isSysOpen;
        // Both indexes start at curIndex; initHistoryList later moves the pager and strip there.
        currentPage = pageIndex;
        // Speakers get no sync panel; toggleControls also skips animating it for them.
        if (lectureData.isSpeaker) {
            llPptView.setVisibility(View.GONE);
        } else {
            llPptView.setVisibility(View.VISIBLE);
        }
        bottomFolded = lectureData.isLectureEnd;
    }

    private void initHistoryList() {
        // Horizontal strip with 5 dp transparent gaps between thumbnails; it and the pager share
        // the same ppts list.
        historyLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        historyRv.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(context)
                        .size(PixelUtils.dp2px(5f))
                        .colorResId(R.color.transparent)
                        .build());
        historyRv.setLayoutManager(historyLayoutManager);
        historyAdapter = new LecturePptItemAdapter(context, new ArrayList<PptMaterialView>());
        historyAdapter.setOnItemClickListener((adapter, holder, position) -> onHistoryItemClick(adapter, holder, position));
        historyRv.setAdapter(historyAdapter);
        pagerAdapter = new PptPagerAdapter(context, ppts);
        imgsViewPager.setAdapter(pagerAdapter);
        historyAdapter.setData(ppts);
        // setCurrentItem runs before bindListeners adds the page listener, so the thumbnail scroll
        // and counter are set by hand below.
        imgsViewPager.setCurrentItem(pageIndex);
        scrollToPage(pageIndex);
        updatePageIndicator();
    }

    /**
     * Only moves the pager; the page listener then syncs pageIndex, counter and thumbnails.
     */
    private void onHistoryItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        historyAdapter.setSelectedPosition(position);
        imgsViewPager.setCurrentItem(position, true);
    }

    private void onSyncChanged(SwitchButton button, boolean isChecked) {
        togglePptSync();
    }

    private void togglePptSync() {
        // Flip, update the switch, then broadcast, so listeners of PptSyncBtnOpenEvent see the new
        // value.
        pptSyncOn = !pptSyncOn;
        pptSyncBtn.setCheckedWithAnimation(pptSyncOn);
        EventBus.getDefault().post(new PptSyncBtnOpenEvent(lectureData.lectureId, pptSyncOn));
        if (pptSyncOn) {
            ToastUtils.showToast(context, "PPT翻页已与语音同步");
        } else {
            ToastUtils.showToast(context, "已取消PPT翻页与语音同步");
        }
    }

    private void onSyncClick(View view) {
        togglePptSync();
    }

    /**
     * Speed changes before the service connects are ignored.
     */
    private void onPlaySpeedChanged(int newSpeed) {
        if (playBinder != null) {
            playBinder.setPlayMode(newSpeed);
        }
    }

    /**
     * Opens the speed panel with the player's current mode, or mode 1 while no player is bound.
     */
    private void showPlaySetting(View view) {
        toggleControls();
        playSettingView.setLandScape(lectureData.isLandscape);
        if (playBinder == null) {
            playSettingView.showPanel(1);
        } else {
            playSettingView.showPanel(playBinder.getPlayMode());
        }
    }

    /**
     * Folding rotates the arrow to 180 and hides the bottom bar; unfolding rotates back and shows
     * it. Labels change when the rotation ends.
     */
    private void toggleFold(View v) {
        bottomFolded = !bottomFolded;
        if (bottomFolded) {
            foldIcon.animate()
                    .rotation(180f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            foldTv.setText(2131820934);
                        }
                    })
                    .start();
            // In landscape the right-side buttons move up 30 dp while the bottom bar is open, and
            // back when folded, only if the setting or download button is visible.
            if (lectureData.isLandscape) {
                if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)
                    llRightActions.animate()
                            .translationY(0f)
                            .setDuration(200)
                            .start();
            }
            AnimUtils.hideBottomViewWithAnim(frBottomLayout);
        } else {
            foldIcon.animate()
                    .rotation(0f)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            foldTv.setText(2131821564);
                        }
                    })
                    .start();
            if (lectureData.isLandscape) {
                if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)
                    llRightActions.animate()
                            .translationY(-PixelUtils.dp2px(30f))
                            .setDuration(200)
                            .start();
            }
            AnimUtils.showBottomViewWithAnim(frBottomLayout);
        }
    }

    private void openPptViewer(View v) {
        LectureViewPptActivity.start(context, lectureData.lectureId);
    }

    private void showGainPptDialog(View v) {
        new GainLecturePptDialog(context, lectureData.lectureId, lectureData.cmd, lectureData.email).show();
    }

    private void onDownloadClicked(View v) {
        LectureHelper.showErrorDialog(context);
    }

    /**
     * Download button: hidden for hosts, speakers and third-party lectures; for ended lectures it
     * opens the error dialog when cmd is empty or the gain-PPT dialog otherwise; for live lectures
     * it is shown, but only opens the slide viewer when showMaterial is set.
     */
    private void setupBottomControls() {
        if (lectureData.isHostOrSpeaker || lectureData.isThirdParty()) {
            rfPptDownload.setVisibility(View.GONE);
        } else {
            if (lectureData.isLectureEnd) {
                if (TextUtils.isEmpty(lectureData.cmd)) {
                    rfPptDownload.setVisibility(View.VISIBLE);
                    rfPptDownload.setOnClickListener((v) -> onDownloadClicked(v));
                } else {
                    rfPptDownload.setVisibility(View.VISIBLE);
                    rfPptDownload.setOnClickListener((v) -> showGainPptDialog(v));
                }
            } else {
                rfPptDownload.setVisibility(View.VISIBLE);
                if (lectureData.showMaterial) {
                    LectureHelper.setIconEnabled(context, pptDownloadIcon, lectureData.showMaterial);
                    pptDownloadIcon.setClickable(false);
                    rfPptDownload.setClickable(true);
                    rfPptDownload.setOnClickListener((v) -> openPptViewer(v));
                } else {
                    rfPptDownload.setClickable(false);
                }
            }
        }
        // Initial visibility of the bottom bar follows bottomFolded, so ended lectures start
        // folded.
        if (bottomFolded) {
            frBottomLayout.setVisibility(View.GONE);
        } else {
            frBottomLayout.setVisibility(View.VISIBLE);
        }
        // Ended lectures get the player bar and speed button but no barrage; live lectures get the
        // barrage and its toggle instead.
        if (lectureData.isLectureEnd) {
            rfPlaySetting.setVisibility(View.VISIBLE);
            playerControllerBar.setVisibility(View.VISIBLE);
            rfDanmu.setVisibility(View.GONE);
            if (bottomFolded) {
                foldIcon.setRotation(180);
                foldTv.setText(2131820934);
            } else {
                foldIcon.setRotation(0);
                foldTv.setText(2131821564);
            }
            barrageView.setVisibility(View.GONE);
        } else {
            rfPlaySetting.setVisibility(View.GONE);
            playerControllerBar.setVisibility(View.GONE);
            rfDanmu.setVisibility(View.VISIBLE);
            barrageView.setVisibility(View.VISIBLE);
            // One looping line of barrage items, drawn half transparent while controls are
            // visible; toggleControls switches between 0.5 and full alpha.
            BarrageView.Options barrageOptions = new BarrageView.Options();
            barrageOptions.setType(1);
            barrageOptions.setInterval(50L);
            barrageOptions.setSpeedRange(200, 0);
            barrageOptions.setLines(1);
            barrageOptions.setLoop(true);
            barrageView.setOptions(barrageOptions);
            barrageView.setAlpha(0.5f);
            // The only place the barrage adapter is made, so it exists for live lectures only;
            // tapping an item opens the full message list.
            danmuAdapter = new LectureMessageAdapter(context, lectureData.isLandscape);
            barrageView.setAdapter(danmuAdapter);
            danmuAdapter.setBinder((holder, item) -> onBarrageItemClick(holder, item));
            rfDanmu.setOnClickListener((v) -> onDanmuClicked(v));
        }
        // Each spacer next to a right-side button is hidden with its button so the column has no
        // empty gaps.
        if (rfPptDownload.getVisibility() == View.GONE) {
            rightPptSpace.setVisibility(View.GONE);
        }
        if (rfDanmu.getVisibility() == View.GONE) {
            rightDanmuSpace.setVisibility(View.GONE);
        }
        if (rfVote.getVisibility() == View.GONE) {
            rightVoteSpace.setVisibility(View.GONE);
        }
    }

    private void onDanmuClicked(View v) {
        setDanmuEnabled(!danmuEnabled);
    }

    /**
     * Setting the current state again does nothing. The requested orientation stays the one that
     * matches isLandscape in either state.
     */
    private void setDanmuEnabled(boolean enabled) {
        // Besides the icon and barrage visibility, the flag gates dispatchToBarrage, so messages
        // arriving while off are lost rather than queued.
        if (danmuEnabled == enabled) {
            return;
        }
        danmuEnabled = enabled;
        String displayText = enabled ? "弹幕已打开" : "弹幕已关闭";
        ToastUtils.showToast(context, displayText);
        if (enabled) {
            setRequestedOrientation(lectureData.isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lpDanmuIcon.setImageResource(2131230924);
            barrageView.setVisibility(View.VISIBLE);
        } else {
            setRequestedOrientation(lectureData.isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            lpDanmuIcon.setImageResource(2131230923);
            barrageView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full list of lecture messages, passing the tapped item's data along with the slide
     * data.
     */
    private void onBarrageItemClick(BarrageAdapter.ViewHolder holder, BarrageItem item) {
        AllLectureTransientMsgActivity.startWithPptData(context, lectureData, item.data);
    }

    /**
     * Rewired on every non-refresh vote load, so the listeners and button look always belong to
     * the latest vote: dark "voted" style or red "vote" style.
     */
    private void setupVote() {
        tppVoteView.setOnPostVoteListener((view, voteForm) -> postVote(view, voteForm));
        tppVoteView.setOnVoteCloseListener((view, opened) -> onVoteClose(view, opened));
        rightVoteSpace.setVisibility(View.VISIBLE);
        rfVote.setVisibility(View.VISIBLE);
        if (tppVoteView.isVoted()) {
            rfVote.setRv_backgroundColor(Color.parseColor("#292E33"));
            lplVoteTv.setText("已投");
        } else {
            rfVote.setRv_backgroundColor(Color.parseColor("#F52937"));
            lplVoteTv.setText("投票");
        }
        rfVote.setOnClickListener(v -> onVoteClicked(v));
    }

    /**
     * Hides the controls first so the vote panel opens over the bare slide.
     */
    private void onVoteClicked(View v) {
        toggleControls();
        tppVoteView.show();
    }

    /**
     * Sizes the vote panel, hides it, then loads the vote if one exists. In landscape a 381 dp
     * panel is centred: a 1000 px reading and 800 px panel give 100 px margins and an 800 px
     * width; smaller screens get no margins and the full width.
     */
    public void layoutVoteView() {
        int screenWidth = ScreenUtils.getScreenHeight(context);
        int voteWidth = PixelUtils.dp2px(381f);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tppVoteView.getLayoutParams();
        if (lectureData.isLandscape) {
            if (screenWidth >= voteWidth) {
                int margin = (screenWidth - voteWidth) / 2;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                tppVoteView.setViewWidth(screenWidth - 2 * margin);
            } else {
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                tppVoteView.setViewWidth(screenWidth);
            }
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            tppVoteView.setViewWidth(ScreenUtils.getScreenWidth(context));
        }
        tppVoteView.setVisibility(View.GONE);
        String voteId = lectureData.voteId;
        // Without a vote the panel, vote button and its spacer all stay hidden.
        if (voteId == null) {
            tppVoteView.setVisibility(View.GONE);
            rfVote.setVisibility(View.GONE);
            rightVoteSpace.setVisibility(View.GONE);
        } else {
            // The 300 ms delay marks this as the startup load, so onVoteDetailLoaded leaves the
            // panel closed when the user already voted.
            loadVoteDetail(voteId, 300);
        }
    }

    /**
     * Only failures show a toast; success goes to onVotePosted.
     */
    private void postVote(LectureVoteView view, LectureService.VoteForm voteForm) {
        addDisposable(RestClient.getInstance().getLectureService().postVote(voteForm)
                .compose(RxUtils.io_main())
                .subscribe(response -> onVotePosted(voteForm, response), throwable -> {
                    ToastUtils.showToast(context, "投票失败");
                }));
    }

    /**
     * Opening slides the panel in and refreshes results if the user already voted; closing slides
     * it out.
     */
    private void onVoteClose(View view, boolean opened) {
        if (opened) {
            AnimUtils.showBottomViewWithAnim(tppVoteView);
            if (tppVoteView.isVoted()) {
                fetchVoteDetail(lectureData.voteId, 0, true);
            }
        } else {
            AnimUtils.hideBottomViewWithAnim(tppVoteView);
        }
    }

    /**
     * Marks the button voted, shows the results, tags the detail with the vote id and posts the
     * whole response on EventBus for other screens.
     */
    private void onVotePosted(LectureService.VoteForm voteForm, VoteDetailResponse response) throws Exception {
        rfVote.setRv_backgroundColor(Color.parseColor("#292E33"));
        lplVoteTv.setText("已投");
        tppVoteView.showVoteWithFlag(response.title, response.detail, true);
        String voteId = voteForm.voteId;
        response.detail.postVoteId = voteId;
        EventBus.getDefault().post(response);
        // Adds the user's own vote as a barrage item locally.
        AVIMLectureInstantMessage votePostMessage = AVIMLectureInstantMessage.createClickVoteInstMsg(lectureData.lectureId, voteId, null);
        danmuAdapter.addItem(LectureMsgConverter.toLectureItem(votePostMessage));
    }

    /**
     * Header visibility is the state: visible means the controls are hidden now, otherwise shown.
     * Ended lectures animate the player bar with factor 2.1 when the bottom bar is also open, else
     * 1; live lectures move only the bottom bar.
     */
    private void toggleControls() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            barrageView.setAlpha(1f);
            AnimUtils.hideTopViewWithAnim(headerLayout);
            if (lectureData.isLectureEnd) {
                if (!bottomFolded) {
                    AnimUtils.hideBottomViewWithAnim(playerControllerBar, 2.1f);
                    AnimUtils.hideBottomViewWithAnim(frBottomLayout);
                } else {
                    AnimUtils.hideBottomViewWithAnim(playerControllerBar, 1f);
                }
            } else {
                AnimUtils.hideBottomViewWithAnim(frBottomLayout);
            }
            AnimUtils.showViewWithAlpahAnim(sPageIndicator);
            // Hidden controls also hide the status bar; showing them keeps the layout full screen
            // with the status bar visible.
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (!lectureData.isSpeaker) {
                AnimUtils.hideViewFromR2L(llPptView);
            }
            // The right-side column is animated only when at least one of its buttons is visible.
            if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE || rfVote.getVisibility() == View.VISIBLE) {
                AnimUtils.hideViewFromL2R(llRightActions);
            }
        } else {
            barrageView.setAlpha(0.5f);
            AnimUtils.showTopViewWithAnim(headerLayout);
            if (lectureData.isLectureEnd) {
                if (!bottomFolded) {
                    AnimUtils.showBottomViewWithAnim(playerControllerBar, 2.1f);
                    AnimUtils.showBottomViewWithAnim(frBottomLayout);
                } else {
                    AnimUtils.showBottomViewWithAnim(playerControllerBar, 1f);
                }
            } else {
                AnimUtils.showBottomViewWithAnim(frBottomLayout);
            }
            AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (!lectureData.isSpeaker) {
                AnimUtils.showViewFromL2R(llPptView);
            }
            if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE || rfVote.getVisibility() == View.VISIBLE) {
                AnimUtils.showViewFromR2L(llRightActions);
            }
        }
    }

    /**
     * Fills the controls from the player's saved state when the service connects. State 1 shows
     * the spinner with play disabled and state 2 shows the button as playing; both set
     * audioPlaying true, and any other state is idle.
     */
    @Override
    protected void restorePlayState(Bundle savedState) {
        int playingState = savedState.getInt("PLAYING_STATE");
        int currentPosition = savedState.getInt("CURRENT_PLAY_POSITION", 0);
        savedState.getInt("PLAYING_POSITION_IN_LIST", 0);
        AudioView audioView = savedState.getParcelable("PLAYING_ITEM");
        if (playingState == 1 || playingState == 2) {
            if (playingState == 1) {
                audioLoadingPb.setVisibility(View.VISIBLE);
                ivPlay.setEnabled(false);
                ivPlay.setSelected(false);
            } else {
                audioLoadingPb.setVisibility(View.GONE);
                ivPlay.setEnabled(true);
                ivPlay.setSelected(true);
            }
            this.audioPlaying = true;
        } else {
            this.audioPlaying = false;
            audioLoadingPb.setVisibility(View.GONE);
            ivPlay.setEnabled(true);
            ivPlay.setSelected(false);
        }
        // The seek bar is set only for an audio with non-zero duration, e.g. position 30000 of
        // 120000 ms with max 100 gives 25.
        currentAudio = audioView;
        if (null != currentAudio) {
            totalTime.setText(DateUtils.milliSecondsToFormatTimeString(currentAudio.audio.getAudioDuration()));
            currTime.setText(DateUtils.milliSecondsToFormatTimeString(currentPosition));
            if (0 != currentAudio.audio.getAudioDuration()) {
                seekBar.setProgress(calcSeekProgress(currentPosition));
            }
        }
    }

}
