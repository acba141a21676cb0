/*
 * Finds the image and sent-flag views in a PPT item view and assigns them to a ChildViewHolder.
 * unbind clears them again and works once, after construction.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;

public class LectureMaterialPPTItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private LectureMaterialPPTItemAdapter.ChildViewHolder target;

  @UiThread
  public LectureMaterialPPTItemAdapter$ChildViewHolder_ViewBinding(LectureMaterialPPTItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Either lookup throws when its id is missing from the item view or the view has another
    // class.
    target.pptImg = Utils.findRequiredViewAsType(source, R.id.ppt_img, "field 'pptImg'", SimpleDraweeView.class);
    target.sendFlagTv = Utils.findRequiredViewAsType(source, R.id.send_flag_tv, "field 'sendFlagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectureMaterialPPTItemAdapter.ChildViewHolder target = this.target;
    // A repeated unbind throws here, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pptImg = null;
    target.sendFlagTv = null;
  }
}
