/*
 * Holds the views of the topic screen as final fields set once in the constructor: a rounded
 * frame, the list, a header, a loading layout, a pull-to-refresh container and the content
 * container. Four @Bindable fields carry the list adapter, layout manager, item decoration and
 * TopicViewModel, and each is supplied through its abstract setter. A subclass implements those
 * setters and decides how each value reaches the views.
 */
package la.xinghui.hailuo.databinding.topic;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;

import la.xinghui.hailuo.ui.topic.TopicViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class TopicActiviyBinding extends ViewDataBinding {

    @NonNull
    public final RoundFrameLayout roundFrameLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final HeaderLayout headerLayout;

    @NonNull
    public final LoadingLayout loadingLayout;

    @NonNull
    public final PtrClassicFrameLayout refreshLayout;

    @NonNull
    public final RelativeLayout contentContainer;

    /**
     * Filled by setAdapter; protected so the implementing subclass can read it when binding, like
     * the three fields below.
     */
    @Bindable
    protected RecyclerView.Adapter adapter;

    @Bindable
    protected RecyclerView.LayoutManager layoutManager;

    @Bindable
    protected RecyclerView.ItemDecoration itemDecoration;

    @Bindable
    protected TopicViewModel viewModel;

    /**
     * localFieldCount is passed straight to ViewDataBinding and sets how many observable slots the
     * subclass may register.
     */
    protected TopicActiviyBinding(Object bindingComponent, View root, int localFieldCount
        , RoundFrameLayout roundFrameLayout
        , RecyclerView recyclerView
        , HeaderLayout headerLayout
        , LoadingLayout loadingLayout
        , PtrClassicFrameLayout refreshLayout
        , RelativeLayout contentContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.roundFrameLayout = roundFrameLayout;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.contentContainer = contentContainer;
    }

    public abstract void setAdapter(@Nullable RecyclerView.Adapter Adapter);

    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager);

    public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration);

    public abstract void setViewModel(@Nullable TopicViewModel viewModel);

}
