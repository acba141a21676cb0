/*
 * Declares the data binding contract for a message-detail screen. It holds final references to the
 * header, the action area, the loading layout, the pull-to-refresh frame and the list, plus three
 * bindable variables that a concrete subclass applies to those views. The constructor only stores
 * the views it is given. The setters are abstract, so setting a variable does nothing until an
 * implementation supplies them.
 */
package la.xinghui.hailuo.databinding.college;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.college.comment.MsgDetailViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class BoardMsgDetailActiviyBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final HeaderLayout headerLayout;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Callers change these through the abstract setters rather than directly, because a setter is
     * where an implementation can mark the binding dirty and schedule a rebind.
     */
    @Bindable
    protected MsgDetailViewModel comment;
    @Bindable
    protected RecyclerView.Adapter adapter;
    @Bindable
    protected RecyclerView.LayoutManager layoutManager;

    protected BoardMsgDetailActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout actionLayout, HeaderLayout headerLayout, LoadingLayout loadingLayout
        , PtrClassicFrameLayout refreshLayout, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setComment(@Nullable MsgDetailViewModel comment);

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager);

}
