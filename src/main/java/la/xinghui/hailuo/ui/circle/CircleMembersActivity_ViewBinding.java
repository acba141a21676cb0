/*
 * Puts the four views of the members screen into CircleMembersActivity's fields and clears them
 * again on unbind. The constructor must run after the layout is inflated.
 */
package la.xinghui.hailuo.ui.circle;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CircleMembersActivity_ViewBinding implements Unbinder {
  private CircleMembersActivity target;

  @UiThread
  public CircleMembersActivity_ViewBinding(CircleMembersActivity target, View source) {
    this.target = target;

    // The required lookups throw, naming the field, if an id is missing from the layout.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMembersActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
    target.llRootView = null;
  }
}
