/*
 * Looks up every view field of the audio playback screen by id under a root view. Clicks on four
 * of them (the play frame, previous, next and back) are routed to the activity's onClick. The
 * constructor fills the fields and keeps each clickable view in its own field so unbind can remove
 * its listener. unbind nulls every field, detaches those four listeners and drops the activity, so
 * it can succeed only once. Each required lookup throws if its id is absent or the view has the
 * wrong type.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.seek.TextThumbSeekBar;

public class AudioDetailPlayActivity_ViewBinding implements Unbinder {
  private AudioDetailPlayActivity target;

  /**
   * These four fields hold the views whose click listeners this binding set. unbind nulls the
   * target's fields before it detaches listeners, so it reaches those views through these fields
   * instead.
   */
  private View frPlayView;

  private View flPreView;

  private View flNextView;

  private View backBtnView;

  @UiThread
  public AudioDetailPlayActivity_ViewBinding(AudioDetailPlayActivity target, View source) {
    this.target = target;

    target.audioImg = Utils.findRequiredViewAsType(source, R.id.audioImg, "field 'audioImg'", SimpleDraweeView.class);
    // flAudioImg is bound as a plain View, with no type check.
    target.flAudioImg = Utils.findRequiredView(source, R.id.flAudioImg, "field 'flAudioImg'");
    target.audioTitleTv = Utils.findRequiredViewAsType(source, R.id.audioTitleTv, "field 'audioTitleTv'", TextView.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sbProgress, "field 'sbProgress'", TextThumbSeekBar.class);
    target.reSeekBar = Utils.findRequiredViewAsType(source, R.id.reSeekBar, "field 'reSeekBar'", RelativeLayout.class);
    target.preBtn = Utils.findRequiredViewAsType(source, R.id.preBtn, "field 'preBtn'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.audioLoadingPb = Utils.findRequiredViewAsType(source, R.id.audioLoadingPb, "field 'audioLoadingPb'", CircularProgressBar.class);
    // Reused for each clickable view: it is found, cast into the typed field, saved for unbind,
    // then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.frPlayLayout, "field 'frPlayLayout' and method 'onClick'");
    // castView throws, naming the field, if the found view is not a FrameLayout.
    target.frPlayLayout = Utils.castView(view, R.id.frPlayLayout, "field 'frPlayLayout'", FrameLayout.class);
    frPlayView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has posted after the
    // previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call the same onClick with the clicked view, so the view passed
        // in is the only thing that tells them apart here.
        target.onClick(v);
      }
    });
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.nextBtn, "field 'nextBtn'", ImageView.class);
    target.llPlayControls = Utils.findRequiredViewAsType(source, R.id.ll_play_controls, "field 'llPlayControls'", LinearLayout.class);
    target.playListBtn = Utils.findRequiredViewAsType(source, R.id.playListBtn, "field 'playListBtn'", FrameLayout.class);
    target.rePlayControls = Utils.findRequiredViewAsType(source, R.id.rePlayControls, "field 'rePlayControls'", RelativeLayout.class);
    // Previous and next follow the same steps as the play frame, each saving its view in its own
    // field.
    view = Utils.findRequiredView(source, R.id.flPre, "field 'flPre' and method 'onClick'");
    target.flPre = Utils.castView(view, R.id.flPre, "field 'flPre'", FrameLayout.class);
    flPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flNext, "field 'flNext' and method 'onClick'");
    target.flNext = Utils.castView(view, R.id.flNext, "field 'flNext'", FrameLayout.class);
    flNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The 15-second buttons and the remaining controls, apart from backBtn, are only bound here;
    // this class attaches no listener to them.
    target.backward15sBtn = Utils.findRequiredViewAsType(source, R.id.backward15sBtn, "field 'backward15sBtn'", FrameLayout.class);
    target.forward15sBtn = Utils.findRequiredViewAsType(source, R.id.forward15sBtn, "field 'forward15sBtn'", FrameLayout.class);
    target.backward15sImg = Utils.findRequiredViewAsType(source, R.id.backward15sImg, "field 'backward15sImg'", ImageView.class);
    target.forward15sImg = Utils.findRequiredViewAsType(source, R.id.forward15sImg, "field 'forward15sImg'", ImageView.class);
    target.textContentBtn = Utils.findRequiredViewAsType(source, R.id.textContentBtn, "field 'textContentBtn'", FrameLayout.class);
    target.audioLikeTv = Utils.findRequiredViewAsType(source, R.id.audioLikeTv, "field 'audioLikeTv'", TextView.class);
    target.audioLikeBtn = Utils.findRequiredViewAsType(source, R.id.audioLikeBtn, "field 'audioLikeBtn'", FrameLayout.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.downloadTv, "field 'downloadTv'", TextView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.audioCategoryTv, "field 'categoryTv'", TextView.class);
    target.textContentTv = Utils.findRequiredViewAsType(source, R.id.textContentTv, "field 'textContentTv'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'shareBtn'", FrameLayout.class);
    target.pptViewPager = Utils.findRequiredViewAsType(source, R.id.pptViewPager, "field 'pptViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", FrameLayout.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pptSyncBtn = Utils.findRequiredViewAsType(source, R.id.pptSyncBtn, "field 'pptSyncBtn'", SwitchButton.class);
    target.pptSynnDescTv = Utils.findRequiredViewAsType(source, R.id.pptSynnDescTv, "field 'pptSynnDescTv'", TextView.class);
    target.llPptView = Utils.findRequiredViewAsType(source, R.id.ll_ppt_view, "field 'llPptView'", RoundLinearLayout.class);
    target.pptSyncDisIcon = Utils.findRequiredViewAsType(source, R.id.pptSyncDisIcon, "field 'pptSyncDisIcon'", ImageView.class);
    // topBarrier, like flAudioImg, is bound as an untyped View.
    target.topBarrier = Utils.findRequiredView(source, R.id.topBarrier, "field 'topBarrier'");
    target.blurBg = Utils.findRequiredViewAsType(source, R.id.blurBg, "field 'blurBg'", SimpleDraweeView.class);
    target.flAction = Utils.findRequiredViewAsType(source, R.id.flAction, "field 'flAction'", ConstraintLayout.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speedTv, "field 'speedTv'", TextView.class);
    target.audioSpeedBtn = Utils.findRequiredViewAsType(source, R.id.audioSpeedBtn, "field 'audioSpeedBtn'", LinearLayout.class);
    // bottomBarrier is checked as a FrameLayout, unlike topBarrier.
    target.bottomBarrier = Utils.findRequiredViewAsType(source, R.id.bottomBarrier, "field 'bottomBarrier'", FrameLayout.class);
    target.timerTv = Utils.findRequiredViewAsType(source, R.id.timerTv, "field 'timerTv'", TextView.class);
    target.audioTimerBtn = Utils.findRequiredViewAsType(source, R.id.audioTimerBtn, "field 'audioTimerBtn'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioDetailPlayActivity target = this.target;
    // A null target shows unbind already ran. Throwing stops a second call before it touches the
    // saved views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioImg = null;
    target.flAudioImg = null;
    target.audioTitleTv = null;
    target.sbProgress = null;
    target.reSeekBar = null;
    target.preBtn = null;
    target.ivPlay = null;
    target.audioLoadingPb = null;
    target.frPlayLayout = null;
    target.nextBtn = null;
    target.llPlayControls = null;
    target.playListBtn = null;
    target.rePlayControls = null;
    target.flPre = null;
    target.flNext = null;
    target.backward15sBtn = null;
    target.forward15sBtn = null;
    target.backward15sImg = null;
    target.forward15sImg = null;
    target.textContentBtn = null;
    target.audioLikeTv = null;
    target.audioLikeBtn = null;
    target.downloadTv = null;
    target.categoryTv = null;
    target.textContentTv = null;
    target.shareBtn = null;
    target.pptViewPager = null;
    target.backBtn = null;
    target.pptSyncBtn = null;
    target.pptSynnDescTv = null;
    target.llPptView = null;
    target.pptSyncDisIcon = null;
    target.topBarrier = null;
    target.blurBg = null;
    target.flAction = null;
    target.speedTv = null;
    target.audioSpeedBtn = null;
    target.bottomBarrier = null;
    target.timerTv = null;
    target.audioTimerBtn = null;

    // Listeners are removed through the saved views because the target's fields are already null.
    // Each saved view is then dropped, so the binding keeps no reference to the layout.
    frPlayView.setOnClickListener(null);
    frPlayView = null;
    flPreView.setOnClickListener(null);
    flPreView = null;
    flNextView.setOnClickListener(null);
    flNextView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
