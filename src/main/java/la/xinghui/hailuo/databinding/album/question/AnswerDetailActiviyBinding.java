/*
 * Declares the public views and bindable variables of the answer-detail screen, and leaves the
 * setters to a subclass. The subclass constructor resolves the views from the inflated layout and
 * passes them in here. Its setters store the variables in the protected fields and schedule
 * rebinding.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.ui.album.question.answer.AnswerDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public abstract class AnswerDetailActiviyBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final HeaderLayout headerLayout;
    @NonNull
    public final LoadingLayout loadingLayout;
    @NonNull
    public final PtrClassicFrameLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RoundTextView answerButton;
    @Bindable
    protected RecyclerView.Adapter mAdapter;
    @Bindable
    protected RecyclerView.LayoutManager mLayoutManager;
    @Bindable
    protected AnswerDetailPresenter mViewModel;

    /**
     * _localFieldCount sets how many observable slots the subclass can register, and the views
     * arrive already cast before being kept as final fields.
     */
    protected AnswerDetailActiviyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout contentLayout
        , HeaderLayout headerLayout
        , LoadingLayout loadingLayout
        , PtrClassicFrameLayout refreshLayout
        , RecyclerView recyclerView
        , RoundTextView answerButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.loadingLayout = loadingLayout;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.answerButton = answerButton;
    }
    /**
     * The subclass implements each setter by storing the value, marking its dirty bit and
     * requesting a rebind, and null values are allowed.
     */
    public abstract void setAdapter(@Nullable RecyclerView.Adapter Adapter);
    public abstract void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager);
    public abstract void setViewModel(@Nullable AnswerDetailPresenter ViewModel);
}
