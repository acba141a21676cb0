/*
 * Finds the activity's header, RecyclerView, pull-to-refresh frame and loading layout in the given
 * source view, and stores each in its field. unbind clears all four again. The constructor needs
 * all four views to be present with the expected types. ptr_frame is looked up through its R.id
 * constant, while the other three use numeric ids.
 */
package la.xinghui.hailuo.ui.discover.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class DiscoveryMoreActivitiesActivity_ViewBinding implements Unbinder {
  private DiscoveryMoreActivitiesActivity target;

  @UiThread
  public DiscoveryMoreActivitiesActivity_ViewBinding(DiscoveryMoreActivitiesActivity target,
      View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
    target.activitiesReclyerView = Utils.findRequiredViewAsType(source, 2131361908, "field 'activitiesReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, 2131363484, "field 'loadingView'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryMoreActivitiesActivity target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.activitiesReclyerView = null;
    target.ptrFrame = null;
    target.loadingView = null;
  }
}
