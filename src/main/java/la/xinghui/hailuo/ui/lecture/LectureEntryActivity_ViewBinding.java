/*
 * Connects a LectureEntryActivity to its views. The constructor resolves eleven views by id under
 * the given root and assigns them to the activity's fields, among them a tab layout, a pager, the
 * header and PPT views and a video player. unbind nulls the same fields. The binding clears its
 * own activity reference first, so unbinding works once and a later call throws.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.lecture.live_room.view.LectureHeaderView;
import la.xinghui.hailuo.ui.lecture.live_room.view.LecturePptView;
import la.xinghui.hailuo.ui.view.BadgeTabLayout;
import la.xinghui.hailuo.videoplayer.player.IjkVideoView;

public class LectureEntryActivity_ViewBinding implements Unbinder {
  private LectureEntryActivity target;

  @UiThread
  public LectureEntryActivity_ViewBinding(LectureEntryActivity target, View source) {
    this.target = target;

    // Each typed lookup throws when the id is absent under source or the view is not an instance
    // of the given class.
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", BadgeTabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", CanBanScrollViewPager.class);
    target.imgBigAvatar = Utils.findRequiredViewAsType(source, R.id.img_big_avatar, "field 'imgBigAvatar'", SimpleDraweeView.class);
    target.flLectureBg = Utils.findRequiredViewAsType(source, R.id.fl_lecture_bg, "field 'flLectureBg'", RelativeLayout.class);
    target.collapseImg = Utils.findRequiredViewAsType(source, R.id.collapse_img, "field 'collapseImg'", ImageView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", LectureHeaderView.class);
    target.viewQaGuideImg = Utils.findRequiredViewAsType(source, R.id.view_qa_guide_img, "field 'viewQaGuideImg'", ImageView.class);
    target.liveDescTv = Utils.findRequiredViewAsType(source, R.id.live_desc_tv, "field 'liveDescTv'", TextView.class);
    target.lecturePptView = Utils.findRequiredViewAsType(source, R.id.lecturePptView, "field 'lecturePptView'", LecturePptView.class);
    // rootView is looked up without a type, so any View found under this id is accepted; the
    // lookup still throws if the id is absent.
    target.rootView = Utils.findRequiredView(source, R.id.rl_root_container, "field 'rootView'");
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.player_video_ijkplayer, "field 'videoPlayer'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureEntryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference before nulling the fields makes any repeated unbind fail the check
    // above.
    this.target = null;

    target.toolbarTlTab = null;
    target.vpContainer = null;
    target.imgBigAvatar = null;
    target.flLectureBg = null;
    target.collapseImg = null;
    target.headerView = null;
    target.viewQaGuideImg = null;
    target.liveDescTv = null;
    target.lecturePptView = null;
    target.rootView = null;
    target.videoPlayer = null;
  }
}
