/*
 * Declares the views and bindable variables of the joke detail screen layout, so callers can reach
 * the views and set the presenter and list parts without knowing the concrete class. A subclass
 * finds the views, passes them in, and implements the four setters so that each one records the
 * value and schedules a rebind.
 */
package la.xinghui.hailuo.databinding.joke.detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.joke.detail.JokeDetailViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class JokeDetailActiviyBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final HeaderLayout headerLayout;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView actionTextView;
    /**
     * These variables are protected so that the implementing class can read them while it binds;
     * the setters below are the way to change them.
     */
    @Bindable
    protected JokeDetailViewModel presenter;
    @Bindable
    protected RecyclerView.Adapter adapter;
    @Bindable
    protected RecyclerView.LayoutManager layoutManager;
    @Bindable
    protected RecyclerView.ItemDecoration itemDecoration;

    /**
     * _localFieldCount tells the base class how many observable slots to reserve; each view
     * argument must be the view found for that role in the layout.
     */
    protected JokeDetailActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount
                                       , RelativeLayout titleLayout
                                       , HeaderLayout headerLayout
                                       , LoadingLayout loadingLayout
                                       , PtrClassicFrameLayout refreshLayout
                                       , RecyclerView recyclerView
                                       , TextView actionTextView
     ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleLayout = titleLayout;
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.actionTextView = actionTextView;
    }

    /**
     * A null presenter is allowed; the implementation then clears the click listeners and shows
     * the default title and status.
     */
    public abstract void setPresenter(@Nullable JokeDetailViewModel presenter);

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

    public abstract void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration);

}
