/*
 * Binds the fragment's header, list and refresh-frame fields to views under a source view, failing
 * with a message that names the field when a view is missing or of the wrong type. unbind sets
 * them back to null, and calling it twice throws because the target reference is cleared the first
 * time.
 */
package la.xinghui.hailuo.ui.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.ObletoPtrFrameLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.discoveryRv = Utils.findRequiredViewAsType(source, R.id.discovery_rv, "field 'discoveryRv'", RecyclerView.class);
    // The cast matches the fragment's ObletoPtrFrameLayout field type.
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", ObletoPtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.discoveryRv = null;
    target.ptrFrame = null;
  }
}
