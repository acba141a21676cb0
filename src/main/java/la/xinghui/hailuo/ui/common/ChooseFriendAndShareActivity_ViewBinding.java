/*
 * Fills the header, list and pull-to-refresh fields of the share screen from its content view, and
 * clears them on unbind. Each lookup checks the view's type, and unbinding twice throws.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ChooseFriendAndShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private ChooseFriendAndShareActivity target;

  @UiThread
  public ChooseFriendAndShareActivity_ViewBinding(ChooseFriendAndShareActivity target,
      View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362404, "field 'recyclerView'", RecyclerView.class);
    // This id comes from the app's R class, while the other two are plain numbers; both kinds must
    // exist in the inflated layout.
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be nulled before the views are cleared.
    ChooseFriendAndShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}
