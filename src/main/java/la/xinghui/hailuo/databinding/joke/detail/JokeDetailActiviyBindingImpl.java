/*
 * Binds the joke detail screen: the header shows the presenter's content text, the loading layout
 * shows the presenter's isEmpty state, the list gets its adapter, layout manager and item
 * decoration, and two views forward clicks to the presenter. Each setter sets its own bit in
 * mDirtyFlags. The two observable fields, content and isEmpty, are registered as slots 0 and 1
 * while binding, so their changes set bits 0x1 and 0x2. executeBindings takes and clears the mask,
 * re-reads only what changed and writes only the matching views. The two click listener objects
 * are created once and pointed at each new presenter.
 */
package la.xinghui.hailuo.databinding.joke.detail;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.joke.detail.JokeDetailViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class JokeDetailActiviyBindingImpl extends JokeDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // refresh_layout has an id but no expression, so it takes slot 6, after the tagged views 0
        // to 5.
        sViewsWithIds.put(R.id.refresh_layout, 6);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    // listeners
    private PresenterActionClickListener actionClickListener;
    private PresenterClickListener titleClickListener;

    public JokeDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private JokeDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are reserved: slot 0 for presenter.content and slot 1 for
        // presenter.isEmpty.
        super(bindingComponent, root, 2
                , (RelativeLayout) bindings[4]
                , (HeaderLayout) bindings[1]
                , (LoadingLayout) bindings[2]
                , (PtrClassicFrameLayout) bindings[6]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[5]
                );
        this.titleLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.actionTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings, so this forces every view
                // to update.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; any unknown id
        // returns false.
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setPresenter((JokeDetailViewModel) variable);
        }
        else if (29 == variableId) {
            setItemDecoration((RecyclerView.ItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // Adapter, layout manager, item decoration and presenter are not observed, only stored;
        // for the presenter, its content and isEmpty fields are registered later, in
        // executeBindings.
        this.adapter = adapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable JokeDetailViewModel presenter) {
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setItemDecoration(@Nullable RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // ObservableField and ObservableBoolean report a set with field id 0, which is the
                // only id that marks a bit below; any other id returns false, so no rebind
                // happens.
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onLoadingStatusChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingStatusChanged(ObservableBoolean loadingStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = this.adapter;
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        JokeDetailViewModel presenter = this.presenter;
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        // presenter.content
        ObservableField<String> title = null;
        // presenter.isEmpty
        ObservableBoolean presenterIsEmpty = null;
        PresenterActionClickListener presenterActionClickListener = null;
        PresenterClickListener presenterTitleClickListener = null;
        // presenter.isEmpty.get()
        boolean presenterIsEmptyGet = false;
        // presenter.content.get()
        String presenterTitle = null;

        // 0x53 joins the three presenter-based masks below, so the presenter is read only if its
        // content, its isEmpty or the presenter itself changed, or all bindings were invalidated.
        if ((dirtyFlags & 0x53L) != 0) {
                if ((dirtyFlags & 0x51L) != 0) {
                        if (presenter != null) {
                            title = presenter.content;
                        }
                        // Registering even when title is null drops the listener on the old
                        // presenter's field, so only the current presenter's content can trigger a
                        // rebind.
                        updateRegistration(0, title);
                        if (title != null) {
                            presenterTitle = title.get();
                        }
                }
                // With a null presenter both listeners stay null, so the setOnClickListener calls
                // below remove any earlier handlers.
                if ((dirtyFlags & 0x50L) != 0 && presenter != null) {
                    // setValue returns the same reused object, so later presenters retarget it
                    // instead of creating a new listener.
                    presenterActionClickListener = (((actionClickListener == null) ? (actionClickListener = new PresenterActionClickListener()) : actionClickListener)).setValue(presenter);
                    presenterTitleClickListener = (((titleClickListener == null) ? (titleClickListener = new PresenterClickListener()) : titleClickListener)).setValue(presenter);
                }
                if ((dirtyFlags & 0x52L) != 0) {
                        if (presenter != null) {
                            presenterIsEmpty = presenter.isEmpty;
                        }
                        updateRegistration(1, presenterIsEmpty);
                        if (presenterIsEmpty != null) {
                            presenterIsEmptyGet = presenterIsEmpty.get();
                        }
                }
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // A tap on the title layout opens the comment dialog, and a tap on the action text
            // calls onShareClick.
            this.titleLayout.setOnClickListener(presenterTitleClickListener);
            this.actionTextView.setOnClickListener(presenterActionClickListener);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, presenterTitle);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            // The status is 1 when the presenter reports empty and 0 otherwise, and also 0 when
            // the presenter or its isEmpty is null.
            this.loadingLayout.setStatus(presenterIsEmptyGet ? 1 : 0);
        }
        // Each list part has its own bit (adapter 0x4, decoration 0x20, layout manager 0x8), so
        // changing one does not reapply the others.
        if ((dirtyFlags & 0x44L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            DataBindingAdapters.bindItemDecoration(this.recyclerView, itemDecoration);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }

    // Listener Stub Implementations
    public static class PresenterActionClickListener implements View.OnClickListener{
        private JokeDetailViewModel value;
        /**
         * Returns this so the call can sit inside an assignment, and returns null for a null
         * presenter so that no listener is installed.
         */
        public PresenterActionClickListener setValue(JokeDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the tapped view on to the presenter's share handler.
            this.value.onShareClick(arg0);
        }
    }
    public static class PresenterClickListener implements View.OnClickListener{
        private JokeDetailViewModel value;
        public PresenterClickListener setValue(JokeDetailViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the tapped view on to the presenter, which opens the add-comment dialog.
            this.value.showAddCommentDialog(arg0);
        }
    }

    /**
     * The all-ones start value is replaced with 0x40 by the constructor's invalidateAll call.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter.content
        flag 1 (0x2L): presenter.isEmpty
        flag 2 (0x4L): adapter
        flag 3 (0x8L): layoutManager
        flag 4 (0x10L): presenter
        flag 5 (0x20L): itemDecoration
        flag 6 (0x40L): null
    flag mapping end*/
}
