/*
 * Binds the lecture entry activity's view fields to views in a given root and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by resource id and
 * stores it on the activity. unbind nulls the same fields and drops the stored activity, so the
 * binding holds no references afterwards. The binding is created with the inflated root and can be
 * unbound only once.
 */
package la.xinghui.hailuo.ui.alive.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.ui.alive.view.RtcConnectPanelView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureBottomBarView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureHeaderView;
import la.xinghui.hailuo.ui.alive.view.RtcLectureMiddleView;
import la.xinghui.hailuo.ui.alive.view.RtcLecturePptsView;
import la.xinghui.hailuo.ui.alive.view.RtcRoomBtnsView;
import la.xinghui.hailuo.ui.alive.view.RtcSmallPanelView;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class RtcLectureEntryActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; set to null by unbind, which marks the binding as
   * cleared.
   */
  private RtcLectureEntryActivity target;

  /**
   * Must run on the UI thread. Each lookup is required: a missing id or a view of the wrong class
   * fails with an exception that names the field from the description string.
   */
  @UiThread
  public RtcLectureEntryActivity_ViewBinding(RtcLectureEntryActivity target, View source) {
    this.target = target;

    target.lectureHeaderView = Utils.findRequiredViewAsType(source, R.id.lecture_header, "field 'lectureHeaderView'", RtcLectureHeaderView.class);
    target.lecturePptView = Utils.findRequiredViewAsType(source, R.id.lecture_ppts, "field 'lecturePptView'", RtcLecturePptsView.class);
    target.playbackVideoView = Utils.findRequiredViewAsType(source, R.id.playback_video_view, "field 'playbackVideoView'", IjkVideoView.class);
    target.rtcRoomBtnsView = Utils.findRequiredViewAsType(source, R.id.rtc_room_btns_view, "field 'rtcRoomBtnsView'", RtcRoomBtnsView.class);
    target.rtcPanelView = Utils.findRequiredViewAsType(source, R.id.rtc_connect_panel_view, "field 'rtcPanelView'", RtcConnectPanelView.class);
    target.smallRtcPanel = Utils.findRequiredViewAsType(source, R.id.rtc_small_panel_view, "field 'smallRtcPanel'", RtcSmallPanelView.class);
    target.otherSuperLikeLayout = Utils.findRequiredViewAsType(source, R.id.other_super_like_layout, "field 'otherSuperLikeLayout'", SuperLikeLayout.class);
    target.selfSuperLikeLayout = Utils.findRequiredViewAsType(source, R.id.self_super_like_layout, "field 'selfSuperLikeLayout'", SuperLikeLayout.class);
    target.chatContrainer = Utils.findRequiredViewAsType(source, R.id.chat_contrainer, "field 'chatContrainer'", FrameLayout.class);
    target.lectureMiddleView = Utils.findRequiredViewAsType(source, R.id.lecture_middle_view, "field 'lectureMiddleView'", RtcLectureMiddleView.class);
    target.bigVideoContrainer = Utils.findRequiredViewAsType(source, R.id.big_video_contrainer, "field 'bigVideoContrainer'", ViewGroup.class);
    target.rtcConnectStatusTv = Utils.findRequiredViewAsType(source, R.id.rtc_connect_status_tv, "field 'rtcConnectStatusTv'", TextView.class);
    // Looked up without a type, so the field receives a plain View.
    target.rtcMembersExceedTipsTv = Utils.findRequiredView(source, R.id.rtc_members_exceed_tips_tv, "field 'rtcMembersExceedTipsTv'");
    target.rtcBottomBarView = Utils.findRequiredViewAsType(source, R.id.rtc_bottom_bar, "field 'rtcBottomBarView'", RtcLectureBottomBarView.class);
    target.giftView = Utils.findRequiredViewAsType(source, R.id.gift_view, "field 'giftView'", GiftView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureEntryActivity target = this.target;
    // A second call throws IllegalStateException because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity keeps no view
    // references after unbinding, and reading these fields afterwards gives null.
    target.lectureHeaderView = null;
    target.lecturePptView = null;
    target.playbackVideoView = null;
    target.rtcRoomBtnsView = null;
    target.rtcPanelView = null;
    target.smallRtcPanel = null;
    target.otherSuperLikeLayout = null;
    target.selfSuperLikeLayout = null;
    target.chatContrainer = null;
    target.lectureMiddleView = null;
    target.bigVideoContrainer = null;
    target.rtcConnectStatusTv = null;
    target.rtcMembersExceedTipsTv = null;
    target.rtcBottomBarView = null;
    target.giftView = null;
  }
}
