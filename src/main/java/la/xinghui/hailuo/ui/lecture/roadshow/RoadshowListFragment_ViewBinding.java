/*
 * Copies the four views that RoadshowListFragment uses from a root view into its fields, and nulls
 * those fields again on unbind. Each lookup passes a field description to Utils.findRequiredView
 * or findRequiredViewAsType, so a missing id or a view of the wrong class fails with a message
 * naming the field.
 */
package la.xinghui.hailuo.ui.lecture.roadshow;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RoadshowListFragment_ViewBinding implements Unbinder {
  private RoadshowListFragment target;

  @UiThread
  public RoadshowListFragment_ViewBinding(RoadshowListFragment target, View source) {
    this.target = target;

    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.lectureChildCategory = Utils.findRequiredViewAsType(source, R.id.lecture_child_category, "field 'lectureChildCategory'", RecyclerView.class);
    target.categoryDividerVIew = Utils.findRequiredView(source, R.id.category_divider_view, "field 'categoryDividerVIew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadshowListFragment target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views so they can be released.
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.lectureChildCategory = null;
    target.categoryDividerVIew = null;
  }
}
