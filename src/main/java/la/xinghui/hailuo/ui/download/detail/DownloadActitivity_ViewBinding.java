/*
 * Looks up DownloadActitivity's tab strip and pager in the inflated view, and routes back-button
 * clicks to its onClick through a debouncing listener that drops rapid repeat clicks. unbind
 * clears those fields and the listener and works once; a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.flyco.tablayout.SlidingTabLayout;

public class DownloadActitivity_ViewBinding implements Unbinder {
  private DownloadActitivity target;

  private View backButton;

  @UiThread
  public DownloadActitivity_ViewBinding(final DownloadActitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.toolbarTlTab = Utils.findRequiredViewAsType(source, 2131364923, "field 'toolbarTlTab'", SlidingTabLayout.class);
    target.dlViewPager = Utils.findRequiredViewAsType(source, 2131362568, "field 'dlViewPager'", ViewPager.class);
    // The back button is kept in a field only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onClick'");
    backButton = view;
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
    DownloadActitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTlTab = null;
    target.dlViewPager = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
