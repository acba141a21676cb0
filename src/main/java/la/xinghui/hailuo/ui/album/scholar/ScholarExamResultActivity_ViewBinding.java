/*
 * Wires the two ButterKnife fields of ScholarExamResultActivity to their views by id and type, and
 * clears them again on unbind.
 */
package la.xinghui.hailuo.ui.album.scholar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;

public class ScholarExamResultActivity_ViewBinding implements Unbinder {
  private ScholarExamResultActivity target;

  @UiThread
  public ScholarExamResultActivity_ViewBinding(ScholarExamResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id in source and casts it to the field's type; the
    // string names the field in any error it reports.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.resultRv = Utils.findRequiredViewAsType(source, R.id.result_rv, "field 'resultRv'", ObservableRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScholarExamResultActivity target = this.target;
    // Binding a second time is rejected: target is cleared here, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.resultRv = null;
  }
}
