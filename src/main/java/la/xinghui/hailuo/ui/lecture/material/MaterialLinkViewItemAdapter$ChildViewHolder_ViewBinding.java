/*
 * Binds the four views of one link list row to MaterialLinkViewItemAdapter.ChildViewHolder and
 * releases them again, following the same pattern as the fragment binding. ChildViewHolder's
 * constructor triggers it through ButterKnife.bind.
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

public class MaterialLinkViewItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private MaterialLinkViewItemAdapter.ChildViewHolder target;

    @UiThread
    public MaterialLinkViewItemAdapter$ChildViewHolder_ViewBinding(MaterialLinkViewItemAdapter.ChildViewHolder target,
                                                                   View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view has the wrong type, so
        // onBindViewHolder can use these fields without null checks.
        target.radioSelectImg = Utils.findRequiredViewAsType(source, R.id.radio_select_img, "field 'radioSelectImg'", ImageView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_view, "field 'iconView'", SimpleDraweeView.class);
        target.contentTemplateTv = Utils.findRequiredViewAsType(source, R.id.content_template_tv, "field 'contentTemplateTv'", TextView.class);
        target.sentFlagImg = Utils.findRequiredViewAsType(source, R.id.sent_flag_img, "field 'sentFlagImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialLinkViewItemAdapter.ChildViewHolder target = this.target;
        // Guards against unbinding twice; after this check the holder's fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioSelectImg = null;
        target.iconView = null;
        target.contentTemplateTv = null;
        target.sentFlagImg = null;
    }
}
