/*
 * Shows a lecture's slide images full screen in landscape, with a horizontal thumbnail strip and,
 * for an ended lecture with audio, playback controls tied to RtcAudioPlayService. onCreate reads
 * the RtcLecturePptData from the launch intent, then sets up the header, the audio binding, the
 * control visibility and the pagers, and registers listeners last. The ViewPager and the thumbnail
 * strip share pptList, and they stay in step through currentPptIndex, scrollToPage and
 * updatePageIndicator. Service callbacks and restorePlayState drive the seek bar, time labels and
 * play button, while EventBus events add or select slides while the lecture is not playing live.
 * Taps on a slide or the poster call toggleChrome to hide or show the header and bottom bars.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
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
import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.view.HackyViewPager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.view.photodraweeview.PhotoDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.entity.event.lecture.ChangePptPosFromFullPageEvent;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.media.RtcAudioPlayService;
import la.xinghui.hailuo.media.AudioViewCallback;
import la.xinghui.hailuo.ui.alive.model.RtcLecturePptData;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.lecture.message.LectureMessageAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtcLecturePPTActivity extends BaseActivity {

    /**
     * Puts the data under "LECTURE_PPT_DATA", the key onCreate reads back; if that extra comes
     * back null, the activity finishes at once.
     */
    public static void launch(Context c, RtcLecturePptData data) {
        Intent intent = new Intent(c, RtcLecturePPTActivity.class);
        intent.putExtra("LECTURE_PPT_DATA", data);
        c.startActivity(intent);
    }

    @BindView(2131362882)
    HeaderLayout headerLayout;
    @BindView(2131362984)
    SimpleDraweeView imgsPosterIcon;
    @BindView(2131362985)
    HackyViewPager imgsViewPager;
    @BindView(2131364302)
    RoundFrameLayout rfPptDownload;
    @BindView(2131362779)
    View frContent;

    @BindView(2131364303)
    Space rightPptSpace;
    //pp折叠控制按钮
    @BindView(2131363924)
    View pptFoldGroup;
    @BindView(2131362765)
    ImageView foldIcon;
    @BindView(2131362766)
    TextView foldTv;


    @BindView(2131362776)
    FrameLayout frBottomLayout;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(2131362058)
    CircularProgressBar audioLoadingPb;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.curr_time)
    TextView currTime;
    @BindView(R.id.total_time)
    TextView totalTime;
    @BindView(2131362085)
    ImageView backward15sImg;
    @BindView(2131362771)
    ImageView forward15sImg;
    @BindView(2131364301)
    RoundFrameLayout rfPlaySetting;

    @BindView(2131364298)
    RoundFrameLayout rfDanmu;
    @BindView(2131364318)
    Space rightDanmuSpace;

    @BindView(2131363147)
    BarrageView barrageView;

    @BindView(2131364541)
    RoundTextView sPageIndicator;
    @BindView(2131363885)
    RoundConstrainLayout playerControllerBar;

    @BindView(2131362895)
    RecyclerView historyRv;

    @BindView(2131363878)
    AudioPlaySettingView playSettingView;
    @BindView(2131363419)
    LinearLayout llRightActions;
    @BindView(2131363506)
    ImageView lpDanmuIcon;
    /**
     * Created in setupPagers, so scrollToPage can only run after initUi.
     */
    private LinearLayoutManager layoutManager;
    private RtcLecturePptItemAdapter historyAdapter;

    private RtcLecturePptData pptData;

    /**
     * The ppts list from pptData, passed to both adapters; addPpt appends to it and creates it
     * when it is null.
     */
    private List<RTCLecturePPTView> pptList;
    private PptPagerAdapter pagerAdapter;
    private List<RTCPPTStampView> stampList;
    private LectureMessageAdapter barrageController;

    /**
     * Zero-based page shown in the pager; updatePageIndicator displays it plus one.
     */
    protected int currentPptIndex = -1;
    /**
     * Starts as pptData.currentIndex and is then overwritten by scrollToPage with each page
     * scrolled to.
     */
    private int initialPageIndex = -1;

    /**
     * Chooses whether the play button sends pause or play; set by service callbacks and by
     * restorePlayState.
     */
    private boolean isPlaying = false;

    /**
     * Assigned in onServiceConnected and cleared in onDestroy; every use checks for null because
     * binding is asynchronous and happens only for ended lectures with audio.
     */
    private RtcAudioPlayService.PlayerBinder playService = null;
    private AudioViewCallback playServiceListener;

    private ServiceConnection playServiceConnection = null;
    /**
     * Item last reported by the service; its duration is the base of every conversion between seek
     * bar progress and milliseconds, and null disables that math.
     */
    private AudioView playingAudio = null;

    /**
     * True while the bottom strip frBottomLayout is hidden; toggleFold flips it and toggleChrome
     * reads it.
     */
    private boolean isFolded = true;

    private void initAudioPlayer() {
        // Playback controls exist only for an ended lecture with audio. Otherwise the service is
        // never bound, playService stays null and playServiceConnection stays null, so onDestroy
        // skips the unbind.
        if (pptData == null || !pptData.lectureEnd || pptData.audio == null) return;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playingAudio != null) {
                    // Converts thumb position to milliseconds as duration * progress / max, e.g.
                    // 600000 ms with progress 25 of 100 gives 150000 ms, so the label follows the
                    // drag before any seek happens.
                    currTime.setText(DateUtils.milliSecondsToFormatTimeString((long) (playingAudio.audio.getAudioDuration() * (progress * 1.0f / seekBar.getMax()))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The actual seek waits for the thumb to be released in onStopTrackingTouch, so
                // dragging only moves the label.
                if (playService == null || playingAudio == null) return;
                playService.reportSuspend();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playService == null || playingAudio == null) return;
                // Same formula as the label: the release position becomes the seek target in
                // milliseconds.
                playService.seekTo((int) (playingAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
            }
        });

        playServiceListener = new AudioViewCallback() {

            @Override
            public void onSpeedIndexChanged(int speedIndex) {
                // Index 0 leaves the secondary progress untouched; any other index is scaled by
                // ten, e.g. index 3 gives 30.
                if (speedIndex != 0)
                    seekBar.setSecondaryProgress(speedIndex * 10);
            }

            @Override
            public void onPlayStateChanged(AudioView audioMessage, boolean completed) {
                // Whatever the completed flag, the controls are reset to zero and playingAudio is
                // cleared, so progressForTime returns 0 until the service reports an item again.
                if (audioLoadingPb.getVisibility() == View.VISIBLE) {
                    audioLoadingPb.progressiveStop();
                    audioLoadingPb.setVisibility(View.GONE);

                }
                isPlaying = false;
                ivPlay.setSelected(false);
                currTime.setText(DateUtils.milliSecondsToFormatTimeString(0));
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                playingAudio = null;
            }

            @Override
            public void onProgressChanged(AudioView playingAudio, int position, int state) {
                // State 4 refreshes the labels and bar and adopts the item; every other state is
                // handled as playback under way, so the spinner stops and the play button becomes
                // selected and enabled.
                if (state == 4) {
                    if (playingAudio != null) {
                        totalTime.setText(DateUtils.milliSecondsToFormatTimeString(playingAudio.audio.getAudioDuration()));
                        currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
                        seekBar.setProgress(progressForTime(position));
                        seekBar.setSecondaryProgress(0);
                    }
                    // The qualified name is needed because the parameter shadows the field.
                    RtcLecturePPTActivity.this.playingAudio = playingAudio;
                } else {
                    isPlaying = true;
                    audioLoadingPb.progressiveStop();
                    audioLoadingPb.setVisibility(View.GONE);
                    ivPlay.setSelected(true);
                    ivPlay.setEnabled(true);
                }
            }

            @Override
            public void onBufferingChanged(AudioView playingAudio, int position) {
                if (playingAudio != null) {
                    totalTime.setText(DateUtils.milliSecondsToFormatTimeString(playingAudio.audio.getAudioDuration()));
                    currTime.setText(DateUtils.milliSecondsToFormatTimeString(position));
                    // Skips the bar update when the duration is 0, since progressForTime divides
                    // by it.
                    if (playingAudio.audio.getAudioDuration() != 0) {
                        seekBar.setProgress(progressForTime(position));
                        seekBar.setSecondaryProgress(0);
                    }
                }

                // While buffering, the spinner shows and the play button stays disabled until a
                // non-4 progress callback enables it again.
                audioLoadingPb.setVisibility(View.VISIBLE);

                ivPlay.setSelected(false);

                ivPlay.setEnabled(false);

                RtcLecturePPTActivity.this.playingAudio = playingAudio;
            }

            @Override
            public void onPositionChanged(AudioView playingAudio, int currentPosition) {
                if (playingAudio != null && playingAudio.audio.getAudioDuration() != 0)
                    seekBar.setProgress(progressForTime(currentPosition));
                currTime.setText(DateUtils.milliSecondsToFormatTimeString(currentPosition));
            }

            @Override
            public void onControlsChanged(boolean hasPrevious, boolean hasNext) {

            }

            @Override
            public void onAudioClicked(AudioView audioView) {
                // Resets only the play flag and button; the seek bar and labels keep their values.
                isPlaying = false;
                ivPlay.setSelected(false);

            }
        };
        playServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the listener is detached; playService keeps its reference until onDestroy.
                invalidateOptionsMenu();
                if (playService != null) {
                    playService.removeListener(playServiceListener);

                }
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the service's onBind returns a PlayerBinder; restorePlayState
                // then aligns the controls with the service's current playback info before any
                // callback arrives.
                playService = (RtcAudioPlayService.PlayerBinder) service;
                playService.addListener(playServiceListener);
                restorePlayState(playService.getPlaybackInfo());

            }
        };
        Intent intent = new Intent(this, RtcAudioPlayService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds through the
        // same connection object.
        bindService(intent, playServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Maps milliseconds to bar units as time / duration * max, e.g. 90000 ms of 600000 ms on a bar
     * of 1000 gives 150; returns 0 when no item or audio is known.
     */
    private int progressForTime(long time) {
        if (playingAudio != null && playingAudio.audio != null)
            return (int) ((time * 1.0f / playingAudio.audio.getAudioDuration()) * seekBar.getMax());
        return 0;
    }

    private void handleLectureMessage(AVIMLectureInstantMessage msg) {
        msg.getCategory();
    }

    /**
     * The download button and the fold group, icon and label are set to GONE here, while the strip
     * follows isFolded. Ended lectures show the player bar and the play-setting button, with the
     * fold icon turned 180 degrees when folded. Both branches hide the danmu button and the
     * barrage, and each spacer is hidden when its button is hidden.
     */
    private void updateControlVisibility() {
        rfPptDownload.setVisibility(View.GONE);
        pptFoldGroup.setVisibility(View.GONE);
        foldIcon.setVisibility(View.GONE);
        foldTv.setVisibility(View.GONE);
        if (isFolded) {
            frBottomLayout.setVisibility(View.GONE);
        } else {
            frBottomLayout.setVisibility(View.VISIBLE);
        }

        if (pptData.lectureEnd) {
            rfPlaySetting.setVisibility(View.VISIBLE);
            playerControllerBar.setVisibility(View.VISIBLE);
            rfDanmu.setVisibility(View.GONE);
            if (isFolded) {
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
            rfDanmu.setVisibility(View.GONE);
            barrageView.setVisibility(View.GONE);
        }
        if (rfPptDownload.getVisibility() == View.GONE) {
            rightPptSpace.setVisibility(View.GONE);
        }
        if (rfDanmu.getVisibility() == View.GONE) {
            rightDanmuSpace.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before initAudioPlayer and initUi, which read the fields it fills.
     */
    private void readPptData() {
        pptList = pptData.ppts;
        stampList = pptData.pptStamps;
        initialPageIndex = pptData.currentIndex;
        String pptId = null;
        if (pptList != null && initialPageIndex >= 0 && initialPageIndex < pptList.size())
            pptId = pptData.ppts.get(initialPageIndex).pptId;
        currentPptIndex = initialPageIndex;
        // Folded for ended or not-playing lectures, e.g. lectureEnd false and playing true gives
        // false, so the strip starts visible.
        isFolded = pptData.lectureEnd || !pptData.playing;
    }

    private void setupHeader() {
        HeaderLayout header = headerLayout;
        header.setTitleColor(getResources().getColor(R.color.white));
        header.hideBottomLine();
        header.setBackButtonIcon(R.drawable.btn_nav_back_white);
        header.setStatusBarPadding(true);
        header.showBackButton();
    }

    /**
     * Runs last in onCreate, so the setCurrentItem in setupPagers fires no page change and posts
     * no ChangePptPosFromFullPageEvent for the starting page.
     */
    private void bindListeners() {
        pptFoldGroup.setOnClickListener(v -> toggleFold(v));
        imgsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each selected page updates the index, the indicator and the strip; the position
                // event is posted only when the lecture is not playing live.
                currentPptIndex = position;
                updatePageIndicator();
                scrollToPage(position);
                if (!pptData.playing)
                    EventBus.getDefault().post(new ChangePptPosFromFullPageEvent(pptData == null ? "" : pptData.lectureId, position));

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        rfPlaySetting.setOnClickListener(v -> onPlaySettingClick(v));
        playSettingView.setOnPlaySpeedChangedListener(speed -> onSpeedChanged(speed));
    }

    private void setupPagers() {
        // && binds tighter than ||: swiping is locked when neither playing nor owner, or whenever
        // the lecture has ended, e.g. an owner on a not-playing, not-ended lecture can swipe.
        imgsViewPager.setLocked(!pptData.playing && !pptData.isOwner || pptData.lectureEnd);

        layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        VerticalDividerItemDecoration decoration = new VerticalDividerItemDecoration.Builder(this.context)
                .size(PixelUtils.dp2px(5))
                .colorResId(R.color.transparent)
                .build();
        historyRv.addItemDecoration(decoration);
        historyRv.setLayoutManager(layoutManager);
        // Starts empty and is filled by setData below, once the pager adapter exists.
        historyAdapter = new RtcLecturePptItemAdapter(this.context, new ArrayList<>());
        historyAdapter.setOnItemClickListener((adapter, holder, position) -> onHistoryItemClick(adapter, holder, position));
        historyRv.setAdapter(historyAdapter);

        pagerAdapter = new PptPagerAdapter(this.context, pptList);
        imgsViewPager.setAdapter(pagerAdapter);

        historyAdapter.setData(pptList);
        // Positions the pager and strip before listeners exist; ViewPager clamps an index outside
        // 0..count-1 to the nearest valid page.
        imgsViewPager.setCurrentItem(initialPageIndex);
        scrollToPage(initialPageIndex);
        updatePageIndicator();
        // With no slides, the poster takes the pager's place and a tap on it toggles the chrome.
        if (pptList == null || pptList.isEmpty()) {
            imgsViewPager.setVisibility(View.GONE);
            imgsPosterIcon.setVisibility(View.VISIBLE);
            imgsPosterIcon.setImageURI(pptData.poster);
            imgsPosterIcon.setOnClickListener(v -> onPosterClick(v));
        } else {
            imgsViewPager.setVisibility(View.VISIBLE);
            imgsPosterIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Flips isFolded, turns the icon over 200 ms and changes the label only when the rotation
     * ends. When autoStart is set and a right-side button is visible, the action column moves up
     * 30 dp while the strip is open and returns to 0 when folded.
     */
    private void toggleFold(View v) {
        isFolded = !isFolded;
        if (isFolded) {
            foldIcon.animate().rotation(180).setDuration(200).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    foldTv.setText(2131820934);
                }
            }).start();
            if (pptData.autoStart && (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)) {
                llRightActions.animate().translationY(0).setDuration(200).start();
            }
            AnimUtils.hideBottomViewWithAnim(frBottomLayout);
        } else {
            foldIcon.animate().rotation(0).setDuration(200).setListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    foldTv.setText(2131821564);
                }
            }).start();
            if (pptData.autoStart && (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)) {
                llRightActions.animate().translationY(-PixelUtils.dp2px(30)).setDuration(200).start();
            }
            AnimUtils.showBottomViewWithAnim(frBottomLayout);
        }
    }

    private void onPlaySettingClick(View v) {
        // Hides or shows the chrome first, then opens the panel at the service's mode, or at mode
        // 1 when the service is not bound.
        toggleChrome();
        playSettingView.setLandScape(pptData.autoStart);
        if (playService == null) {
            playSettingView.showPanel(1);
        } else {
            playSettingView.showPanel(playService.getMode());
        }

    }

    /**
     * Ignored when the service is not bound.
     */
    private void onSpeedChanged(int speedIndex) {
        if (playService != null) {
            playService.setMode(speedIndex);
        }

    }

    private void onHistoryItemClick(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // The pager's onPageSelected then calls scrollToPage for the same position, so the strip
        // and indicator follow.
        historyAdapter.setSelectedPosition(position);
        imgsViewPager.setCurrentItem(position, true);
    }

    private void onPosterClick(View v) {
        toggleChrome();
    }

    /**
     * Also records the page in initialPageIndex, which thus holds the last page scrolled to.
     */
    private void scrollToPage(int index) {
        layoutManager.scrollToPosition(index);
        historyAdapter.setSelectedPosition(index);
        initialPageIndex = index;
    }

    /**
     * Header visibility serves as the state flag. Hiding slides the header up and the bottom bars
     * down, fades in the page indicator in place of the header title and requests full screen;
     * showing reverses each step. For ended lectures the player bar moves with factor 2.1 when the
     * strip is open and 1 when folded.
     */
    private void toggleChrome() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            barrageView.setAlpha(1f);
            AnimUtils.hideTopViewWithAnim(headerLayout);
            if (pptData.lectureEnd) {
                if (!isFolded) {
                    AnimUtils.hideBottomViewWithAnim(playerControllerBar, 2.1f);
                    AnimUtils.hideBottomViewWithAnim(frBottomLayout);
                } else {
                    AnimUtils.hideBottomViewWithAnim(playerControllerBar, 1f);
                }
            } else {
                if (pptData.playing)
                    AnimUtils.hideBottomViewWithAnim(frBottomLayout);
            }
            // The indicator has text only when updatePageIndicator has set it, so other viewers
            // never see it fade.
            if (!TextUtils.isEmpty(sPageIndicator.getText())) {
                AnimUtils.showViewWithAlpahAnim(sPageIndicator);
            }
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)
                AnimUtils.hideViewFromL2R(llRightActions);
        } else {
            barrageView.setAlpha(0.5f);
            AnimUtils.showTopViewWithAnim(headerLayout);
            if (pptData.lectureEnd) {
                if (!isFolded) {
                    AnimUtils.showBottomViewWithAnim(playerControllerBar, 2.1f);
                    AnimUtils.showBottomViewWithAnim(frBottomLayout);
                } else {
                    AnimUtils.showBottomViewWithAnim(playerControllerBar, 1f);
                }
            } else {
                if (pptData.playing)
                    AnimUtils.showBottomViewWithAnim(frBottomLayout);
            }
            if (!TextUtils.isEmpty(sPageIndicator.getText())) {
                AnimUtils.hideViewWithAlpahAnim(sPageIndicator);
            }
            frContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (rfPlaySetting.getVisibility() == View.VISIBLE || rfPptDownload.getVisibility() == View.VISIBLE)
                AnimUtils.showViewFromR2L(llRightActions);
        }
    }

    /**
     * Called after initAudioPlayer, so the player bar visibility is settled before the pagers are
     * built.
     */
    protected void initUi() {
        updateControlVisibility();
        setupPagers();
    }


    @Override
    protected void restorePlayState(Bundle playbackInfo) {
        int playingState = playbackInfo.getInt("PLAYING_STATE");
        int currentPos = playbackInfo.getInt("CURRENT_PLAY_POSITION", 0);
        int position = playbackInfo.getInt("PLAYING_POSITION_IN_LIST", 0);
        AudioView currentMessage = playbackInfo.getParcelable("PLAYING_ITEM");

        if (playingState == 2 || playingState == 1) {
            if (playingState == 1) {
                audioLoadingPb.setVisibility(View.VISIBLE);
                ivPlay.setEnabled(false);
                ivPlay.setSelected(false);
            } else {
                audioLoadingPb.setVisibility(View.GONE);
                ivPlay.setEnabled(true);
                ivPlay.setSelected(true);
            }

            isPlaying = true;

        } else {
            isPlaying = false;
            audioLoadingPb.setVisibility(View.GONE);
            ivPlay.setEnabled(true);
            ivPlay.setSelected(false);

        }
        playingAudio = currentMessage;
        if (playingAudio != null) {
            totalTime.setText(DateUtils.milliSecondsToFormatTimeString(playingAudio.audio.getAudioDuration()));
            currTime.setText(DateUtils.milliSecondsToFormatTimeString(currentPos));
            if (playingAudio.audio.getAudioDuration() != 0)
                seekBar.setProgress(progressForTime(currentPos));
        }
    }


    /**
     * Linear search for the first slide with this id; equals is called on pptId, so it must not be
     * null, and an unknown id leaves the pager where it is.
     */
    public void selectPptById(String pptId) {
        int index = -1;
        if (pptList != null) {
            for (int i = 0; i < pptList.size(); i++) {
                if (pptId.equals(pptList.get(i).pptId)) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            imgsViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * A known id only moves the pager to that slide. An unknown one appends a new view, creating
     * the adapter when needed, and selectPptById then finds it at the last index. The poster is
     * replaced by the pager in both cases.
     */
    public void addPpt(PptStampEntity stamp) {
        int index = -1;
        if (pptList != null) {
            for (int i = 0; i < pptList.size(); i++) {
                if (stamp.pptId.equals(pptList.get(i).pptId)) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            if (pptList == null)
                pptList = new ArrayList<>();
            RTCLecturePPTView pptView = new RTCLecturePPTView(stamp);
            pptList.add(pptView);
            if (pagerAdapter == null) {
                pagerAdapter = new PptPagerAdapter(this.context, pptList);
                imgsViewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.add(pptView);
            }
            selectPptById(stamp.pptId);

        } else {
            imgsViewPager.setCurrentItem(index, true);
        }

        if (imgsViewPager.getVisibility() == View.GONE) {
            imgsViewPager.setVisibility(View.VISIBLE);
            imgsPosterIcon.setVisibility(View.GONE);
        }
    }

    protected void updatePageIndicator() {
        // Only an owner browsing a lecture that is neither playing nor ended sees the indicator,
        // e.g. index 2 of 10 slides gives "3/10"; pagerAdapter is created in setupPagers before
        // this first runs.
        if (!pptData.playing && pptData.isOwner && !pptData.lectureEnd && pptList != null && !pptList.isEmpty()) {
            String title = String.format(Locale.getDefault(), "%d/%d", currentPptIndex + 1, pagerAdapter.getCount());
            headerLayout.setTitle(title);
            sPageIndicator.setText(title);
        }
    }

    /**
     * A null URL keeps whatever image the poster already shows.
     */
    public void showDefaultPoster(String posterUrl) {
        imgsPosterIcon.setVisibility(View.VISIBLE);
        if (posterUrl != null) {
            imgsPosterIcon.setImageURI(posterUrl);
        }
        imgsViewPager.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_play, R.id.backward_15s_img, R.id.forward_15s_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:

                if (isPlaying) {
                    // Play and pause go to the service through static sends rather than the
                    // binder, and the button state comes back later through the callbacks.
                    RtcAudioPlayService.sendPause(context);
                } else {
                    RtcAudioPlayService.sendPlay(context);
                }
                break;
            case R.id.backward_15s_img:
                backward15sImg.setRotation(0);
                backward15sImg.animate().rotation(-360).setDuration(300).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (playingAudio != null) {
                            // Step in bar units is 15000 ms divided by the milliseconds per unit,
                            // e.g. 600000 ms on a bar of 1000 is 600 ms per unit, so step 25; very
                            // long audio rounds to 0, which is raised to 1.
                            int step = Math.round(15000f / (playingAudio.audio.getAudioDuration() * 1f / seekBar.getMax()));
                            if (step == 0)
                                step = 1;
                            // The animated setProgress overload exists only from API 24; SeekBar
                            // clamps the result to 0, and the seek uses that clamped progress.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                seekBar.setProgress(seekBar.getProgress() - step, true);
                            } else {
                                seekBar.setProgress(seekBar.getProgress() - step);
                            }

                            if (playService != null) {
                                playService.seekTo((int) (playingAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
                            }
                        }
                    }
                }).start();
                break;
            case R.id.forward_15s_img:
                forward15sImg.setRotation(0);
                forward15sImg.animate().rotation(360).setDuration(300).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (playingAudio != null) {
                            // Same step as the backward button; here SeekBar clamps the sum to its
                            // max before the seek target is computed.
                            int step = Math.round(15000f / (playingAudio.audio.getAudioDuration() * 1f / seekBar.getMax()));
                            if (step == 0)
                                step = 1;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                seekBar.setProgress(seekBar.getProgress() + step, true);
                            } else {
                                seekBar.setProgress(seekBar.getProgress() + step);
                            }
                            if (playService != null) {
                                playService.seekTo((int) (playingAudio.audio.getAudioDuration() * (seekBar.getProgress() * 1.0f / seekBar.getMax())));
                            }

                        }
                    }
                }).start();
                break;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs; this activity binds the audio service itself in
        // initAudioPlayer.
        autoBindService = false;
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        pptData = getIntent().getParcelableExtra("LECTURE_PPT_DATA");
        if (pptData == null) {
            finish();
            return;
        }
        // Forced to landscape; the SuppressLint above silences lint's warning about a locked
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(2131558502);
        ButterKnife.bind(this);
        // Registered before the data is read; onDestroy unregisters first.
        EventBus.getDefault().register(this);
        readPptData();
        setupHeader();
        initAudioPlayer();
        initUi();
        bindListeners();
    }


    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onDestroy() {
        // Unbinds first, then detaches the listener and drops both references.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (playServiceConnection != null) {
            unbindService(playServiceConnection);
            playServiceConnection = null;
        }
        if (playService != null) {
            playService.removeListener(playServiceListener);
            playService = null;
            playServiceListener = null;
        }
        if (barrageController != null)
            barrageController.release();
    }

    @Subscribe
    public void onEvent(CountdownTimerEvent event) {
        // Forwards the countdown to the play-setting panel.
        playSettingView.updateCountdown(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is kept on only while the activity is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyscPptWithAudio(SysAudioWithPptEvent event) {
        // Runs on the main thread and reacts only to events for this lecture while it is not
        // playing live; a default slide shows as the poster, any other is added or selected.
        if (pptData != null && pptData.lectureId.equals(event.lectureId)) {
            String pid= event.pId;
            if (!pptData.playing) {
                PptStampEntity entity = new PptStampEntity();
                entity.pptId = event.pId;
                entity.url = event.pptUrl;
                if (entity.isDefaultPpt()) {
                    showDefaultPoster(entity.url);
                } else {
                    addPpt(entity);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(ImTypeMessageEvent e) {
        if (e == null) return;
        if (e.message instanceof AVIMLectureInstantMessage) {
            handleLectureMessage((AVIMLectureInstantMessage) e.message);
        }
        if (MessageHelper.fromMe(e.message)) return;
    }

    /**
     * Binds each slide to a zoomable image; allowing the parent to intercept at the edge lets the
     * ViewPager take the swipe once a zoomed image reaches its border, and a tap toggles the
     * chrome.
     */
    private class PptPagerAdapter extends QuickPagerAdapter<RTCLecturePPTView> {
        public PptPagerAdapter(Context context, List<RTCLecturePPTView> data) {
            super(context, 2131559142, data);
        }

        @Override
        protected void convert(ViewHolder vh, RTCLecturePPTView data) {
            PhotoDraweeView pptImgView = (PhotoDraweeView) vh.getView(R.id.ppt_img);
            pptImgView.setAllowParentInterceptOnEdge(true);
            pptImgView.setPhotoUri(Uri.parse(data.url));
            pptImgView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        }

        private void onPhotoTap(View view, float x, float y) {
            toggleChrome();
        }
    }
}
