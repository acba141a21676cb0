/*
 * Connects ContactRecommendationsActivity's header, recycler view and refresh frame to the views
 * with matching ids in a source view, using Utils.findRequiredViewAsType, and nulls those three
 * fields again on unbind. The quoted field names are passed to each lookup for its error
 * reporting.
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

public class ContactRecommendationsActivity_ViewBinding implements Unbinder {

  private ContactRecommendationsActivity target;

  @UiThread
  public ContactRecommendationsActivity_ViewBinding(ContactRecommendationsActivity target,
    View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerLayout'", HeaderLayout
      .class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'recyclerView'",
      RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'",
      PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactRecommendationsActivity target = this.target;
    // unbind works once: the target is cleared below, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.headerLayout = null;
    target.recyclerView = null;
    target.ptrFrame = null;
  }
}
