/*
 * Binds JokeListActivity's header field to the view found by id under the root view, and unbind
 * sets it back to null. A second unbind throws IllegalStateException because the target is cleared
 * first.
 */
package la.xinghui.hailuo.ui.joke;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class JokeListActivity_ViewBinding implements Unbinder {
  private JokeListActivity target;

  @UiThread
  public JokeListActivity_ViewBinding(JokeListActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JokeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
  }
}
