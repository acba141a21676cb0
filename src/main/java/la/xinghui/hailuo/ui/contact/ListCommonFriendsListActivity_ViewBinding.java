/*
 * Looks up the activity's header, list and pull-to-refresh frame by id when bound, and nulls those
 * fields again on unbind.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ListCommonFriendsListActivity_ViewBinding implements Unbinder {
  private ListCommonFriendsListActivity target;

  /**
   * A missing id, or a view of another type, makes the lookup throw IllegalStateException naming
   * the field.
   */
  @UiThread
  public ListCommonFriendsListActivity_ViewBinding(ListCommonFriendsListActivity target,
      View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCommonFriendsListActivity target = this.target;
    // Clearing the target before the fields makes any second unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer references its views through these fields.
    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}
