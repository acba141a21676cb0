/*
 * Fills the four view fields of FiccLectureListFragment from the inflated layout by id, then sets
 * them back to null on unbind.
 */
package la.xinghui.hailuo.ui.ficc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class FiccLectureListFragment_ViewBinding implements Unbinder {
  private FiccLectureListFragment target;

  @UiThread
  public FiccLectureListFragment_ViewBinding(FiccLectureListFragment target, View source) {
    this.target = target;

    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.lectureChildCategory = Utils.findRequiredViewAsType(source, R.id.lecture_child_category, "field 'lectureChildCategory'", RecyclerView.class);
    target.categoryDividerVIew = Utils.findRequiredView(source, R.id.category_divider_v_iew, "field 'categoryDividerVIew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FiccLectureListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.lectureChildCategory = null;
    target.categoryDividerVIew = null;
  }
}
