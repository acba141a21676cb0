/*
 * Abstract binding for a layout with a RecyclerView, a LoadingLayout and an ObletoPtrFrameLayout,
 * plus four bindable variables that the concrete subclass stores and applies to those views.
 * Callers reach the views through the final fields and change the variables only through the
 * abstract setters, which in the subclass mark them dirty and schedule a rebind.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

public abstract class MyQuesitonFragmentBinding extends ViewDataBinding {
    /**
     * The subclass's setters write these fields and its executeBindings reads them; assigning one
     * directly sets no dirty bit, so the views would not update.
     */
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.Adapter mAdapter;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected la.xinghui.hailuo.ui.album.question.myquestion.MyQuestionPresenter mViewModel;
    @Bindable
    protected androidx.recyclerview.widget.RecyclerView.ItemDecoration mItemDecoration;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final la.xinghui.ptr_lib.ObletoPtrFrameLayout ptrFrameLayout;

    protected MyQuesitonFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.recyclerview.widget.RecyclerView recyclerView, LoadingLayout loadingLayout, la.xinghui.ptr_lib.ObletoPtrFrameLayout ptrFrameLayout) {
        // _localFieldCount sets how many observables the base class can watch; the subclass passes
        // 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadingLayout = loadingLayout;
        this.ptrFrameLayout = ptrFrameLayout;
    }

    public abstract void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter);

    public abstract void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager);

    public abstract void setViewModel(@Nullable la.xinghui.hailuo.ui.album.question.myquestion.MyQuestionPresenter ViewModel);

    public abstract void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration ItemDecoration);
}
