/*
 * Wires the activity's view fields using Butter Knife. The constructor finds five views inside the
 * given root view and stores them on the activity. unbind nulls those fields so the activity stops
 * referring to the views. Create the binding once after the layout is inflated, and call unbind no
 * more than once.
 */
package la.xinghui.hailuo.ui.fund;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgLectureListActivity_ViewBinding implements Unbinder {
  private OrgLectureListActivity target;

  @UiThread
  public OrgLectureListActivity_ViewBinding(OrgLectureListActivity target, View source) {
    this.target = target;

    // Each findRequired call throws with a message naming the field if the id is missing from the
    // root view. The AsType variants also throw if the view is not of the requested class.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    // categoryDividerView is stored as a plain View, so no class check is made for it.
    target.categoryDividerView = Utils.findRequiredView(source, R.id.category_divider_view, "field 'categoryDividerView'");
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgLectureListActivity target = this.target;
    // A second unbind finds the target already cleared and throws, so unbind must run at most once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding keeps no reference to the activity
    // even while its fields are being reset.
    this.target = null;

    target.headerLayout = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.categoryDividerView = null;
    target.loadingLayout = null;
  }
}
