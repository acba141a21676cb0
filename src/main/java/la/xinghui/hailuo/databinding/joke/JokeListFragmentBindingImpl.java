/*
 * Binds the joke list fragment layout to an adapter, a layout manager, an item decoration and a
 * JokeListViewModel presenter. Each setter stores its value, sets one dirty bit and requests a
 * rebind, and the presenter's loadState ObservableInt is watched through local field 0 so its
 * changes also set a bit. executeBindings applies only the parts whose bits are set: adapter and
 * decoration through DataBindingAdapters, the layout manager straight onto the recycler view, and
 * the load state onto the loading layout. A reused click listener routes taps on the more button
 * to the presenter's onAddJokeClick.
 */
package la.xinghui.hailuo.databinding.joke;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.joke.JokeListViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class JokeListFragmentBindingImpl extends JokeListFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 and 5 are found by id, and slots 0 to 3 come from binding tags, for six slots in
     * total.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.empty_text, 5);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView moreButton;
    /**
     * Created on the first bind with a presenter and reused afterwards; later binds only swap its
     * target presenter.
     */
    private ViewClickListener mPresenterListener;

    public JokeListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private JokeListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one local field is observed: the presenter's loadState.
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[2]
                , (TextView) bindings[5]
                , (LoadingLayout) bindings[1]
                , (PtrClassicFrameLayout) bindings[4]
        );
        this.recyclerView.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moreButton = (ImageView) bindings[3];
        this.moreButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 load state, 0x2 adapter, 0x4 layout manager, 0x8 presenter, 0x10 item
            // decoration. 0x20 is in every mask of executeBindings, so setting it alone forces all
            // views to bind.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids 2, 30, 67 and 29 select the adapter, layout manager, presenter and item
        // decoration. Any other id returns false.
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        } else if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        } else if (67 == variableId) {
            setPresenter((JokeListViewModel) variable);
        } else if (29 == variableId) {
            setItemDecoration((RecyclerView.ItemDecoration) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePresenterStatus((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangePresenterStatus(ObservableInt PresenterStatus, int fieldId) {
        // ObservableInt notifies with id 0, which marks the load state bit 0x1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = mAdapter;
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        JokeListViewModel presenter = mPresenter;
        RecyclerView.ItemDecoration itemDecoration = mItemDecoration;
        ViewClickListener presenterOnAddJokeClick = null;
        int presenterStatusInt = 0;

        // 0x29 covers a new presenter, a load state change and a full invalidation, and each of
        // these needs the current loadState read again.
        if ((dirtyFlags & 0x29L) != 0) {
            // The listener depends only on the presenter, so a load state change alone (0x1) skips
            // this. With a null presenter, presenterOnAddJokeClick stays null and the more
            // button's listener is cleared below.
            if ((dirtyFlags & 0x28L) != 0 && presenter != null) {
                ViewClickListener listener = mPresenterListener;
                if (listener == null) {
                    listener = new ViewClickListener();
                    mPresenterListener = listener;
                }
                presenterOnAddJokeClick = listener.setValue(presenter);
            }
            ObservableInt presenterStatus = null;
            if (presenter != null) {
                presenterStatus = presenter.loadState;
            }
            // Runs on every pass through this branch so slot 0 always observes the current
            // presenter's loadState, and the status of a replaced presenter no longer triggers
            // rebinds.
            updateRegistration(0, presenterStatus);
            if (presenterStatus != null) {
                // Without a presenter or status, the loading layout receives 0.
                presenterStatusInt = presenterStatus.get();
            }
        }

        if ((dirtyFlags & 0x22L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            DataBindingAdapters.bindItemDecoration(this.recyclerView, itemDecoration);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.loadingLayout.setStatus(presenterStatusInt);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.moreButton.setOnClickListener(presenterOnAddJokeClick);
        }
    }

    /**
     * Holds a presenter and forwards clicks to its onAddJokeClick. setValue returns this for a
     * non-null presenter and null otherwise, so its result can go straight to setOnClickListener.
     */
    public static class ViewClickListener implements View.OnClickListener {
        private JokeListViewModel value;

        public ViewClickListener setValue(JokeListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onAddJokeClick(arg0);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x20 before
     * the first bind.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManager) {
        this.mLayoutManager = LayoutManager;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable JokeListViewModel Presenter) {
        // The presenter itself is not registered here. Its loadState is registered during
        // executeBindings instead.
        this.mPresenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setItemDecoration(@Nullable RecyclerView.ItemDecoration ItemDecoration) {
        this.mItemDecoration = ItemDecoration;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
}
