/*
 * Finds the radio marker, text and sent-flag views in a text material item and assigns them to a
 * ChildViewHolder. unbind nulls them again and may be called only once.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;

public class LectureMaterialTextItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureMaterialTextItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureMaterialTextItemAdapter$ChildViewHolder_ViewBinding(LectureMaterialTextItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each of the three lookups throws if its id is absent or its view has another class, so the
    // item layout must hold all three.
    target.radioSelectImg = Utils.findRequiredViewAsType(source, R.id.radio_select_img, "field 'radioSelectImg'", ImageView.class);
    target.contentTemplateTv = Utils.findRequiredViewAsType(source, R.id.content_template_tv, "field 'contentTemplateTv'", TextView.class);
    target.sentFlagImg = Utils.findRequiredViewAsType(source, R.id.sent_flag_img, "field 'sentFlagImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureMaterialTextItemAdapter.ChildViewHolder target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioSelectImg = null;
    target.contentTemplateTv = null;
    target.sentFlagImg = null;
  }
}
