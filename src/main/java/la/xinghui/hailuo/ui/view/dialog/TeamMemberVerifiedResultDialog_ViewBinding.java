/*
 * Binds the dialog's ring, title and description fields to views found by id under a given root
 * view, and clears them again on unbind. Each lookup is required, so a missing or wrongly typed
 * view fails at bind time rather than later.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.progress.RateTextCircularProgressBar;

import la.xinghui.hailuo.R;

public class TeamMemberVerifiedResultDialog_ViewBinding implements Unbinder {
  private TeamMemberVerifiedResultDialog target;

  @UiThread
  public TeamMemberVerifiedResultDialog_ViewBinding(TeamMemberVerifiedResultDialog target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the view cannot be found or
    // cast.
    target.circularPb = Utils.findRequiredViewAsType(source, R.id.circular_pb, "field 'circularPb'", RateTextCircularProgressBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMemberVerifiedResultDialog target = this.target;
    // The target is cleared before the fields are cleared, so a second unbind on the same binder
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularPb = null;
    target.titleTv = null;
    target.descTv = null;
  }
}
