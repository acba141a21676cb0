/*
 * Assigns the ten views of the PPT viewer layout to the activity's fields from a root view, and
 * clears them when unbound. Construction must come first. unbind may be called once; it nulls the
 * target so that any later call throws.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureViewPptActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private LectureViewPptActivity target;

  @UiThread
  public LectureViewPptActivity_ViewBinding(LectureViewPptActivity target, View source) {
    this.target = target;

    // Every lookup is required. An id absent from the layout, or a view of a different class,
    // throws with the quoted field name in its message, so the layout must contain all ten views.
    target.imgsViewPager = Utils.findRequiredViewAsType(source, R.id.imgs_view_pager, "field 'imgsViewPager'", ViewPager2.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.sPageIndicator = Utils.findRequiredViewAsType(source, R.id.s_page_indicator, "field 'sPageIndicator'", RoundTextView.class);
    target.avpLoadingLayout = Utils.findRequiredViewAsType(source, R.id.avp_loading_layout, "field 'avpLoadingLayout'", LoadingLayout.class);
    target.frContent = Utils.findRequiredViewAsType(source, R.id.fr_content, "field 'frContent'", RelativeLayout.class);
    target.lpRotateIcon = Utils.findRequiredViewAsType(source, R.id.lp_rotate_icon, "field 'lpRotateIcon'", ImageView.class);
    target.rfRotate = Utils.findRequiredViewAsType(source, R.id.rf_rotate, "field 'rfRotate'", RoundFrameLayout.class);
    target.llRightActions = Utils.findRequiredViewAsType(source, R.id.ll_right_actions, "field 'llRightActions'", LinearLayout.class);
    target.rfDownload = Utils.findRequiredViewAsType(source, R.id.rf_download, "field 'rfDownload'", RoundFrameLayout.class);
    target.avpContainer = Utils.findRequiredViewAsType(source, R.id.avp_container, "field 'avpContainer'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureViewPptActivity target = this.target;
    // Guards against a double unbind, which would otherwise try to null fields through a target
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any use of these fields in the activity meets null.
    target.imgsViewPager = null;
    target.headerLayout = null;
    target.sPageIndicator = null;
    target.avpLoadingLayout = null;
    target.frContent = null;
    target.lpRotateIcon = null;
    target.rfRotate = null;
    target.llRightActions = null;
    target.rfDownload = null;
    target.avpContainer = null;
  }
}
