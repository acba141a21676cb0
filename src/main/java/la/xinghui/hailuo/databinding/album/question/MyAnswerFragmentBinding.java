/*
 * Holds the binding for a screen made of a RecyclerView, a loading layout and a frame layout kept
 * as refreshLayout. It has four bindable variables: a MyAnswerPresenter view model and the list's
 * adapter, layout manager and item decoration. The constructor only stores the three views it is
 * given. The setters are abstract, so a subclass decides how each variable reaches the views.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MyAnswerFragmentBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerPresenter viewModel;
    /**
     * The adapter, layout manager and decoration are binding variables, so the owner supplies them
     * through the setters below rather than the layout creating them.
     */
    @Bindable
    protected RecyclerView.Adapter adapter;
    @Bindable
    protected RecyclerView.LayoutManager layoutManager;
    @Bindable
    protected RecyclerView.ItemDecoration itemDecoration;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.ObletoPtrFrameLayout refreshLayout;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observable slots it
     * keeps.
     */
    protected MyAnswerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView, com.avoscloud.leanchatlib.loadandretry.LoadingLayout loadingLayout, la.xinghui.ptr_lib.ObletoPtrFrameLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
    }
    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.album.question.myanswer.MyAnswerPresenter ViewModel);

    public abstract void setAdapter(@Nullable RecyclerView.Adapter Adapter);

    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager);

    public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration);
}
