/*
 * Connects VideoLiveRoomFragment's view fields to the views in a laid-out hierarchy and later
 * disconnects them. The constructor looks up each view by resource id inside source and writes it
 * straight into the fragment's field. unbind sets every one of those fields, and the stored
 * target, back to null. The constructor must run on the UI thread after a layout holding all these
 * ids exists, and each binding instance allows only one unbind.
 */
package la.xinghui.hailuo.ui.live.live_room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.live.LiveActionBtnsLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.lecture.gift.GiftView;
import la.xinghui.hailuo.ui.view.favor.SuperLikeLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class VideoLiveRoomFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private VideoLiveRoomFragment target;

  @UiThread
  public VideoLiveRoomFragment_ViewBinding(VideoLiveRoomFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and puts the quoted field name in the error message, so no lookup is optional.
    target.liveDataListView = Utils.findRequiredViewAsType(source, R.id.list_lecture_data, "field 'liveDataListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    // findRequiredView returns a plain View, so these fields need no specific view type.
    target.newMsgTipsView = Utils.findRequiredView(source, R.id.tv_new_msg, "field 'newMsgTipsView'");
    target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.btn_inst_msg, "field 'instMsgBtn'", TextView.class);
    target.llLeaveMessage = Utils.findRequiredView(source, R.id.ll_leave_message, "field 'llLeaveMessage'");
    target.liveLoadingLayout = Utils.findRequiredViewAsType(source, R.id.live_loading_layout, "field 'liveLoadingLayout'", LoadingLayout.class);
    target.viewPptBtn = Utils.findRequiredViewAsType(source, R.id.tvPpt, "field 'viewPptBtn'", TextView.class);
    target.postQuestionBtn = Utils.findRequiredViewAsType(source, R.id.tvPostQuestion, "field 'postQuestionBtn'", TextView.class);
    target.likeNumTv = Utils.findRequiredViewAsType(source, R.id.tvLikeLecture, "field 'likeNumTv'", TextView.class);
    target.likeBtn = Utils.findRequiredView(source, R.id.iv_like_lecture, "field 'likeBtn'");
    target.llLikeLecture = Utils.findRequiredView(source, R.id.ll_like_lecture, "field 'llLikeLecture'");
    target.sendGiftIcon = Utils.findRequiredViewAsType(source, R.id.send_gift_icon, "field 'sendGiftIcon'", TextView.class);
    target.giftView = Utils.findRequiredViewAsType(source, R.id.gift_view, "field 'giftView'", GiftView.class);
    target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switcher_view, "field 'danmuSwitcherView'", ImageView.class);
    target.superLikeLayout = Utils.findRequiredViewAsType(source, R.id.super_like_layout, "field 'superLikeLayout'", SuperLikeLayout.class);
    target.otherSuperLikeLayout = Utils.findRequiredViewAsType(source, R.id.other_super_like_layout, "field 'otherSuperLikeLayout'", SuperLikeLayout.class);
    target.roomActionBtns = Utils.findRequiredViewAsType(source, R.id.room_action_btns, "field 'roomActionBtns'", LiveActionBtnsLayout.class);
  }

  /**
   * Subclasses that override unbind must call this implementation, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoLiveRoomFragment target = this.target;
    // A second call fails fast here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the fragment holding no references to views from this hierarchy.
    target.liveDataListView = null;
    target.ptrFrame = null;
    target.newMsgTipsView = null;
    target.instMsgBtn = null;
    target.llLeaveMessage = null;
    target.liveLoadingLayout = null;
    target.viewPptBtn = null;
    target.postQuestionBtn = null;
    target.likeNumTv = null;
    target.likeBtn = null;
    target.llLikeLecture = null;
    target.sendGiftIcon = null;
    target.giftView = null;
    target.danmuSwitcherView = null;
    target.superLikeLayout = null;
    target.otherSuperLikeLayout = null;
    target.roomActionBtns = null;
  }
}
