/*
 * Butter Knife binding for ChooseAtMembersActivity. The constructor looks up each of the five
 * annotated views inside source and stores it in the activity's field, and unbind sets those
 * fields back to null. It holds the activity only until unbind, so a second unbind throws.
 */
package la.xinghui.hailuo.ui.post.at;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ChooseAtMembersActivity_ViewBinding implements Unbinder {
  private ChooseAtMembersActivity target;

  @UiThread
  public ChooseAtMembersActivity_ViewBinding(ChooseAtMembersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent from the layout
    // or the view has another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.termEditView = Utils.findRequiredViewAsType(source, R.id.term_editView, "field 'termEditView'", RoundEditTextView.class);
    target.membersRv = Utils.findRequiredViewAsType(source, R.id.members_rv, "field 'membersRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAtMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the IllegalStateException above.
    this.target = null;

    target.headerLayout = null;
    target.termEditView = null;
    target.membersRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
  }
}
