/*
 * Binds a HotContentHeaderViewHolder to views found inside a given source view, filling its banner
 * ViewPager2 and course header TextView fields. unbind() nulls those fields and drops the stored
 * holder, so a second unbind() call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotContentFragment$HotContentHeaderViewHolder_ViewBinding implements Unbinder {
  private HotContentFragment.HotContentHeaderViewHolder target;

  @UiThread
  public HotContentFragment$HotContentHeaderViewHolder_ViewBinding(
      HotContentFragment.HotContentHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the view with that id to be present and of the given class, or binding
    // fails here instead of later.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, 2131362090, "field 'bannerViewPager'", ViewPager2.class);
    target.courseHeaderTv = Utils.findRequiredViewAsType(source, 2131362457, "field 'courseHeaderTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotContentFragment.HotContentHeaderViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.bannerViewPager = null;
    target.courseHeaderTv = null;
  }
}
