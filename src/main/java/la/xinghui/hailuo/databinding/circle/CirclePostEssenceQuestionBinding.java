/*
 * Declares the binding for an essence question item. It exposes the title, subtitle, avatar, image
 * list and name views as fields set once in the constructor. It also holds the bound essence
 * value, which the implementing class stores and rebinds through setEssence.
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

public abstract class CirclePostEssenceQuestionBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    public final RecyclerView imageList;
    @NonNull
    public final TextView nameView;
    /**
     * Protected, so the implementing class can store and read the bound essence.
     */
    @Bindable
    protected CirclePostEssenceView mEssence;

    protected CirclePostEssenceQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleView, TextView subtitleView, SimpleDraweeView avatarView, RecyclerView imageList,
        TextView nameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.avatarView = avatarView;
        this.imageList = imageList;
        this.nameView = nameView;
    }
    /**
     * Each implementing class defines how a new essence is stored and rebound.
     */
    public abstract void setEssence(@Nullable CirclePostEssenceView Essence);
}
