/*
 * Binds the activity's six @BindView fields to views inside a given root and clears them again on
 * unbind. Each lookup is a required lookup, and the description string names the field in the
 * error raised when a view is missing or has the wrong type.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ComputerDemoManagementActivity_ViewBinding implements Unbinder {
  private ComputerDemoManagementActivity target;

  @UiThread
  public ComputerDemoManagementActivity_ViewBinding(ComputerDemoManagementActivity target,
      View source) {
    // The target is kept only so unbind can null its fields later.
    this.target = target;

    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.id_nav_back_btn, "field 'navBackBtn'", ImageView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.id_computer_demo_data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_computer_demo_ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.id_loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.navDescTv = Utils.findRequiredViewAsType(source, R.id.id_nav_desc_tv, "field 'navDescTv'", TextView.class);
    target.navTitleTv = Utils.findRequiredViewAsType(source, R.id.id_nav_title_tv, "field 'navTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComputerDemoManagementActivity target = this.target;
    // A second unbind call fails here because the first call has already cleared the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree after unbinding.
    target.navBackBtn = null;
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
    target.navDescTv = null;
    target.navTitleTv = null;
  }
}
