/*
 * Connects AlbumContentFragment's contentRv field to its view in the inflated layout, and clears
 * it again on unbind.
 */
package la.xinghui.hailuo.ui.album.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;

public class AlbumContentFragment_ViewBinding implements Unbinder {
  private AlbumContentFragment target;

  @UiThread
  public AlbumContentFragment_ViewBinding(AlbumContentFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.contentRv, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumContentFragment target = this.target;
    // A second unbind call throws instead of silently clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRv = null;
  }
}
