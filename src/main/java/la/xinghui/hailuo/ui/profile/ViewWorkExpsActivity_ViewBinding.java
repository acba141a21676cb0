/*
 * Binds the header, list view and button of ViewWorkExpsActivity from source by id, and unbind
 * nulls the same three fields.
 */
package la.xinghui.hailuo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class ViewWorkExpsActivity_ViewBinding implements Unbinder {
  private ViewWorkExpsActivity target;

  @UiThread
  public ViewWorkExpsActivity_ViewBinding(ViewWorkExpsActivity target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain all three ids or binding throws.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headerLayout'", HeaderLayout.class);
    target.expListView = Utils.findRequiredViewAsType(source, R.id.exp_list_view, "field 'expListView'", ListView.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewWorkExpsActivity target = this.target;
    // Unbinding twice throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.expListView = null;
    target.saveBtn = null;
  }
}
