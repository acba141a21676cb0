/*
 * Connects EliteQaListActivity's four view fields to views inside the given source. The
 * constructor looks up each view by id and casts it, and fails with the field name if a view is
 * missing or has the wrong type. unbind nulls the fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.ficc;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class EliteQaListActivity_ViewBinding implements Unbinder {
  private EliteQaListActivity target;

  @UiThread
  public EliteQaListActivity_ViewBinding(EliteQaListActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyerView, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EliteQaListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared first, which marks the binding as spent before the fields are
    // released.
    this.target = null;

    target.headerLayout = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
