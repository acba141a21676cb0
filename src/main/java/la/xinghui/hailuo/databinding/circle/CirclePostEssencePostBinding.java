/*
 * Declares the binding for an essence post item. It exposes the title, avatar, image list, role
 * and name views as fields set once in the constructor, and holds the bound essence value. The
 * implementing class supplies setEssence, which stores that value and triggers a rebind.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostEssenceView;

public abstract class CirclePostEssencePostBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final RecyclerView imageList;
    @NonNull
    public final TextView roleView;
    @NonNull
    public final TextView nameView;
    /**
     * Holds the current essence, which is read at the start of each binding pass.
     */
    @Bindable
    protected CirclePostEssenceView essence;

    protected CirclePostEssencePostBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleView, SimpleDraweeView avatarView, RecyclerView imageList,
        TextView roleView, TextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.avatarView = avatarView;
        this.imageList = imageList;
        this.roleView = roleView;
        this.nameView = nameView;
    }
    /**
     * The implementation shown observes the given essence, so changes to it also trigger a rebind.
     */
    public abstract void setEssence(@Nullable CirclePostEssenceView Essence);
}
