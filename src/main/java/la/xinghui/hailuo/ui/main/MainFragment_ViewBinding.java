/*
 * Links MainFragment's ViewPager and top navigation view to views found by id in its layout, and
 * nulls them again in unbind. unbind drops the target, so a second call throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.home.HomeTopNavView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mfContentVp = Utils.findRequiredViewAsType(source, R.id.mf_content_vp, "field 'mfContentVp'", ViewPager.class);
    target.mfTopNavView = Utils.findRequiredViewAsType(source, R.id.mf_top_nav_view, "field 'mfTopNavView'", HomeTopNavView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mfContentVp = null;
    target.mfTopNavView = null;
  }
}
