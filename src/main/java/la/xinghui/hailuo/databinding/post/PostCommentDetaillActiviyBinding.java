/*
 * Declares the binding contract for a post comment detail screen. It exposes public final
 * references to the like and more buttons, the comment list, the reply bar, the header, the
 * loading indicator and the pull-to-refresh frame. It also holds three bindable variables: a
 * layout manager, an adapter and a presenter. A concrete subclass fills the view fields through
 * the constructor and implements the three setters, which are how callers hand in values before
 * bindings are applied.
 */
package la.xinghui.hailuo.databinding.post;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.post.comment.PostCommentPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class PostCommentDetaillActiviyBinding extends ViewDataBinding {

    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout replyLayout;
    @NonNull
    public final HeaderLayout headerLayout;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    /**
     * These values are read by the concrete binding each time it rebinds, and any of them may be
     * null.
     */
    @Bindable
    protected RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected RecyclerView.Adapter mAdapter;
    @Bindable
    protected PostCommentPresenter mPresenter;

    /**
     * Passes the binding component, the root and the observed-field count up to ViewDataBinding,
     * then stores each view argument in the field of the same name.
     */
    protected PostCommentDetaillActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView likeButton, ImageView moreButton, RecyclerView recyclerView, ConstraintLayout replyLayout, HeaderLayout headerLayout, LoadingLayout loadingLayout, PtrClassicFrameLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.likeButton = likeButton;
        this.moreButton = moreButton;
        this.recyclerView = recyclerView;
        this.replyLayout = replyLayout;
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Implementations record the value and schedule a rebind; the three setters accept null.
     */
    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    public abstract void setPresenter(@Nullable PostCommentPresenter presenter);
}
