/*
 * Binds three views of MySubCircleFragment from the inflated layout by id, and clears them again
 * on unbind. The constructor casts each view to the field's type. ButterKnife's
 * findRequiredViewAsType throws when an id is absent. unbind may run only once: a second call
 * throws IllegalStateException because target is already null.
 */
package la.xinghui.hailuo.ui.subscription;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MySubCircleFragment_ViewBinding implements Unbinder {
  private MySubCircleFragment target;

  public MySubCircleFragment_ViewBinding(MySubCircleFragment target, View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    MySubCircleFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
