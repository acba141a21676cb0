/*
 * Binds the question detail screen to a QaDetailViewModel and to RecyclerView pieces supplied from
 * outside. Each setter and each observed field change sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later snapshots those bits and updates only the views whose inputs
 * changed. Three observable fields of the view model are registered as local fields 0 to 2, so
 * their changes come back through onFieldChange. The RelativeLayout field named root is shown or
 * hidden from the subscription flag and the load status, and a click on it calls the view model's
 * onAlbumClick.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.album.question.QaDetailViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class AlbumQuestionDetailActiviyBindingImpl extends AlbumQuestionDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the refresh layout is found by id, into slot 6. The other slots come from views
        // tagged in the layout, which the constructor reads from indexes 0 to 5.
        sViewsWithIds.put(R.id.refresh_layout, 6);
    }
    // views
    @NonNull
    private final RelativeLayout contentLayout;
    @NonNull
    private final TextView titleView;
    // listeners
    private QuestionDetailClickListener clickListener;

    public AlbumQuestionDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover every view the binding touches, and the filled array goes to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlbumQuestionDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves registration slots for albumTitle, loadStatus and
        // title, in the order used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[4]
            , (HeaderLayout) bindings[1]
            , (LoadingLayout) bindings[2]
            , (PtrClassicFrameLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.root.setTag(null);
        this.header.setTag(null);
        this.loadingLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones from its initializer. This call replaces it with the
        // invalidate-all bit 0x80, which every mask in executeBindings contains (0xc7, 0xc1, 0xa0,
        // 0x88 and so on), so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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
        // Numeric ids route to the matching setter. Ids 30, 29, 2 and 67 are the same values each
        // setter passes to notifyPropertyChanged, and any other id returns false.
        if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        }
        else if (29 == variableId) {
            setItemDecoration((RecyclerView.ItemDecoration) variable);
        }
        else if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else if (67 == variableId) {
            setViewModel((QaDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration) {
        this.itemDecoration = ItemDecoration;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager) {
        this.layoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable QaDetailViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in the masks for the click listener and all three observable fields. A
            // new view model therefore rereads them and moves their registrations.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 is albumTitle, 1 is loadStatus
        // and 2 is title. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onCountChanged((ObservableInt) object, fieldId);
            case 2 :
                return onHintChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<java.lang.String> ViewModelAlbumTitle, int fieldId) {
        // fieldId 0 is the whole-value change an observable raises when it is set, and it marks
        // albumTitle dirty (0x1). Other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onCountChanged(ObservableInt ViewModelLoadStatus, int fieldId) {
        // Marks loadStatus dirty (0x2). That bit drives both the loading layout status and the
        // root visibility.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHintChanged(ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Marks title dirty (0x4), which rebinds only the header title.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and reset under the lock. A change that arrives while views are being
            // updated therefore sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = this.layoutManager;
        androidx.recyclerview.widget.RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = this.adapter;
        int rootVisibility = 0;
        java.lang.String titleGet = null;
        int count = 0;
        QaDetailViewModel viewModel = this.viewModel;
        boolean viewModelSubscribed = false;
        QuestionDetailClickListener viewModelClickListenerBindViewModel = null;
        java.lang.String viewModelAlbumTitle = null;
        androidx.databinding.ObservableInt ViewModelLoadStatus = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelAlbumTitle = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelTitle = null;

        // 0xc7 gathers every bit whose work reads the view model: its three observed fields, the
        // view model itself and invalidate-all.
        if ((dirtyFlags & 0xc7L) != 0) {

            if ((dirtyFlags & 0xc0L) != 0) {
                if (viewModel != null) {
                    // One listener instance is reused across passes and re-pointed at the current
                    // view model. With a null view model the listener stays null, and the root's
                    // click handler is cleared below.
                    viewModelClickListenerBindViewModel = ((clickListener == null) ? (clickListener = new QuestionDetailClickListener()) : clickListener).bind(viewModel);
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    // read ViewModel::albumTitle
                    ViewModelAlbumTitle = viewModel.albumTitle;
                }
                // Registers the current albumTitle field in slot 0. A null argument drops the
                // previous registration, so a replaced view model stops reporting changes.
                updateRegistration(0, ViewModelAlbumTitle);

                if (ViewModelAlbumTitle != null) {
                    // read ViewModel::albumTitle.get()
                    viewModelAlbumTitle = ViewModelAlbumTitle.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (viewModel != null) {
                    // read ViewModel::loadStatus
                    ViewModelLoadStatus = viewModel.loadStatus;
                    // read ViewModel::subscribed
                    viewModelSubscribed = viewModel.subscribed;
                }
                updateRegistration(1, ViewModelLoadStatus);

                // subscribed is read as a plain field and is not registered, so changing it alone
                // triggers no rebind. It is refreshed only when loadStatus, the view model or
                // everything is dirty. The branch records the outcome in the local copy as bit
                // 0x800 for true or 0x400 for false.
                if(viewModelSubscribed) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }

                // With no view model or no loadStatus field, count stays 0, which the visibility
                // rule treats like a zero status.
                if (ViewModelLoadStatus != null) {
                    // read ViewModel::loadStatus.get()
                    count = ViewModelLoadStatus.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (viewModel != null) {
                    // read ViewModel::title
                    ViewModelTitle = viewModel.title;
                }
                updateRegistration(2, ViewModelTitle);

                if (ViewModelTitle != null) {
                    // read ViewModel::title.get()
                    titleGet = ViewModelTitle.get();
                }
            }
        }
        // the root is hidden once subscribed or while the load status is not 0
        boolean loadStatusNotZero = (dirtyFlags & 0x400L) != 0 && count != 0;
        // Worked cases: subscribed true gives GONE whatever the status. Subscribed false with
        // status 0 gives VISIBLE. Subscribed false with status 2 gives GONE, because 0x400 is set
        // and count is non-zero.
        if ((dirtyFlags & 0xc2L) != 0) {
            boolean hideRoot = viewModelSubscribed || loadStatusNotZero;
            if(hideRoot) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            rootVisibility = hideRoot ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            this.root.setOnClickListener(viewModelClickListenerBindViewModel);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.root.setVisibility(rootVisibility);
            // The raw loadStatus value is passed unchanged to LoadingLayout.setStatus.
            this.loadingLayout.setStatus(count);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // Goes through the DataBindingAdapters helper with the title text, which is null when
            // there is no view model or no title field.
            DataBindingAdapters.bindHeaderTitle(this.header, titleGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, viewModelAlbumTitle);
        }
        // Each recycler input has its own bit plus invalidate-all. Replacing the adapter (0x20),
        // for example, leaves the decoration and layout manager untouched.
        if ((dirtyFlags & 0xa0L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            DataBindingAdapters.bindItemDecoration(this.recyclerView, itemDecoration);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
    }
    // Listener Stub Implementations
    public static class QuestionDetailClickListener implements android.view.View.OnClickListener{
        /**
         * The view model that receives clicks; it is replaced on each bind.
         */
        private QaDetailViewModel value;
        @Override
        public void onClick(android.view.View view) { 
            value.onAlbumClick(view); 
        }
        public QuestionDetailClickListener bind(QaDetailViewModel value) {
            this.value = value;
            // Returning null for a null view model lets the caller clear the click handler instead
            // of installing this stub.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.albumTitle
        0x2L: viewModel.loadStatus
        0x4L: viewModel.title
        0x8L: layoutManager
        0x10L: itemDecoration
        0x20L: adapter
        0x40L: viewModel
        0x80L: invalidate all
        0x100L / 0x200L: root shown / hidden
        0x400L / 0x800L: viewModel.subscribed false / true
    flag mapping end*/
}
