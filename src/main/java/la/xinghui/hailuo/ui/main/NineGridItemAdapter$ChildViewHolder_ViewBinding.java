/*
 * Looks up the three views of a nine-grid cell by id in the inflated item view and stores them in
 * the holder's fields, then clears them on unbind. Each lookup throws if the id is missing or the
 * view has another type; unbind nulls its own target first, so a second call throws instead of
 * clearing again.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class NineGridItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private NineGridItemAdapter.ChildViewHolder target;

  @UiThread
  public NineGridItemAdapter$ChildViewHolder_ViewBinding(NineGridItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'itemImageView'", SimpleDraweeView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'totalTv'", TextView.class);
    target.llTotalContainer = Utils.findRequiredViewAsType(source, R.id.ll_total_container, "field 'llTotalContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NineGridItemAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the holder no longer references the item's views after unbinding.
    target.itemImageView = null;
    target.totalTv = null;
    target.llTotalContainer = null;
  }
}
