/*
 * Connects InfluenceDisplayActivity's header and influence view to the views with matching ids in
 * a source view, and sets both fields back to null on unbind.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.InfluenceDisplayView;

public class InfluenceDisplayActivity_ViewBinding implements Unbinder {

  private InfluenceDisplayActivity target;

  @UiThread
  public InfluenceDisplayActivity_ViewBinding(InfluenceDisplayActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", HeaderLayout
      .class);
    target.influenceDisplayView = Utils.findRequiredViewAsType(source, R.id
      .influence_display, "field 'influenceDisplayView'", InfluenceDisplayView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfluenceDisplayActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headerLayout = null;
    target.influenceDisplayView = null;
  }
}
