/*
 * Assigns the fragment's four view fields from the inflated layout and clears them again; the
 * constructor runs when ButterKnife.bind is called in onCreateView.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureListFragment_ViewBinding implements Unbinder {
  private LectureListFragment target;

  @UiThread
  public LectureListFragment_ViewBinding(LectureListFragment target, View source) {
    this.target = target;

    // Each lookup is required, and the typed ones also check the view class, so a missing or
    // mismatched id fails at bind time.
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", ObservableRecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.lectureChildCategory = Utils.findRequiredViewAsType(source, R.id.lecture_child_category, "field 'lectureChildCategory'", RecyclerView.class);
    target.categoryDividerVIew = Utils.findRequiredView(source, R.id.category_divider_v_iew, "field 'categoryDividerVIew'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureListFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views.
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.lectureChildCategory = null;
    target.categoryDividerVIew = null;
  }
}
