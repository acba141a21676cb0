/*
 * Fills ImagePickPostAdapter.ChildViewHolder's image and check-mark fields from an inflated row,
 * and clears them again on unbind.
 */
package la.xinghui.hailuo.ui.topic;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class ImagePickPostAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private ImagePickPostAdapter.ChildViewHolder target;

    @UiThread
    public ImagePickPostAdapter$ChildViewHolder_ViewBinding(ImagePickPostAdapter.ChildViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if its id is missing from the
        // row layout.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'ivImg'", SimpleDraweeView.class);
        target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cb_check, "field 'cbCheck'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImagePickPostAdapter.ChildViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding object is unbound
        // at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.cbCheck = null;
    }
}
