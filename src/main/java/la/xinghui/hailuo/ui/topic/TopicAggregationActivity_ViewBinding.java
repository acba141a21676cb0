/*
 * Finds the back button, the tab layout and the pager for TopicAggregationActivity and sends
 * back-button clicks to target.onClick. unbind clears the fields and removes that click listener.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import com.avoscloud.leanchatlib.R;

public class TopicAggregationActivity_ViewBinding implements Unbinder {
  private TopicAggregationActivity target;

  private View backBtnView;

  @UiThread
  public TopicAggregationActivity_ViewBinding(final TopicAggregationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
    // The button view is kept so that unbind can remove its click listener later.
    backBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one it has
    // just handled, so a fast double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", SlidingTabLayout.class);
    target.tgViewPager = Utils.findRequiredViewAsType(source, R.id.tgViewPager, "field 'tgViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAggregationActivity target = this.target;
    // Unbinding twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.toolbarTab = null;
    target.tgViewPager = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
