/*
 * Binds the four views of a material row into a ChildViewHolder by id and clears them on unbind.
 * Each lookup is required and checked against the field's type. unbind nulls the stored holder
 * first, so a second unbind throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class LectureMaterialCommonItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureMaterialCommonItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureMaterialCommonItemAdapter$ChildViewHolder_ViewBinding(LectureMaterialCommonItemAdapter.ChildViewHolder target, View view) {
    this.target = target;
    // Each lookup fails during binding if the id is missing or the view has another type, and the
    // message names the field.
    target.radioSelectImg = Utils.findRequiredViewAsType(view, R.id.radio_select_img, "field 'radioSelectImg'", ImageView.class);
    target.contentTemplateTv = Utils.findRequiredViewAsType(view, R.id.content_template_tv, "field 'contentTemplateTv'", TextView.class);
    target.materialImgIv = Utils.findRequiredViewAsType(view, R.id.material_img_iv, "field 'materialImgIv'", SimpleDraweeView.class);
    target.sentFlagImg = Utils.findRequiredViewAsType(view, R.id.sent_flag_img, "field 'sentFlagImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable for clearing its fields after the stored reference
    // is nulled.
    LectureMaterialCommonItemAdapter.ChildViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.radioSelectImg = null;
      target.contentTemplateTv = null;
      target.materialImgIv = null;
      target.sentFlagImg = null;
    }
  }
}
