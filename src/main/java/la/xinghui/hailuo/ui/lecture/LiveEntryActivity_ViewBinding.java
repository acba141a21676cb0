/*
 * Binds each view field of LiveEntryActivity to its layout view by id, and clears them again on
 * unbind. Every lookup goes through a findRequired helper, so a layout without one of these ids
 * fails at bind time rather than leaving a field null.
 */
package la.xinghui.hailuo.ui.lecture;

import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.CanBanScrollViewPager;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LiveEntryActivity_ViewBinding implements Unbinder {
  private LiveEntryActivity target;

  public LiveEntryActivity_ViewBinding(LiveEntryActivity target, View source) {
    this.target = target;

    // Most fields are cast to their declared type. leftLine and rightLine are plain Views and are
    // looked up without a type.
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", TabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", CanBanScrollViewPager.class);
    target.imgBigAvatar = Utils.findRequiredViewAsType(source, R.id.live_img_big_avatar, "field 'imgBigAvatar'", SimpleDraweeView.class);
    target.lectureSectionTxtView = Utils.findRequiredViewAsType(source, R.id.lecture_section_txt_view, "field 'lectureSectionTxtView'", TextView.class);
    target.reLectureDetailDesc = Utils.findRequiredViewAsType(source, R.id.re_lecture_detail_desc, "field 'reLectureDetailDesc'", RelativeLayout.class);
    target.leftLine = Utils.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    target.rightLine = Utils.findRequiredView(source, R.id.right_line, "field 'rightLine'");
    target.flLectureBg = Utils.findRequiredViewAsType(source, R.id.fl_lecture_bg, "field 'flLectureBg'", RelativeLayout.class);
    target.collapseImg = Utils.findRequiredViewAsType(source, R.id.collapse_img, "field 'collapseImg'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.liveTitleView, "field 'titleView'", TextView.class);
    target.danmuRv = Utils.findRequiredViewAsType(source, R.id.danmuRv, "field 'danmuRv'", RecyclerView.class);
    target.llLectureInfo = Utils.findRequiredViewAsType(source, R.id.ll_lecture_info, "field 'llLectureInfo'", LinearLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.viewQaGuideImg = Utils.findRequiredViewAsType(source, R.id.view_qa_guide_img, "field 'viewQaGuideImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveEntryActivity target = this.target;
    // The target is cleared first, so a second unbind throws IllegalStateException instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the bound views.
    target.toolbarTlTab = null;
    target.vpContainer = null;
    target.imgBigAvatar = null;
    target.lectureSectionTxtView = null;
    target.reLectureDetailDesc = null;
    target.leftLine = null;
    target.rightLine = null;
    target.flLectureBg = null;
    target.collapseImg = null;
    target.titleView = null;
    target.danmuRv = null;
    target.llLectureInfo = null;
    target.headerLayout = null;
    target.viewQaGuideImg = null;
  }
}
