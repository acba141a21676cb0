/*
 * Binds the three views of CommonRecordsFragment to its fields by id, and unbind sets those fields
 * back to null.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CommonRecordsFragment_ViewBinding implements Unbinder {
  private CommonRecordsFragment target;

  @UiThread
  public CommonRecordsFragment_ViewBinding(CommonRecordsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has the wrong view type.
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonRecordsFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
