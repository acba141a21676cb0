/*
 * Wires an RtcLecturePPTActivity to the views of an inflated layout and later undoes that wiring.
 * The constructor looks up each view in source by id, casts it to the field's type and stores it
 * on the activity. It also attaches click listeners to the play, backward and forward buttons, and
 * all three forward to the activity's single onClick. The binding keeps those three views so that
 * unbind can detach their listeners. unbind may run only once, and afterwards the activity's view
 * fields are null.
 */
package la.xinghui.hailuo.ui.alive.ppt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.obleto.imageselector.view.HackyViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

public class RtcLecturePPTActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private RtcLecturePPTActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View viewIvPlay;

  private View viewBackward15sImg;

  private View viewForward15sImg;

  @UiThread
  public RtcLecturePPTActivity_ViewBinding(RtcLecturePPTActivity target, View source) {
    this.target = target;

    target.imgsViewPager = Utils.findRequiredViewAsType(source, 2131362985, "field 'imgsViewPager'", HackyViewPager.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
    // Stored as a plain View, so only presence is checked, not type; pptFoldGroup below is handled
    // the same way.
    target.frContent = Utils.findRequiredView(source, 2131362779, "field 'frContent'");
    target.historyRv = Utils.findRequiredViewAsType(source, 2131362895, "field 'historyRv'", RecyclerView.class);
    target.frBottomLayout = Utils.findRequiredViewAsType(source, 2131362776, "field 'frBottomLayout'", FrameLayout.class);
    target.sPageIndicator = Utils.findRequiredViewAsType(source, 2131364541, "field 'sPageIndicator'", RoundTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // The debouncing listener drops rapid repeated clicks and passes the clicked view on, so
    // onClick can tell the three buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.currTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'currTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
    // Same pattern as the play button: the view is found once, cast for its field, remembered for
    // unbind and given a listener that forwards to onClick.
    view = Utils.findRequiredView(source, 2131362085, "field 'backward15sImg' and method 'onClick'");
    target.backward15sImg = Utils.castView(view, 2131362085, "field 'backward15sImg'", ImageView.class);
    viewBackward15sImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362771, "field 'forward15sImg' and method 'onClick'");
    target.forward15sImg = Utils.castView(view, 2131362771, "field 'forward15sImg'", ImageView.class);
    viewForward15sImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are display-only: each gets a typed field on the activity but no
    // listener.
    target.foldIcon = Utils.findRequiredViewAsType(source, 2131362765, "field 'foldIcon'", ImageView.class);
    target.foldTv = Utils.findRequiredViewAsType(source, 2131362766, "field 'foldTv'", TextView.class);
    target.playerControllerBar = Utils.findRequiredViewAsType(source, 2131363885, "field 'playerControllerBar'", RoundConstrainLayout.class);
    target.audioLoadingPb = Utils.findRequiredViewAsType(source, 2131362058, "field 'audioLoadingPb'", CircularProgressBar.class);
    target.pptFoldGroup = Utils.findRequiredView(source, 2131363924, "field 'pptFoldGroup'");
    target.rfPlaySetting = Utils.findRequiredViewAsType(source, 2131364301, "field 'rfPlaySetting'", RoundFrameLayout.class);
    target.rightPptSpace = Utils.findRequiredViewAsType(source, 2131364303, "field 'rightPptSpace'", Space.class);
    target.rfPptDownload = Utils.findRequiredViewAsType(source, 2131364302, "field 'rfPptDownload'", RoundFrameLayout.class);
    target.llRightActions = Utils.findRequiredViewAsType(source, 2131363419, "field 'llRightActions'", LinearLayout.class);
    target.playSettingView = Utils.findRequiredViewAsType(source, 2131363878, "field 'playSettingView'", AudioPlaySettingView.class);
    target.rightDanmuSpace = Utils.findRequiredViewAsType(source, 2131364318, "field 'rightDanmuSpace'", Space.class);
    target.barrageView = Utils.findRequiredViewAsType(source, 2131363147, "field 'barrageView'", BarrageView.class);
    target.lpDanmuIcon = Utils.findRequiredViewAsType(source, 2131363506, "field 'lpDanmuIcon'", ImageView.class);
    target.rfDanmu = Utils.findRequiredViewAsType(source, 2131364298, "field 'rfDanmu'", RoundFrameLayout.class);
    target.imgsPosterIcon = Utils.findRequiredViewAsType(source, 2131362984, "field 'imgsPosterIcon'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local first so the field can be nulled before the views are released; a
    // second call finds null and throws.
    RtcLecturePPTActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so the view tree can be
    // collected once the layout is gone.
    target.imgsViewPager = null;
    target.headerLayout = null;
    target.frContent = null;
    target.historyRv = null;
    target.frBottomLayout = null;
    target.sPageIndicator = null;
    target.ivPlay = null;
    target.currTime = null;
    target.seekBar = null;
    target.totalTime = null;
    target.backward15sImg = null;
    target.forward15sImg = null;
    target.foldIcon = null;
    target.foldTv = null;
    target.playerControllerBar = null;
    target.audioLoadingPb = null;
    target.pptFoldGroup = null;
    target.rfPlaySetting = null;
    target.rightPptSpace = null;
    target.rfPptDownload = null;
    target.llRightActions = null;
    target.playSettingView = null;
    target.rightDanmuSpace = null;
    target.barrageView = null;
    target.lpDanmuIcon = null;
    target.rfDanmu = null;
    target.imgsPosterIcon = null;

    // Removing the listeners breaks the link from each view back to the activity, which every
    // anonymous listener captured as target.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewBackward15sImg.setOnClickListener(null);
    viewBackward15sImg = null;
    viewForward15sImg.setOnClickListener(null);
    viewForward15sImg = null;
  }
}
