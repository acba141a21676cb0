/*
 * Links the four view fields of LecturerListActivity to views looked up by id inside a source
 * view, and clears them again. The constructor looks up each id and casts the result to the
 * field's type, failing when a view is missing or of another type. unbind nulls every field and
 * drops the target.
 */
package la.xinghui.hailuo.ui.main;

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

public class LecturerListActivity_ViewBinding implements Unbinder {
  private LecturerListActivity target;

  @UiThread
  public LecturerListActivity_ViewBinding(LecturerListActivity target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.common_reclyer_view, "field 'commonReclyerView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LecturerListActivity target = this.target;
    // The target is cleared on the first unbind, so calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.commonReclyerView = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
