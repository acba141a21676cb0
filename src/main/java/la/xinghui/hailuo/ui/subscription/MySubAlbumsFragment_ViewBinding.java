/*
 * Finds the album grid, pull-to-refresh frame and loading layout of MySubAlbumsFragment in the
 * inflated view and stores them on its fields, throwing at once if an id is missing or of the
 * wrong type. unbind() clears those three fields and the fragment reference, and a second call
 * throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.subscription;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MySubAlbumsFragment_ViewBinding implements Unbinder {
  private MySubAlbumsFragment target;

  public MySubAlbumsFragment_ViewBinding(MySubAlbumsFragment target, View source) {
    this.target = target;

    target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  public void unbind() {
    MySubAlbumsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRv = null;
    target.ptrFrame = null;
    target.loadingLayout = null;
  }
}
