/*
 * Wires the activity's three view fields to views found under a source view, and clears them again
 * on unbind. The constructor looks up each id and casts it to the field's type, failing with a
 * message that names the field when the view is missing or of the wrong type. unbind nulls the
 * fields and drops the target reference.
 */
package la.xinghui.hailuo.ui.discover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class DiscoverCategoryActivity_ViewBinding implements Unbinder {
  private DiscoverCategoryActivity target;

  @UiThread
  public DiscoverCategoryActivity_ViewBinding(DiscoverCategoryActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.discoveryCategoryReclyerView = Utils.findRequiredViewAsType(source, R.id.discovery_category_reclyer_view, "field 'discoveryCategoryReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverCategoryActivity target = this.target;
    // A second unbind throws, because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.discoveryCategoryReclyerView = null;
    target.ptrFrame = null;
  }
}
