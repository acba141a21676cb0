/*
 * Binds the holder's imgView to the SimpleDraweeView with id img_view inside the item view, and
 * clears that field again on unbind.
 */
package la.xinghui.hailuo.ui.team;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class OrgTeamAlbumItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private OrgTeamAlbumItemAdapter.ChildViewHolder target;

  @UiThread
  public OrgTeamAlbumItemAdapter$ChildViewHolder_ViewBinding(OrgTeamAlbumItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view is missing or is not a SimpleDraweeView; the quoted string names the
    // field in that error.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgTeamAlbumItemAdapter.ChildViewHolder target = this.target;
    // Unbinding is allowed only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
  }
}
