/*
 * Looks up the guide screen's view pager and start button in the root view and stores them on the
 * activity, and fails if either id is absent. unbind() clears both fields and throws if it is
 * called a second time.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.btStart = Utils.findRequiredViewAsType(source, R.id.bt_start, "field 'btStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeat call hit the check above.
    this.target = null;

    target.viewPager = null;
    target.btStart = null;
  }
}
