/*
 * Binds three views of MySubLecturesFragment by id, and clears them again on unbind. The
 * constructor fills dataRv, ptrFrame and loadingLayout, each cast to its field type.
 * findRequiredViewAsType throws if any id is missing from the layout. unbind works once and then
 * throws, because it nulls target before clearing the fields.
 */
package la.xinghui.hailuo.ui.subscription;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MySubLecturesFragment_ViewBinding implements Unbinder {
  private MySubLecturesFragment target;

  public MySubLecturesFragment_ViewBinding(MySubLecturesFragment target, View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    MySubLecturesFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
