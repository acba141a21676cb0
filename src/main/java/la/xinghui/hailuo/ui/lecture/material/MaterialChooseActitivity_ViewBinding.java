/*
 * Binds the activity's tab layout and view pager by id and attaches a click handler to the back
 * button that calls the activity's onClick. The back button view is kept so unbind can remove its
 * listener.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MaterialChooseActitivity_ViewBinding implements Unbinder {
  private MaterialChooseActitivity target;

  private View backBtnView;

  @UiThread
  public MaterialChooseActitivity_ViewBinding(final MaterialChooseActitivity target,
      View source) {
    this.target = target;

    View view;
    // Both views are required; a missing id or a wrong type throws, with the description naming
    // the field.
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, 2131364923, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.dlViewPager = Utils.findRequiredViewAsType(source, 2131362568, "field 'dlViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    backBtnView = view;
    // DebouncingOnClickListener passes the click on through doClick, so repeated quick taps do not
    // finish the activity more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaterialChooseActitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTlTab = null;
    target.dlViewPager = null;

    // The listener is cleared so the button no longer holds a reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
