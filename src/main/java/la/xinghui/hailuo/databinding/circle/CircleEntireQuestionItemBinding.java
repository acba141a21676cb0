/*
 * Declares the binding type for a question list item: public final references to its views and a
 * bindable CirclePostListView, set through an abstract setter.
 */
package la.xinghui.hailuo.databinding.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.circle.view.CirclePostListView;

public abstract class CircleEntireQuestionItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView commentCountText;
    @NonNull
    public final TextView commentListView;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final RecyclerView avatarView;
    @NonNull
    public final SimpleDraweeView likeCountText;
    @NonNull
    public final TextView imageGridView;
    // variables
    @Bindable
    protected CirclePostListView mPostListView;
    @NonNull
    public final RecyclerView dateText;
    @NonNull
    public final TextView roleText;
    @NonNull
    public final TextView nameText;

    /**
     * Stores each view it is given in a public final field. localFieldCount is handed to
     * ViewDataBinding, which uses it to size its slots for observed objects. The moreIcon argument
     * is accepted along with the other views.
     */
    protected CircleEntireQuestionItemBinding(Object _bindingComponent, View _root, int localFieldCount
        , TextView commentCountText
        , TextView commentListView
        , TextView contentText
        , RecyclerView avatarView
        , SimpleDraweeView likeCountText
        , TextView imageGridView
        , RecyclerView dateText
        , TextView roleText
        , ImageView moreIcon
        , TextView nameText
    ) {
        super(_bindingComponent, _root, localFieldCount);
        this.commentCountText = commentCountText;
        this.commentListView = commentListView;
        this.contentText = contentText;
        this.avatarView = avatarView;
        this.likeCountText = likeCountText;
        this.imageGridView = imageGridView;
        this.dateText = dateText;
        this.roleText = roleText;
        this.nameText = nameText;
    }

    /**
     * Takes the CirclePostListView that the item's views show, and accepts null. Being abstract,
     * it lets callers set the variable through this type.
     */
    public abstract void setPostListView(@Nullable CirclePostListView PostListView);


}
