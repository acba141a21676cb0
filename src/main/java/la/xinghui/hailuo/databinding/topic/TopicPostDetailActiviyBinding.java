/*
 * Declares the post detail screen's binding contract. The views that other code uses are public
 * final fields, set once by the constructor. The presenter, adapter and layout manager are
 * bindable variables held in protected fields, and concrete bindings implement the three abstract
 * setters for them.
 */
package la.xinghui.hailuo.databinding.topic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.topic.TopicPostDetailPresenter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class TopicPostDetailActiviyBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    @NonNull
    public final FrameLayout backButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final TextView replyButton;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final RelativeLayout emptyContainer;
    /**
     * These bindable fields have no getters declared here, so subclasses read them directly.
     */
    @Bindable
    protected TopicPostDetailPresenter presenter;
    @Bindable
    protected RecyclerView.Adapter adapter;
    @Bindable
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Receives every view in a fixed order, keeps the exposed ones as fields, and passes the local
     * field count through to ViewDataBinding.
     */
    protected TopicPostDetailActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView, View bottomLine, RecyclerView recyclerView, FrameLayout backButton
        , RelativeLayout bottomBar, LoadingLayout loadingLayout, TextView replyButton, PtrClassicFrameLayout refreshLayout
        , RelativeLayout emptyContainer, TextView i_refresh_button, TextView titleView1) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.backButton = backButton;
        this.bottomBar = bottomBar;
        this.loadingLayout = loadingLayout;
        this.replyButton = replyButton;
        this.refreshLayout = refreshLayout;
        this.emptyContainer = emptyContainer;
    }

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

    public abstract void setPresenter(@Nullable TopicPostDetailPresenter presenter);
}
