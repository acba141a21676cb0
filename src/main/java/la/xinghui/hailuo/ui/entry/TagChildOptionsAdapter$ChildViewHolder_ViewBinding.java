/*
 * Binds the four views of one tag grid cell (image, selection mark, label and container) from the
 * item view into the view holder's fields, and fails if any id is missing. unbind() clears them so
 * the holder no longer refers to those views. It may run only once; a second call throws.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class TagChildOptionsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private TagChildOptionsAdapter.ChildViewHolder target;

  @UiThread
  public TagChildOptionsAdapter$ChildViewHolder_ViewBinding(TagChildOptionsAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.tagImgView = Utils.findRequiredViewAsType(source, R.id.tagImgView, "field 'tagImgView'", SimpleDraweeView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    target.itemTxt = Utils.findRequiredViewAsType(source, R.id.item_txt, "field 'itemTxt'", TextView.class);
    target.reTagView = Utils.findRequiredViewAsType(source, R.id.re_tag_view, "field 'reTagView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagChildOptionsAdapter.ChildViewHolder target = this.target;
    // target is nulled before the fields, so a repeated call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagImgView = null;
    target.select = null;
    target.itemTxt = null;
    target.reTagView = null;
  }
}
