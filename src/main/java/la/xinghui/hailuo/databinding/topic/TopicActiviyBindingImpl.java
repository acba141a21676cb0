/*
 * Binds a topic screen layout to a TopicViewModel plus a RecyclerView adapter, layout manager and
 * item decoration, and refreshes only the views whose inputs changed. Setters and observable
 * callbacks each OR a bit into dirtyFlags and request a rebind. executeBindings later takes the
 * flags, reads from the view model only the values whose bits are set, and re-registers listeners
 * on its four observables. It then pushes the results into the header title, loading status, title
 * text, content visibility, click listener and RecyclerView. Every flag update goes through
 * synchronized(this).
 */
package la.xinghui.hailuo.databinding.topic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.topic.TopicViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Bit layout of dirtyFlags: 0x1 titleField, 0x2 buttonText, 0x4 detailLoaded, 0x8 viewStatus, 0x10
 * adapter, 0x20 layout manager, 0x40 view model, 0x80 item decoration and 0x100 full invalidation;
 * 0x200 and 0x400 are set on the local copy during a pass to record whether detailLoaded was false
 * or true.
 */
public class TopicActiviyBindingImpl extends TopicActiviyBinding {

    /**
     * The layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the swipe refresh layout gets an id entry, placing it at slot 7 of the bindings
        // array; mapBindings resolves the other seven slots without one.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 7);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * Slot 6; it shows the view model's buttonText, not titleField.
     */
    @NonNull
    private final android.widget.TextView titleView;

    // variables
    private ClickHandler mTopicPresenterOpenAddPostAndroidViewView;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with 0x100
     * before any pass runs.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    public TopicActiviyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are mapped: 0 is the root RelativeLayout, then 1 header, 2 loading layout, 3
        // recycler view, 4 content container, 5 round frame, 6 title text and 7 swipe refresh
        // layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private TopicActiviyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching localFieldIds 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
                , (RoundFrameLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[1]
                , (com.avoscloud.leanchatlib.loadandretry.LoadingLayout) bindings[2]
                , (la.xinghui.ptr_lib.PtrClassicFrameLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[4]
                );
        // Each bound view's tag is cleared once mapBindings has located it.
        this.roundFrameLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.titleView = (android.widget.TextView) bindings[6];
        this.titleView.setTag(null);
        this.contentContainer.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so every view is filled from whatever variables are set before
        // it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is part of every mask tested in executeBindings, so the next pass re-reads
                // and re-applies everything; assigning rather than OR-ing is enough because that
                // pass covers all other bits.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or observable change until executeBindings clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 2 adapter, 30 layoutManager, 67 viewModel, 29 itemDecoration
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids change nothing and return false, so the caller can tell the variable does
        // not belong to this layout.
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.topic.TopicViewModel) variable);
        }
        else if (29 == variableId) {
            setItemDecoration((androidx.recyclerview.widget.RecyclerView.ItemDecoration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        // The field is stored before the bit is marked, so the next pass sees the new adapter; bit
        // 0x10 reruns only bindAdapter (mask 0x110).
        this.adapter = adapter;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager) {
        // Bit 0x20 reruns only the setLayoutManager call (mask 0x120).
        this.layoutManager = layoutManager;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.topic.TopicViewModel viewModel) {
        // 0x40 is in every view-model mask, so a new view model re-reads all four observables,
        // moves their listeners to the new instances and re-points the click listener.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    @Override
    public void setItemDecoration(@Nullable androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration) {
        // Bit 0x80 reruns only bindItemDecoration (mask 0x180).
        this.itemDecoration = itemDecoration;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 titleField, 1 buttonText, 2
        // detailLoaded, 3 viewStatus; returning true makes the base class request a rebind for the
        // bit just set.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onSubtitleChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onShowChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onStatusChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelButtonText, int fieldId) {
        // Reacts only to fieldId 0, the id an observable reports when its whole value changes; any
        // other id leaves the flags alone and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onTitleChanged(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onShowChanged(androidx.databinding.ObservableBoolean ViewModelDetailLoaded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onStatusChanged(androidx.databinding.ObservableInt ViewModelViewStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Variables are copied to locals so the whole pass works from one set of values even if a
        // setter runs meanwhile.
        RecyclerView.Adapter adapter = this.adapter;
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        TopicViewModel viewModel = this.viewModel;
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        String viewModelTitleField = null;
        String viewModelButtonText = null;
        int viewModelDetailLoadedViewVISIBLEViewGONE = 0;
        int viewModelViewStatus = 0;
        ClickHandler viewModelOpenAddPostAndroidViewView = null;

        // 0x14f covers the view-model bit, the four observable bits and full invalidation; without
        // any of them the view model is not read. Example: after only setAdapter the flags are
        // 0x10, 0x10 & 0x14f is 0, and only bindAdapter runs below.
        if ((dirtyFlags & 0x14fL) != 0) {
            if ((dirtyFlags & 0x141L) != 0) {
                // read viewModel.titleField.get()
                ObservableField<String> viewModelTitleField1 = null;
                if (viewModel != null) {
                    viewModelTitleField1 = viewModel.titleField;
                }
                // Registering slot 0 moves the listener from any earlier titleField to this one;
                // with a null view model or field the old listener is just dropped and the title
                // stays null.
                updateRegistration(0, viewModelTitleField1);
                if (viewModelTitleField1 != null) {
                    viewModelTitleField = viewModelTitleField1.get();
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {
                // read viewModel.buttonText.get()
                ObservableField<String> viewModelButtonText1 = null;
                if (viewModel != null) {
                    viewModelButtonText1 = viewModel.buttonText;
                }
                updateRegistration(1, viewModelButtonText1);
                if (viewModelButtonText1 != null) {
                    viewModelButtonText = viewModelButtonText1.get();
                }
            }
            // Needs the view model itself; when it is null the listener local stays null, so the
            // round frame's click listener is cleared below.
            if ((dirtyFlags & 0x140L) != 0 && viewModel != null) {
                // read viewModel::OpenAddPost
                ClickHandler clickHandler = this.mTopicPresenterOpenAddPostAndroidViewView;
                // One ClickHandler is kept per binding and re-pointed at the current view model on
                // each pass instead of a new one being created.
                if (clickHandler == null) {
                    clickHandler = new ClickHandler();
                    this.mTopicPresenterOpenAddPostAndroidViewView = clickHandler;
                }
                viewModelOpenAddPostAndroidViewView = clickHandler.setValue(viewModel);
            }
            long dirtyFlagsDetailLoaded = dirtyFlags & 0x144L;
            if (dirtyFlagsDetailLoaded != 0) {
                // read viewModel.detailLoaded.get()
                ObservableBoolean viewModelDetailLoaded1 = null;
                if (viewModel != null) {
                    viewModelDetailLoaded1 = viewModel.detailLoaded;
                }
                updateRegistration(2, viewModelDetailLoaded1);
                boolean viewModelDetailLoaded = false;
                if (viewModelDetailLoaded1 != null) {
                    viewModelDetailLoaded = viewModelDetailLoaded1.get();
                }
                if (dirtyFlagsDetailLoaded != 0) {
                    if (viewModelDetailLoaded) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // read viewModelDetailLoaded ? View.VISIBLE : View.GONE
                viewModelDetailLoadedViewVISIBLEViewGONE = ((viewModelDetailLoaded) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x148L) != 0) {
                // read viewModel.viewStatus.get()
                ObservableInt viewModelViewStatus1 = null;
                if (viewModel != null) {
                    viewModelViewStatus1 = viewModel.viewStatus;
                }
                updateRegistration(3, viewModelViewStatus1);
                // Stays 0 when the view model or field is null, and that 0 is still passed to
                // setStatus.
                if (viewModelViewStatus1 != null) {
                    viewModelViewStatus = viewModelViewStatus1.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x140L) != 0) {
            this.roundFrameLayout.setOnClickListener(viewModelOpenAddPostAndroidViewView);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            DataBindingAdapters.bindItemDecoration(this.recyclerView, (androidx.recyclerview.widget.RecyclerView.ItemDecoration) itemDecoration);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.recyclerView.setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) layoutManager);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // The header shows titleField, while titleView below shows buttonText.
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, viewModelTitleField);
        }
        if ((dirtyFlags & 0x148L) != 0) {
            this.loadingLayout.setStatus(viewModelViewStatus);
        }
        if ((dirtyFlags & 0x142L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelButtonText);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            this.contentContainer.setVisibility(viewModelDetailLoadedViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener {
        private la.xinghui.hailuo.ui.topic.TopicViewModel value;
        /**
         * Returns null for a null view model, so setOnClickListener then removes the listener
         * rather than installing this handler.
         */
        public ClickHandler setValue(la.xinghui.hailuo.ui.topic.TopicViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                // Forwards the clicked view to the view model's openAddPost.
                this.value.openAddPost(arg0);
        }
    }
}
