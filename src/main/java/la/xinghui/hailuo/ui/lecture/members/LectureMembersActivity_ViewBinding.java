/*
 * ButterKnife-style binder for LectureMembersActivity. The constructor finds four required views
 * by id and assigns them to the activity's fields, failing at bind time if any is missing or of
 * the wrong type. unbind nulls those fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.members;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class LectureMembersActivity_ViewBinding implements Unbinder {
  private LectureMembersActivity target;

  @UiThread
  public LectureMembersActivity_ViewBinding(LectureMembersActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the view is absent or cannot be cast to the
    // given class.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    target.membersListView = Utils.findRequiredViewAsType(source, R.id.members_list_view, "field 'membersListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureMembersActivity target = this.target;
    // The target is nulled on the first unbind, so a repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.membersListView = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
