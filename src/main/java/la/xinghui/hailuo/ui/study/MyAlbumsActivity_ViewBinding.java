/*
 * Binds MyAlbumsActivity's header view by id, and unbind clears it. Calling unbind twice throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class MyAlbumsActivity_ViewBinding implements Unbinder {
  private MyAlbumsActivity target;

  @UiThread
  public MyAlbumsActivity_ViewBinding(MyAlbumsActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerLayout'", HeaderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAlbumsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
  }
}
