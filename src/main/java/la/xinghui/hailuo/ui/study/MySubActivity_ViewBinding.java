/*
 * Connects MySubActivity's view fields to the views found by id under source, and sets listeners
 * on the two back buttons; unbind undoes all of it. Each lookup is required and fails with an
 * exception naming the field if the view is missing. Both back buttons call onViewClicked through
 * a debouncing listener, so a quick repeat tap is dropped. The binding keeps its own references to
 * the two buttons so that unbind can remove their listeners after the target's fields are cleared.
 * unbind works once; a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import la.xinghui.hailuo.R;

/**
 * Binds the app bar, tab strip, pager and both back buttons of MySubActivity; each back button
 * calls onViewClicked.
 */
public class MySubActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until the first unbind. unbind uses null to mark that the bindings are
   * cleared.
   */
  private MySubActivity target;

  private View viewBackBtn2;

  private View viewBackBtn;

  @UiThread
  public MySubActivity_ViewBinding(final MySubActivity target, View source) {
    this.target = target;

    View view;
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn2, "field 'backBtn2' and method 'onViewClicked'");
    target.backBtn2 = view;
    viewBackBtn2 = view;
    // The view passed to onViewClicked tells the handler which back button was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mySubViewPager = Utils.findRequiredViewAsType(source, R.id.my_sub_view_pager, "field 'mySubViewPager'", ViewPager.class);
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tl_tab, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = view;
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind fails the check above.
    this.target = null;

    target.appBar = null;
    target.backBtn2 = null;
    target.mySubViewPager = null;
    target.toolbarTlTab = null;
    target.coordinatorLayout = null;
    target.backBtn = null;
    target.collapsingToolbar = null;

    // Listeners are removed through the binding's own references, because the target's fields are
    // already null.
    viewBackBtn2.setOnClickListener(null);
    viewBackBtn2 = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}
