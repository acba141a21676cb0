/*
 * Shows a live lecture's slides as swipeable pages, with a page indicator, an auto-hiding bottom
 * bar, a status overlay, placeholder or hint text and audio or player controls. bindLecture or
 * bindDetail supply the lecture, the slide list, the recorded slide stamps and the speaker and
 * host flags. Incoming slide stamps go through addStamp. It either shows the default cover or
 * switches the pager, at once or after a delay through the player or audio controller. switchToPpt
 * posts an EventBus event and moves the pager, and slides the speaker drags to are reported back
 * through PptOperListener. lecture must be bound before any switch, setStyle must come before
 * setPptMode or onDetach, and userVideoView must be assigned by the caller whenever PPT style is
 * active.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.avoscloud.leanchatlib.event.SysAudioWithPptEvent;
import com.avoscloud.leanchatlib.leancloud.AVIMControlMessage;
import com.avoscloud.leanchatlib.utils.AnimUtils;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.utils.WeakHandler;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.model.AudioLiveData;
import la.xinghui.hailuo.entity.response.alive.GetDetailResponse;
import la.xinghui.hailuo.entity.ui.alive.PptStampEntity;
import la.xinghui.hailuo.entity.ui.alive.RTCLecturePPTView;
import la.xinghui.hailuo.entity.ui.alive.RTCLectureView;
import la.xinghui.hailuo.entity.ui.alive.RTCPPTStampView;
import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.lecture.LiveStatus;
import la.xinghui.hailuo.ui.alive.model.RtcLecturePptData;
import la.xinghui.hailuo.ui.alive.ppt.RtcLecturePPTActivity;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class RtcLecturePptsView extends FrameLayout {
  protected ViewPager2 pptPager;
  protected TextView indicatorText;
  protected RelativeLayout bottomBar;
  protected ImageView pptButton;
  protected RoundTextView roundIndicator;
  protected RTCLectureView lecture;
  protected SimpleDraweeView defaultPptImage;
  protected View descContainer;
  protected SeekBar seekBar;
  protected RtcLectureStatusView statusView;
  private Context context;
  private PptPageAdapter pptAdapter;
  /**
   * When false, which setBottomHidden(true) sets, showBottomBar and toggleBottomBar change no
   * visibility and the round indicator is never faded in.
   */
  private boolean bottomBarEnabled = true;
  private AudioLivePlayController audioPresenter;
  private LecturePlayerController playerPresent;
  private AudioPlayController audioViewPresenter;
  public ViewGroup videoContainer;
  public RtcUserVideoView userVideoView;
  /**
   * When true, taps on a slide or on the cover go to onPptCoverClick instead of toggling the bar,
   * the round indicator is not faded in, and setPptMode leaves the video placeholder alone.
   */
  public boolean locked = false;
  /**
   * Pending auto-hide of the bottom bar; it is cancelled before every new show or toggle so that
   * only one timer acts on the bar.
   */
  private Disposable hideDisposable;
  private PptOperListener operListener;
  protected TextView descText;
  protected View closeButton;
  protected View tipView, hintContainer;
  protected ImageView playButton;
  protected CircularProgressBar loadingBar;
  protected TextView totalTime, currentTime;
  protected ConstraintLayout controlLayout;
  protected ImageView pptIcon;
  protected View controlView;
  protected TextView hintText;
  public boolean speaker;
  public boolean host;
  /**
   * Set once the tip is tapped, so later bindLecture calls on this view keep the tip hidden.
   */
  private boolean tipDismissed;
  private List<RTCLecturePPTView> ppts;
  /**
   * Index into ppts, updated by onPageSelected and read by getCurPptId, getCurPptView and
   * openPptPage; starting at 0 makes the first indicator read page 1.
   */
  private int currentPosition = 0;
  public AudioLiveData audioLiveData;
  private String currentPptId;
  public LiveStatus liveStatus;
  /**
   * Only compared in isPptStyle; until setStyle is called the default 0 means the non-PPT path.
   */
  private int style;
  /**
   * Stamps in arrival order; addStamp appends to it and jumpToNearestStamp passes it to
   * PptStampEntity.deletePreStamps.
   */
  protected List<PptStampEntity> pptStamps;
  /**
   * Holds the delayed stamp applications posted by addStamp; onDetach clears it.
   */
  private WeakHandler handler = new WeakHandler();
  /**
   * True only from the start of a user drag until the pager is idle again, so pages reached
   * through setCurrentItem in switchToPpt are not reported back to the listener.
   */
  private boolean pageScrolling;

  /**
   * Used for XML inflation; delegates with defStyleAttr 0.
   */
  public RtcLecturePptsView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RtcLecturePptsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    // Inflates with this view as the parent so the children attach directly; every findViewById
    // below depends on this running first.
    LayoutInflater.from(getContext()).inflate(R.layout.rtc_view_lecture_ppt, this);

    defaultPptImage = findViewById(R.id.iv_default_ppt);
    descContainer = findViewById(R.id.rl_desc_container);
    statusView = findViewById(R.id.status_view);
    closeButton = findViewById(R.id.iv_close);
    descText = findViewById(R.id.tv_desc);
    pptPager = findViewById(R.id.pager);
    indicatorText = findViewById(R.id.tv_indicator);
    pptButton = findViewById(R.id.iv_ppt);
    roundIndicator = findViewById(R.id.tv_rand_indicator);

    bottomBar = findViewById(R.id.bottom_bar);
    tipView = findViewById(R.id.tv_tip);
    // These control ids are taken from the leanchatlib R class, not the app's own.
    playButton = findViewById(com.avoscloud.leanchatlib.R.id.iv_play);
    loadingBar = findViewById(R.id.progress_bar_loading);
    currentTime = findViewById(com.avoscloud.leanchatlib.R.id.curr_time);
    seekBar = findViewById(com.avoscloud.leanchatlib.R.id.seekBar);
    totalTime = findViewById(com.avoscloud.leanchatlib.R.id.total_time);
    controlLayout = findViewById(R.id.cl_audio_control);
    pptIcon = findViewById(R.id.iv_ppt_icon);
    controlView = findViewById(R.id.iv_audio_control);
    findViewById(R.id.video_view);
    hintText = findViewById(R.id.tv_hint);
    hintContainer = findViewById(R.id.container_hint);

    // Pager and listener setup come after the lookups because they dereference the fields found
    // above.
    initPager();
    initStatusListener();
  }

  private void initStatusListener() {
    pptButton.setOnClickListener(this::openPptPage);
    // Every status action is forwarded only when the user is host and a listener is set; taps from
    // anyone else are ignored.
    statusView.setOnRtcStatusActionLisener(new RtcLectureStatusView.OnRtcStatusActionListener() {
      @Override
      public void onPauseReasonSelected(String reason) {
        if (!host || operListener == null) return;
        operListener.onStatusAction(reason);
      }

      @Override
      public void onLeftActionClick() {
        if (!host || operListener == null) return;
        operListener.onStatusRestart();
      }

      @Override
      public void onRightActionClick() {
        if (!host || operListener == null) return;
        operListener.onStatusStop();
      }

      @Override
      public void onPauseToggle(boolean isPause) {
        if (!host || operListener == null) return;
        operListener.onMicToggle(isPause);
      }

      @Override
      public void onReplaySettingsClick() {

      }
    });
  }

  private void initPager() {
    // Keeps up to three pages bound on each side of the current one, so neighbouring slide images
    // are already loaded when the user swipes.
    pptPager.setOffscreenPageLimit(3);

    pptPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageSelected(int position) {
        currentPosition = position;
        if (ppts != null) {
          currentPptId = ppts.get(position).pptId;
        }
        // Only a speaker's own drag is broadcast, so slides set from remote stamps are not sent
        // back out.
        if (speaker && operListener != null && ppts != null && pageScrolling) {
          operListener.onPptSelected(ppts.get(position).pptId);
        }
        // For example, position 2 in a list of 5 slides formats the string with 3 and 5.
        String indexString = context.getResources().getString(R.string.ppt_location, position + 1, ppts.size());
        setPptIndicators(indexString);
      }


      @Override
      public void onPageScrollStateChanged(int state) {
        switch (state) {
          case ViewPager2.SCROLL_STATE_DRAGGING:
            pageScrolling = true;
            break;
          case ViewPager2.SCROLL_STATE_IDLE:
            pageScrolling = false;
        }
      }
    });
  }

  /**
   * 设置页码指示
   */
  private void setPptIndicators(String indexString) {
    // Only a speaker of a lecture that has not ended gets indicator text; otherwise the earlier
    // text stays. lecture must be non-null here.
    if (speaker && !lecture.isLectureEnd()) {
      indicatorText.setText(indexString);
      roundIndicator.setText(indexString);
    }
  }

  private void openPptPage(View v) {
    // A speaker presenting through a web page cannot open the slide page; the toast says the
    // slides are being shown on the web.
    if (speaker && webPresenting) {
      ToastUtils.showToast(context, "正在通过网页演示课件");
      return;
    }
    // Slides added live are copied into the lecture before launching so the full page sees them,
    // while an ended lecture keeps its own list. currentPosition opens the full page at the same
    // slide.
    if (lecture != null) {
      if (!lecture.isLectureEnd()) {
        lecture.ppts = ppts;
      }
      RtcLecturePptData data = new RtcLecturePptData(lecture, speaker, currentPosition, false);
      RtcLecturePPTActivity.launch(context, data);
    }
  }

  /**
   * Reads lecture.ppts.size(), so the lecture must carry a non-null slide list.
   */
  public void bindLecture(RTCUserView user, RTCLectureView lecture) {
    this.lecture = lecture;
    this.ppts = lecture.ppts;
    setPptStamps(lecture.pptStamps);
    this.speaker = user.isSpeaker;
    this.host = user.isHost();

    String indexString = context.getResources().getString(R.string.ppt_location, currentPosition + 1, ppts.size());
    setPptIndicators(indexString);
    if (speaker && !lecture.isLectureEnd()) {
      indicatorText.setText(indexString);
      roundIndicator.setText(indexString);
    } else {
      indicatorText.setText("");
      roundIndicator.setText("");
    }
    // The swipe tip is shown only to the speaker of a running lecture with more than one slide who
    // has not dismissed it.
    if (speaker && !lecture.isLectureEnd() && ppts.size() > 1 && !tipDismissed) {
      tipView.setVisibility(VISIBLE);
      tipView.setOnClickListener(this::hideTip);
    } else {
      tipView.setVisibility(GONE);
    }
    // The first bind creates the adapter on this list; later binds hand the new list to setData.
    if (pptAdapter == null) {
      pptAdapter = new PptPageAdapter(context, ppts);
      pptPager.setAdapter(pptAdapter);
    } else {
      pptAdapter.setData(ppts);
    }
    // Only a speaker of a running lecture can swipe; everyone else follows remote stamps.
    pptPager.setUserInputEnabled(user.isSpeaker && !lecture.isLectureEnd());
    setLecture(lecture);
    // With zero or one slide the static image replaces the pager.
    if (ppts.size() > 1) {
      pptPager.setVisibility(VISIBLE);
      setPptImageVisible(false);
    } else {
      setPptImageVisible(true);
      pptPager.setVisibility(GONE);
      bottomBar.setVisibility(GONE);
    }
    if (speaker) {
      // For a speaker with several slides, the indicator moves from the left edge to the centre of
      // its parent.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorText.getLayoutParams();
      if (ppts.size() > 1) {
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      }
    }
    showBottomBar();
  }

  public void setLecture(RTCLectureView lecture) {
    this.lecture = lecture;
  }

  /**
   * Stores audioLiveData from the detail and room, which setPptMode and startAudio need later. It
   * does not touch the adapter, so the pages stay as they were until bindLecture or addPpt.
   */
  public void bindDetail(GetDetailResponse response) {
    this.lecture = response.detail;
    RTCUserView user = response.user;
    this.speaker = user.isSpeaker;
    this.host = user.isHost();
    audioLiveData = new AudioLiveData(response.detail.lectureId, response.room.rtmpUrl, response.detail.name);
    setPptStamps(response.detail.pptStamps);
    this.liveStatus = response.room.status;
    this.ppts = lecture.ppts;
    pptPager.setUserInputEnabled(speaker && !lecture.isLectureEnd());
    statusView.setLive(host);
    if (speaker && isPptStyle()) {
      setHasPpts(true);
    } else {
      setHasPpts(true);
    }
  }

  /**
   * 退出网页演示状态
   */
  public void resetWebState() {
    // Swiping is re-enabled by the same rule as bindLecture, but a null lecture keeps it disabled.
    webPresenting = false;
    setDescVisible(false);
    pptPager.setUserInputEnabled(speaker && lecture != null && !lecture.isLectureEnd());
  }

  /**
   * Empty indicator text means the text was never set for a speaker of a running lecture, so
   * nothing is shown. The round badge appears only when neither the description overlay nor the
   * bottom bar is visible, so it does not sit over them.
   */
  public void showIndicator() {
    if (speaker) {
      if (TextUtils.isEmpty(indicatorText.getText())) return;
      indicatorText.setVisibility(VISIBLE);
      if (descContainer.getVisibility() == GONE && bottomBar.getVisibility() == GONE) {
        roundIndicator.setVisibility(VISIBLE);
      }
    }
  }

  public void showIndicatorText() {
    if (speaker && !TextUtils.isEmpty(indicatorText.getText())) {
      indicatorText.setVisibility(VISIBLE);
    }
  }

  public void hideIndicator() {
    if (speaker) {
      roundIndicator.setVisibility(GONE);
      indicatorText.setVisibility(GONE);
    }
  }

  /**
   * 不受locked影响
   */
  private void showIndicatorAnim() {
    // Runs as the callback after showBottomBar's delayed hide, bringing the badge back whether or
    // not the view is locked.
    if (indicatorText.getVisibility() == VISIBLE) {
      if (!TextUtils.isEmpty(indicatorText.getText())) {
        AnimUtils.showViewWithAlpahAnim(roundIndicator);
      }
    }
  }

  /**
   * 受locked影响
   */
  private void showIndicatorAnimIfUnlocked() {
    // Runs as the callback after toggleBottomBar's show-and-dismiss, and only fades the badge in
    // when the bar is enabled and the view is unlocked.
    if (bottomBarEnabled) {
      if (indicatorText.getVisibility() == VISIBLE) {
        if (!TextUtils.isEmpty(indicatorText.getText())) {
          if (!locked) {
            AnimUtils.showViewWithAlpahAnim(roundIndicator);
          }
        }
      }
    }
  }

  public void showPlaceholderText(String desc, boolean isFullScreen) {
    // An empty description only hides the overlay. Otherwise the hint container is hidden so the
    // text and the hint never show together.
    if (TextUtils.isEmpty(desc)) {
      descContainer.setVisibility(GONE);
    } else {
      descContainer.setVisibility(VISIBLE);
      hintContainer.setVisibility(GONE);
      descText.setText(desc);
      setLectureDescClickable(true);
      // The close button only appears in full screen, and tapping it leaves web presenting through
      // resetWebState.
      if (isFullScreen) {
        closeButton.setVisibility(VISIBLE);
        closeButton.setOnClickListener(this::onCloseClick);
      } else {
        closeButton.setVisibility(GONE);
      }
      // The swipe tip is hidden so it does not sit over the placeholder.
      if (tipView.getVisibility() == VISIBLE) {
        tipView.setVisibility(GONE);
      }
    }
  }

  private void onCloseClick(View v) {
    resetWebState();
  }

  private void hideTip(View v) {
    tipDismissed = true;
    tipView.setVisibility(GONE);
  }

  public void showBottomBar() {
    // The badge is hidden first. The bar then hides itself after a delay set in AnimUtils and
    // showIndicatorAnim restores the badge.
    roundIndicator.setVisibility(GONE);
    if (bottomBarEnabled) {
      AnimUtils.cancelAnimDisposeable(hideDisposable);
      bottomBar.setVisibility(VISIBLE);
      hideDisposable = AnimUtils.hideBottomViewDelayed(bottomBar, this::showIndicatorAnim);
    }
  }

  /**
   * In PPT style, playback goes through LecturePlayerController using audioLiveData from
   * bindDetail. Otherwise it goes through the live audio controller. Turning PPT mode off releases
   * playback and hides the audio controls.
   */
  public void setPptMode(Activity activity, boolean isPptType) {
    if (isPptStyle()) {
      if (isPptType) {
        if (playerPresent == null) {
          playerPresent = new LecturePlayerController(this);
        }
        playerPresent.play(audioLiveData);
        if (!locked) {
          // userVideoView is dereferenced here, so it must be set before PPT style is used.
          userVideoView.setPlaceholderVisible(true);
        }
      } else {
        if (playerPresent != null) {
          playerPresent.releasePlayer();
        }
        if (!locked) {
          userVideoView.setPlaceholderVisible(false);
        }
        pptIcon.setVisibility(GONE);
        controlView.setVisibility(GONE);
        controlLayout.setVisibility(GONE);
      }
    } else {
      if (isPptType) {
        startAudio(activity, audioLiveData);
      } else {
        pptIcon.setVisibility(GONE);
        controlView.setVisibility(GONE);
        controlLayout.setVisibility(GONE);
        stopAudio(activity);
      }
    }
  }

  public void setWebPresenting(boolean isWebPpt) {
    webPresenting = isWebPpt;
    // While web presenting, swiping is disabled and a placeholder with a close button covers the
    // slides; the text says the slides are being shown on the web.
    if (isWebPpt) {
      pptPager.setUserInputEnabled(false);
      showPlaceholderText("正在通过网页演示课件...", true);
    } else {
      setDescVisible(false);
      pptPager.setUserInputEnabled(speaker && lecture != null && !lecture.isLectureEnd());
    }
  }

  /**
   * Read by openPptPage to block the full slide page for a speaker; set by setWebPresenting and
   * cleared by resetWebState.
   */
  private boolean webPresenting;

  public void setDescVisible(boolean visible) {
    if (visible) {
      descContainer.setVisibility(VISIBLE);
    } else {
      descContainer.setVisibility(GONE);
    }
  }

  public void resetStatus() {
    setDescVisible(false);
    statusView.hide();
  }

  public void setLectureStartTime(long time) {
    setDescVisible(false);
    statusView.showCountdownBeforeStart(time);
  }

  public void setStatusText(String statusText) {
    setDescVisible(false);
    statusView.showPaused(statusText);
  }

  public void showDefaultPpt(String pptUrl) {
    defaultPptImage.setVisibility(VISIBLE);
    // A null url keeps whatever image the cover already had.
    if (pptUrl != null) {
      defaultPptImage.setImageURI(pptUrl);
    }
    // The pager and both indicators are hidden so the cover stands alone; the bar is then shown so
    // controls stay reachable.
    roundIndicator.setVisibility(GONE);
    indicatorText.setVisibility(GONE);
    pptPager.setVisibility(GONE);
    defaultPptImage.setOnClickListener(this::onCoverClick);

    showBottomBar();
  }

  /**
   * A locked view reports the tap to the owner, and an unlocked one toggles the bottom bar; slide
   * pages use the same rule.
   */
  private void onCoverClick(View v) {
    if (locked) {
      if (operListener != null) {
        operListener.onPptCoverClick();
      }
    } else {
      toggleBottomBar();
    }
  }

  public void setPptImageVisible(boolean visible) {
    if (visible) {
      defaultPptImage.setVisibility(VISIBLE);
    } else {
      defaultPptImage.setVisibility(GONE);
    }
  }

  public void setStatusTime(long ended) {
    setDescVisible(false);
    statusView.showCountdownNotStarted(ended);
  }

  public void setStatusShown(boolean isContentVisible) {
    statusView.setContentVisible(isContentVisible);
  }

  public void showHint(String hint) {
    // Disables the bottom bar until setBottomHidden(false). Inside the description overlay the
    // plain text is hidden in favour of the hint container, and the overlay is made unclickable.
    setBottomHidden(true);
    descContainer.setVisibility(VISIBLE);
    descText.setVisibility(GONE);
    hintContainer.setVisibility(VISIBLE);
    setLectureDescClickable(false);
    hintText.setText(getContext().getResources().getString(R.string.pay_hint, hint));
  }

  public void resetStatusView() {
    statusView.showReplayNotSet();
  }

  public void setPptEntity(PptStampEntity entity) {
    setPptEntityAnimated(entity, true);
  }

  public void setPptEntityAnimated(PptStampEntity entity, boolean animated) {
    addPpt(entity, animated, true);
  }

  /**
   * Slides are matched by pptId. An unknown id is appended to ppts and to the adapter, or creates
   * both if absent, and the pager then always switches to it. For example, with ids [a, b], entity
   * c makes [a, b, c] and moves to position 2, while entity a adds nothing and moves to position
   * 0.
   */
  public void addPpt(PptStampEntity entity, boolean animated, boolean showViewPager) {
    if (entity == null) return;
    if (indexOfPpt(entity.pptId) == -1) {
      if (ppts == null) {
        ppts = new ArrayList<>();
      }
      RTCLecturePPTView view = new RTCLecturePPTView(entity);
      ppts.add(view);
      if (pptAdapter == null) {
        pptAdapter = new PptPageAdapter(context, ppts);
        pptPager.setAdapter(pptAdapter);
      } else {
        pptAdapter.addItem(view);
      }
    }
    switchToPpt(entity.pptId, animated);
    // Brings the pager back if showDefaultPpt had hidden it behind the cover.
    if (showViewPager && pptPager.getVisibility() == GONE) {
      pptPager.setVisibility(VISIBLE);
      setPptImageVisible(false);
    }
  }

  /**
   * 切换到指定id的ppt
   */
  public void switchToPpt(String pptId, boolean smoothScroll) {
    // An unknown id does nothing. Otherwise the event carrying the lecture id, slide id and url is
    // posted before the pager moves, so lecture must be bound.
    int pos = indexOfPpt(pptId);
    if (pos != -1) {
      String path = ppts.get(pos).url;
      EventBus.getDefault().post(new SysAudioWithPptEvent(lecture.lectureId, pptId, path));
      pptPager.setCurrentItem(pos, smoothScroll);
    }
  }

  /**
   * Linear scan that returns the first match; a null id or a null list gives -1.
   */
  public int indexOfPpt(String pptId) {
    if (pptId == null) return -1;
    if (ppts != null) {
      for (int i = 0; i < ppts.size(); i++) {
        if (pptId.equals(ppts.get(i).pptId)) return i;
      }
    }
    return -1;
  }

  public void onResume(Activity activity) {
    stopAudioView(activity);
  }

  public boolean isWebPresenting() {
    return webPresenting;
  }

  public boolean isDescVisible() {
    return descContainer.getVisibility() == VISIBLE;
  }

  /**
   * Assumes currentPosition is still within the list, which holds as long as pages are only added.
   */
  public String getCurPptId() {
    if (ppts != null && !ppts.isEmpty()) {
      return ppts.get(currentPosition).pptId;
    }
    return null;
  }

  public RTCLecturePPTView getCurPptView() {
    if (ppts != null && !ppts.isEmpty()) {
      return ppts.get(currentPosition);
    }
    return null;
  }

  public int getCurrentPostion() {
    return currentPosition;
  }

  public PptOperListener getPptOperListener() {
    return operListener;
  }

  /**
   * With a synced time of 10000, targetTs is 7000. If the last stamp has ts 6500 it is returned.
   * With stamps at 5000, 6900 and 8000, the one at 6900 is returned because its difference of 100
   * is under 300. If no stamp is that close, the result is null. The 3000 ms lag matches the delay
   * used in addStamp.
   */
  public PptStampEntity getTargetSlidePptStamp() {
    // 晚于最后一个时间戳时取最后一个，否则取相差300ms以内的
    long targetTs = (DateUtils.getSyncCurrentTime() - 3000);
    if (pptStamps == null || pptStamps.isEmpty()) {
      return null;
    } else {
      PptStampEntity endEntity = pptStamps.get(pptStamps.size() - 1);
      if (targetTs > endEntity.ts) {
        return endEntity;
      }
      for (PptStampEntity entity : pptStamps) {
        if (Math.abs(targetTs - entity.ts) < 300) {
          return entity;
        }
      }
    }
    return null;
  }

  public void toggleBottomBar() {
    // Any pending auto-hide is cancelled first so it cannot hide the bar right after this toggle
    // shows it.
    AnimUtils.cancelAnimDisposeable(hideDisposable);
    // A visible bar is hidden and the badge faded in. A hidden bar fades the badge out and shows
    // the bar, which dismisses itself and calls showIndicatorAnimIfUnlocked. With the bar
    // disabled, only the pending timer is cancelled.
    if (bottomBar.getVisibility() == VISIBLE) {
      if (bottomBarEnabled) {
        AnimUtils.hideBottomViewWithAnim(bottomBar);
        if (indicatorText.getVisibility() == VISIBLE) {
          if (!TextUtils.isEmpty(indicatorText.getText())) {
            if (!locked) {
              AnimUtils.showViewWithAlpahAnim(roundIndicator);
            }
          }
        }
      }
    } else {
      if (bottomBarEnabled) {
        if (indicatorText.getVisibility() == VISIBLE) {
          if (!TextUtils.isEmpty(indicatorText.getText())) {
            if (!locked) {
              AnimUtils.hideViewWithAlpahAnim(roundIndicator);
            }
          }
        }
        hideDisposable = AnimUtils.showBottomViewAndDismiss(bottomBar, this::showIndicatorAnimIfUnlocked);
      }
    }
  }

  public void setHasPpts(boolean visible) {
    if (visible) {
      pptButton.setVisibility(VISIBLE);
    } else {
      pptButton.setVisibility(GONE);
    }
  }

  /**
   * The stamp is recorded and its image prefetched at once, so getNearestStamp already sees it. A
   * delayed stamp is applied after 3000 ms through the player or audio controller. An immediate
   * one shows the cover or switches with animation directly.
   */
  public void addStamp(AVIMControlMessage.PptStamp stamp, boolean delayed) {
    if (pptStamps == null) {
      pptStamps = new ArrayList<>();
    }
    // 优化PPT加载，进入前预加载
    FrescoImageLoader.prefetchPptImage(stamp.pptUrl);
    PptStampEntity entity = new PptStampEntity();
    entity.pptId = stamp.pptId;
    entity.ts = stamp.ts;
    entity.url = stamp.pptUrl;
    pptStamps.add(entity);
    if (delayed) {
      handler.postDelayed(() -> {
        applyStampEntity(stamp, entity);
      }, 3000);
    } else {
      if (stamp.isDefaultPpt()) {
        showDefaultPpt(stamp.pptUrl);
      } else {
        setPptEntity(entity);
      }
    }
  }

  private void applyStampEntity(AVIMControlMessage.PptStamp stamp, PptStampEntity entity) {
    if (stamp.isDefaultPpt()) {
      showDefaultPpt(stamp.pptUrl);
    } else {
      applyStamp(entity);
    }
  }

  /**
   * Routed by style. If the matching controller has not been created yet, the stamp is not shown.
   */
  private void applyStamp(PptStampEntity entity) {
    if (isPptStyle()) {
      if (playerPresent != null) {
        playerPresent.sendPptStamp(entity);
      }
    } else {
      if (audioPresenter != null) {
        audioPresenter.showPptStamp(entity);
      }
    }
  }

  public void setBottomHidden(boolean hidden) {
    // Hiding also removes the badge. Showing makes the bar visible before re-enabling it, and no
    // auto-hide timer is started.
    if (hidden) {
      bottomBarEnabled = false;
      bottomBar.setVisibility(GONE);
      roundIndicator.setVisibility(GONE);
    } else {
      bottomBar.setVisibility(VISIBLE);
      bottomBarEnabled = true;
    }
  }

  public void startAudio(Activity activity, AudioLiveData data) {
    if (audioPresenter == null) {
      audioPresenter = new AudioLivePlayController(this);
    }
    audioPresenter.bindLiveAudio(data, activity);
  }

  public void startAudioView(Activity activity, AudioView data) {
    if (audioViewPresenter == null) {
      audioViewPresenter = new AudioPlayController(this);
    }
    audioViewPresenter.startPlay(data, activity);
  }

  public void stopAudio(Activity activity) {
    if (audioPresenter != null) {
      audioPresenter.releaseAudio(activity);
    }
  }

  public void stopAudioView(Activity activity) {
    if (audioViewPresenter != null) {
      audioViewPresenter.release(activity);
    }
  }

  /**
   * Removing all handler callbacks stops delayed stamps from running after the view is detached.
   */
  public void onDetach(Activity activity) {
    if (isPptStyle()) {
      if (playerPresent != null) {
        playerPresent.releasePlayer();
      }
      userVideoView.setPlaceholderVisible(false);
    }
    stopAudio(activity);
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * The index from Utils.findClosestValIndex is clamped into the list. With 4 stamps, 4 becomes 3
   * and -1 becomes 0. An empty list gives null.
   */
  public PptStampEntity getNearestStamp() {
    PptStampEntity stamp = new PptStampEntity();
    stamp.ts = DateUtils.getSyncCurrentTime() - 3000;
    int pos = Utils.findClosestValIndex(pptStamps, stamp);
    if (pos <= 0) {
      pos = 0;
    } else if (pos >= pptStamps.size()) {
      pos = pptStamps.size() - 1;
    }
    if (pptStamps.isEmpty()) {
      return null;
    } else {
      return pptStamps.get(pos);
    }
  }

  /**
   * Switches to the nearest stamp, then passes the list and that stamp to
   * PptStampEntity.deletePreStamps.
   */
  public void jumpToNearestStamp(boolean animated) {
    PptStampEntity stamp = getNearestStamp();
    if (stamp != null) {
      setPptEntityAnimated(stamp, animated);
      PptStampEntity.deletePreStamps(pptStamps, stamp);
    }
  }

  public void setPptOperListener(PptOperListener operListener) {
    this.operListener = operListener;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  public void setLectureDescClickable(boolean clickable) {
    descContainer.setClickable(clickable);
  }

  // 样式3为PPT样式
  public boolean isPptStyle() {
    return style == 3;
  }

  public void setStatusClickListener() {
    statusView.showReplayGenerating(new OnClickListener() {
      @Override
      public void onClick(View v) {
        statusView.setContentVisible(false);
      }
    });
  }

  /**
   * Unlike a swipe, this reports the slide to the listener whenever the user is speaker, whether
   * or not a drag is in progress; position must be within ppts.
   */
  public void setPptPosition(int position) {
    pptPager.setCurrentItem(position);
    if (operListener != null) {
      if (ppts != null && speaker) {
        operListener.onPptSelected(ppts.get(position).pptId);
      }
    }
  }

  /**
   * Always builds a fresh list, empty for null input, so pptStamps is non-null after any bind.
   */
  public void setPptStamps(List<RTCPPTStampView> pptStamps) {
    this.pptStamps = new ArrayList<>();
    if (pptStamps != null) {
      for (RTCPPTStampView pptStamp : pptStamps) {
        this.pptStamps.add(new PptStampEntity(pptStamp));
      }
    }
  }

  /**
   * Callbacks to the owning screen. The status actions arrive only for a host, and onPptSelected
   * only for a speaker.
   */
  public interface PptOperListener {

    void onStatusRestart();

    void onPptCoverClick();

    void onStatusStop();

    void onMicToggle(boolean isMicClose);

    void onPptSelected(String pptId);

    void onStatusAction(String actionText);
  }

  private class PptPageAdapter extends BaseRecvQuickAdapter<RTCLecturePPTView> {
    public PptPageAdapter(Context context, List<RTCLecturePPTView> data) {
      super(context, data, R.layout.item_rtc_lecture_ppt);
    }

    /**
     * Each page builds a Fresco controller for its slide url. Tap-to-retry reloads a failed image,
     * and the old controller is passed in so it can be reused.
     */
    @Override
    public void convert(BaseViewHolder holder, RTCLecturePPTView item, int position) {
      SimpleDraweeView draweeView = holder.getView(R.id.iv_image);
      PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
          .setUri(item.url);
      controllerBuilder.setTapToRetryEnabled(true);
      controllerBuilder.setOldController(draweeView.getController());
      DraweeController controller = controllerBuilder.build();
      draweeView.setController(controller);
      draweeView.setOnClickListener(this::onCoverClick);
    }

    /**
     * Same tap rule as the cover: locked reports the tap to the owner, unlocked toggles the bar.
     */
    private void onCoverClick(View v) {
      if (locked) {
        if (operListener != null) {
          operListener.onPptCoverClick();
        }
      } else {
        toggleBottomBar();
      }
    }
  }
}
