/*
 * Declares the views of a circle member row (avatar, role text, name text) and the bindable member
 * that an implementation renders into them.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView;

abstract public class CircleMembersItemBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected CircleMemberView mMember;
    // views
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    @NonNull
    public final android.widget.TextView roleText;
    @NonNull
    public final android.widget.TextView nameText;

    /**
     * The views arrive already resolved from the layout. localFieldCount tells the base class how
     * many observable slots to allocate.
     */
    protected CircleMembersItemBinding(Object bindingComponent, View root, int localFieldCount
        , com.facebook.drawee.view.SimpleDraweeView avatarView
        , android.widget.TextView roleText
        , android.widget.TextView nameText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.roleText = roleText;
        this.nameText = nameText;
    }

    /**
     * Implementations store the member and schedule a rebind of the row.
     */
    public abstract void setMember(@Nullable la.xinghui.hailuo.entity.ui.circle.view.CircleMemberView member);
}
