/*
 * Binds the post detail screen to a TopicPostDetailPresenter, a RecyclerView adapter and a layout
 * manager. Each setter stores its value, sets one dirty bit and requests a rebind. The presenter's
 * loaded, viewStatus and isAuthor observables are registered as local fields 0 to 2 inside
 * executeBindings, so their changes arrive through onFieldChange with their own bits.
 * executeBindings takes and clears mDirtyFlags under the lock, derives click listeners and
 * visibilities from the presenter with null-safe defaults, and writes each view only when its mask
 * matches. The constructor ends with invalidateAll, so the first pass covers everything.
 */
package la.xinghui.hailuo.databinding.topic;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.ui.topic.TopicPostDetailPresenter;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class TopicPostDetailActiviyBindingImpl extends TopicPostDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The listener objects are created lazily in executeBindings, kept, and rebound to whichever
     * presenter is current.
     */
    private FirstActionClickListener thirdActionListener;
    private SecondActionClickListener secondActionListener;
    private TopicPostDetailClickListener titleClickListener;
    private ThirdActionClickListener firstActionListener;
    /**
     * Dirty bits: 0x1 loaded, 0x2 viewStatus, 0x4 isAuthor, 0x8 layout manager, 0x10 adapter, 0x20
     * presenter, and 0x40 full invalidation.
     */
    private long mDirtyFlags = -1L;

    static {
        // Views with these ids go into bindings slots 7 to 11 and are found by id rather than by a
        // binding tag.
        sViewsWithIds.put(2131362882, 7);
        sViewsWithIds.put(R.id.titleView, 8);
        sViewsWithIds.put(R.id.bottomLine, 9);
        sViewsWithIds.put(R.id.ptr_frame, 10);
        sViewsWithIds.put(2131364651, 11);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public TopicPostDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, matching the highest index, 11, used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private TopicPostDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one for each presenter observable registered in executeBindings.
        super(bindingComponent, root, 3
                , (TextView) bindings[1]
                , (View) bindings[9]
                , (RecyclerView) bindings[4]
                , (FrameLayout) bindings[6]
                , (RelativeLayout) bindings[7]
                , (LoadingLayout) bindings[3]
                , (TextView) bindings[2]
                , (PtrClassicFrameLayout) bindings[10]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[11]
                , (TextView) bindings[8]
        );
        this.loadingLayout.setTag(null);
        this.titleView.setTag(null);
        this.recyclerView.setTag(null);
        this.backButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.replyButton.setTag(null);
        this.emptyContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 appears in every mask in executeBindings, so a full invalidation refreshes
            // every bound view.
            mDirtyFlags = 0x40L;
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
        // Ids 30, 2 and 67 are the same ids that the matching setters announce through
        // notifyPropertyChanged; any other id is unhandled.
        if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        } else if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        } else {
            if (67 != variableId) {
                return false;
            }
            setPresenter((TopicPostDetailPresenter) variable);
        }
        return true;
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager LayoutManagerManager) {
        this.layoutManager = LayoutManagerManager;
        synchronized (this) {
            // Bit 0x8 is only in mask 0x48, so a new layout manager changes nothing but the
            // RecyclerView's layout manager.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter1) {
        this.adapter = Adapter1;
        synchronized (this) {
            // Bit 0x10 reaches only the adapter block, through mask 0x50.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable TopicPostDetailPresenter presenter1) {
        this.presenter = presenter1;
        synchronized (this) {
            // Bit 0x20 is in every presenter-derived mask, so swapping the presenter re-registers
            // all three observables and reattaches the listeners.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    /**
     * Like the other listener classes here, bind returns null for a null presenter, so no view is
     * given a listener whose onClick would dereference null.
     */
    public static class SecondActionClickListener implements View.OnClickListener {
        private TopicPostDetailPresenter presenter;

        public SecondActionClickListener bind(TopicPostDetailPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            presenter.openCommentDialog(arg0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 is loaded, 1 is viewStatus and 2 is
        // isAuthor.
        switch (localFieldId) {
            case 0:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onStatusChanged((ObservableInt) object, fieldId);
            case 2:
                return onEmptyChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    public static class ThirdActionClickListener implements View.OnClickListener {
        private TopicPostDetailPresenter presenter;

        public ThirdActionClickListener bind(TopicPostDetailPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            presenter.onBackClick(arg0);
        }
    }

    private boolean onLoadingChanged(ObservableBoolean Loading, int fieldId) {
        // Only field id 0, a change of the observable's value, marks the slot dirty; the other two
        // handlers follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public static class FirstActionClickListener implements View.OnClickListener {
        private TopicPostDetailPresenter presenter;

        public FirstActionClickListener bind(TopicPostDetailPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            presenter.sharePost(arg0);
        }
    }

    private boolean onStatusChanged(ObservableInt status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onEmptyChanged(ObservableBoolean empty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes made during the pass set new bits and
        // trigger another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        RecyclerView.Adapter adapter = this.adapter;
        TopicPostDetailPresenter presenter = this.presenter;
        FirstActionClickListener shareClick;
        SecondActionClickListener commentClick;
        TopicPostDetailClickListener menuClick;
        ThirdActionClickListener backClick;
        int emptyVisibility;
        int status;
        int replyVisibility;
        // 0x67 covers everything except the adapter and layout manager bits, so a change to only
        // those skips all presenter work.
        if ((dirtyFlags & 0x67L) != 0) {
            // Listeners are rebuilt only on a presenter change or a full invalidation. With a null
            // presenter all four stay null, and the views lose their click listeners.
            if ((dirtyFlags & 0x60L) != 0 && presenter != null) {
                FirstActionClickListener thirdActionListener = this.thirdActionListener;
                if (thirdActionListener == null) {
                    thirdActionListener = new FirstActionClickListener();
                    this.thirdActionListener = thirdActionListener;
                }
                shareClick = thirdActionListener.bind(presenter);
                SecondActionClickListener secondActionListener = this.secondActionListener;
                if (secondActionListener == null) {
                    secondActionListener = new SecondActionClickListener();
                    this.secondActionListener = secondActionListener;
                }
                commentClick = secondActionListener.bind(presenter);
                TopicPostDetailClickListener titleClickListener = this.titleClickListener;
                if (titleClickListener == null) {
                    titleClickListener = new TopicPostDetailClickListener();
                    this.titleClickListener = titleClickListener;
                }
                menuClick = titleClickListener.bind(presenter);
                ThirdActionClickListener firstActionListener = this.firstActionListener;
                if (firstActionListener == null) {
                    firstActionListener = new ThirdActionClickListener();
                    this.firstActionListener = firstActionListener;
                }
                backClick = firstActionListener.bind(presenter);
            } else {
                shareClick = null;
                commentClick = null;
                menuClick = null;
                backClick = null;
            }
            long loadedDirty = dirtyFlags & 0x61L;
            if (loadedDirty != 0) {
                ObservableBoolean presenterLoaded;
                if (presenter != null) {
                    presenterLoaded = presenter.loaded;
                } else {
                    presenterLoaded = null;
                }
                // Registering on each loaded-related pass follows the presenter's current
                // observable; a null presenter passes null, which drops the old registration.
                updateRegistration(0, presenterLoaded);
                boolean loaded;
                if (presenterLoaded != null) {
                    loaded = presenterLoaded.get();
                } else {
                    loaded = false;
                }
                if (loadedDirty != 0) {
                    dirtyFlags |= loaded ? 0x100L : 0x80L;
                }
                // The empty container is shown only once loaded is true; a null presenter or a
                // missing observable counts as not loaded and hides it.
                if (!loaded) {
                    emptyVisibility = 8;
                } else {
                    emptyVisibility = 0;
                }
            } else {
                emptyVisibility = 0;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableInt presenterViewStatus;
                if (presenter != null) {
                    presenterViewStatus = presenter.viewStatus;
                } else {
                    presenterViewStatus = null;
                }
                updateRegistration(1, presenterViewStatus);
                // A missing presenter or observable passes status 0 to the loading layout.
                if (presenterViewStatus != null) {
                    status = presenterViewStatus.get();
                } else {
                    status = 0;
                }
            } else {
                status = 0;
            }
            long authDirty = dirtyFlags & 0x64L;
            if (authDirty != 0) {
                ObservableBoolean presenterIsAuth;
                if (presenter != null) {
                    presenterIsAuth = presenter.isAuthor;
                } else {
                    presenterIsAuth = null;
                }
                updateRegistration(2, presenterIsAuth);
                boolean isAuth;
                if (presenterIsAuth != null) {
                    isAuth = presenterIsAuth.get();
                } else {
                    isAuth = false;
                }
                if (authDirty != 0) {
                    dirtyFlags |= isAuth ? 0x400L : 0x200L;
                }
                // The reply button is visible only while isAuthor is true, and hidden when the
                // presenter or the observable is missing.
                replyVisibility = isAuth ? 0 : 8;
            } else {
                replyVisibility = 0;
            }
        } else {
            shareClick = null;
            commentClick = null;
            menuClick = null;
            backClick = null;
            replyVisibility = 0;
            status = 0;
            emptyVisibility = 0;
        }
        if ((dirtyFlags & 0x60L) != 0) {
            titleView.setOnClickListener(backClick);
            backButton.setOnClickListener(shareClick);
            replyButton.setOnClickListener(commentClick);
            this.emptyContainer.setOnClickListener(menuClick);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // The adapter goes through the shared bindAdapter helper, while the layout manager
            // below is set directly on the RecyclerView.
            DataBindingAdapters.bindAdapter(recyclerView, adapter);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.loadingLayout.setStatus(status);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            replyButton.setVisibility(replyVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.emptyContainer.setVisibility(emptyVisibility);
        }
    }

    /**
     * Opens the post menu on the current presenter; it is created and bound in executeBindings
     * like the other three listeners.
     */
    public static class TopicPostDetailClickListener implements View.OnClickListener {
        private TopicPostDetailPresenter presenter;

        public TopicPostDetailClickListener bind(TopicPostDetailPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            presenter.showPostMenu(arg0);
        }
    }
}
