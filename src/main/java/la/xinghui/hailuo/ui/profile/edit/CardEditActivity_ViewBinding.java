/*
 * Connects CardEditActivity's single header field to its view through ButterKnife and clears it on
 * unbind. A second unbind throws because target has already been set to null.
 */
package la.xinghui.hailuo.ui.profile.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class CardEditActivity_ViewBinding implements Unbinder {
  private CardEditActivity target;

  @UiThread
  public CardEditActivity_ViewBinding(CardEditActivity target, View source) {
    this.target = target;

    // Throws if the header view is absent or is not a HeaderLayout.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", HeaderLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
  }
}
