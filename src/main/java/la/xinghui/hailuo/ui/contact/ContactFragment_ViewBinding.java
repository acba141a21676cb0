/*
 * Fills ContactFragment with its five main-layout views: title header, friend list,
 * pull-to-refresh frame, letter popup text and letter bar. unbind clears them again. The layout
 * inflated in onCreateView must contain all five ids with these types, or the constructor throws.
 * This binding, returned by ButterKnife.bind, is what the fragment stores as its unbinder.
 */
package la.xinghui.hailuo.ui.contact;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.EnLetterView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ContactFragment_ViewBinding implements Unbinder {

  private ContactFragment target;

  @UiThread
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.friendsListview = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'friendsListview'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_classic_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    target.rightLetter = Utils.findRequiredViewAsType(source, R.id.right_letter, "field 'rightLetter'", EnLetterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.friendsListview = null;
    target.ptrFrame = null;
    target.dialog = null;
    target.rightLetter = null;
  }
}
