/*
 * Links FundLectureListFragment's four annotated view fields to the views in its inflated layout,
 * and clears them on unbind. A missing view makes ButterKnife fail with a message naming the
 * field.
 */
package la.xinghui.hailuo.ui.fund;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class FundLectureListFragment_ViewBinding implements Unbinder {
  private FundLectureListFragment target;

  @UiThread
  public FundLectureListFragment_ViewBinding(FundLectureListFragment target, View source) {
    this.target = target;

    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.lectureChildCategory = Utils.findRequiredViewAsType(source, R.id.lecture_child_category, "field 'lectureChildCategory'", RecyclerView.class);
    // The divider is a plain View field, so it is looked up without a type cast.
    target.categoryDividerVIew = Utils.findRequiredView(source, R.id.category_divider_v_iew, "field 'categoryDividerVIew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FundLectureListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views, which is why
    // delayedRefresh checks ptrFrame before using it.
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.lectureChildCategory = null;
    target.categoryDividerVIew = null;
  }
}
