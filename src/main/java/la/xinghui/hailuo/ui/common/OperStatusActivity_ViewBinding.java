/*
 * Connects an OperStatusActivity's header, status icon and status text fields to views found by id
 * under a given root view, and clears those fields again when unbind is called.
 */
package la.xinghui.hailuo.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class OperStatusActivity_ViewBinding implements Unbinder {
  private OperStatusActivity target;

  /**
   * Each lookup throws if the id is missing under source or the view has another type, so the
   * layout must contain all three ids.
   */
  @UiThread
  public OperStatusActivity_ViewBinding(OperStatusActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.statusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'statusIcon'", ImageView.class);
    target.statusDescTv = Utils.findRequiredViewAsType(source, R.id.status_desc_tv, "field 'statusDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperStatusActivity target = this.target;
    // The first unbind nulls target, so a second call lands here and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.statusIcon = null;
    target.statusDescTv = null;
  }
}
