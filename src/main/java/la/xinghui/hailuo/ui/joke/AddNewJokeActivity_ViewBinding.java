/*
 * Connects AddNewJokeActivity's six annotated fields to views found by id under a root view, and
 * clears them again. The constructor fills every field. unbind nulls the same fields and the
 * stored target, so a second unbind throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.joke;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AddNewJokeActivity_ViewBinding implements Unbinder {
  private AddNewJokeActivity target;

  @UiThread
  public AddNewJokeActivity_ViewBinding(AddNewJokeActivity target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the stated type; the quoted field name is
    // used in the error when it does not.
    target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
    target.editContent = Utils.findRequiredViewAsType(source, 2131362605, "field 'editContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131364232, "field 'recyclerView'", RecyclerView.class);
    target.llContent = Utils.findRequiredViewAsType(source, 2131363341, "field 'llContent'", LinearLayout.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, 2131362305, "field 'chooseImage'", ImageView.class);
    target.remailCountTv = Utils.findRequiredViewAsType(source, 2131364247, "field 'remailCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewJokeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind fail with the exception above.
    this.target = null;

    target.headerLayout = null;
    target.editContent = null;
    target.recyclerView = null;
    target.llContent = null;
    target.chooseImage = null;
    target.remailCountTv = null;
  }
}
