/*
 * Fills in the activity's eight view fields by finding each id in the source view with a type
 * check, and sets them back to null on unbind. Construct it only after the activity's layout
 * exists. A second unbind throws.
 */
package la.xinghui.hailuo.ui.alive.members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureMembersActivity_ViewBinding implements Unbinder {
  private RtcLectureMembersActivity activity;

  @UiThread
  public RtcLectureMembersActivity_ViewBinding(RtcLectureMembersActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that error.
    activity.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_btn, "field 'navBackBtn'", ImageView.class);
    activity.navTitleTv = Utils.findRequiredViewAsType(source, R.id.nav_title_tv, "field 'navTitleTv'", TextView.class);
    activity.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
    activity.upgradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_tv, "field 'upgradeTv'", RoundLinearLayout.class);
    activity.topHeaderView = Utils.findRequiredViewAsType(source, R.id.top_header_view, "field 'topHeaderView'", ConstraintLayout.class);
    activity.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    activity.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    activity.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureMembersActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields are, so any later unbind call hits the
    // IllegalStateException above.
    this.activity = null;

    activity.navBackBtn = null;
    activity.navTitleTv = null;
    activity.navDescTv = null;
    activity.upgradeTv = null;
    activity.topHeaderView = null;
    activity.dataRv = null;
    activity.ptrFrameLayout = null;
    activity.loadingLayout = null;
  }
}
