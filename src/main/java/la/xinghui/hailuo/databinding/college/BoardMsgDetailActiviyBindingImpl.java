/*
 * Binds a message-detail screen's views to a comment view model, an adapter and a layout manager.
 * Each setter and each observed field change ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and touches only the
 * views whose inputs changed. The model's title, hasContent and loadState observables are
 * registered in local slots 0–2, so their later changes return through onFieldChange. A reusable
 * CommentClickListener carries the current model to the action area's click handler.
 */
package la.xinghui.hailuo.databinding.college;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.college.comment.MsgDetailViewModel;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class BoardMsgDetailActiviyBindingImpl extends BoardMsgDetailActiviyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the pull-to-refresh frame is located by view id, into binding slot 5; the other
        // bound views occupy slots 1–4 and the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ptr_frame, 5);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    private CommentClickListener commentListener;

    public BoardMsgDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: the root at 0, the bound views at 1–4 and the id-located frame at
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BoardMsgDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of three matches the three observable registrations (slots 0, 1,
        // 2) used in executeBindings and onFieldChange.
        super(bindingComponent, root, 3
            , (RelativeLayout) bindings[4]
            , (HeaderLayout) bindings[1]
            , (LoadingLayout) bindings[2]
            , (PtrClassicFrameLayout) bindings[5]
            , (RecyclerView) bindings[3]
            );
        this.actionLayout.setTag(null);
        this.headerLayout.setTag(null);
        this.loadingLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // This replaces the -1 field default with just the 0x40 bit, which every mask in
        // executeBindings includes, so the first pass binds every view.
        invalidateAll();
    }

    /**
     * Bit map: 0x1 title changed, 0x2 hasContent changed, 0x4 loadState changed, 0x8 adapter set,
     * 0x10 layout manager set, 0x20 comment set, 0x40 full rebind.
     */
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Variable ids are dispatched to the typed setters. An unknown id returns false, while a value
     * of the wrong type for a known id fails the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        } else if (30 == variableId) {
            setLayoutManager((RecyclerView.LayoutManager) variable);
        } else if (67 == variableId) {
            setComment((MsgDetailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setComment(@Nullable MsgDetailViewModel comment) {
        // Replacing the model sets 0x20, which falls inside the masks for title, visibility, load
        // state and the click listener. All four are then re-read from the new model, and their
        // observables are re-registered.
        this.comment = comment;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 title, 1 hasContent, 2
        // loadState. In each handler only a notification with fieldId 0 sets a bit; any other id
        // returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onTitleFieldChange((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onVisibleChange((ObservableBoolean) object, fieldId);
            case 2 :
                return onLoadStatusChange((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onTitleFieldChange(ObservableField<java.lang.String> comment_title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onVisibleChange(ObservableBoolean comment_hasContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadStatusChange(ObservableInt comment_loadState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String commentTitle = null;
        int commentHasContentAndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        int commentLoadState = 0;
        RecyclerView.Adapter adapter = this.adapter;
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        MsgDetailViewModel comment = this.comment;
        CommentClickListener commentCommentClickListener = null;
        boolean commentHasContent = false;

        if ((dirtyFlags & 0x67L) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<java.lang.String> title = null;
                if (comment != null) {
                    // read comment.title
                    title = comment.title;
                }
                // This runs even when title is null, so slot 0 always follows the current model's
                // field, including when the model or its field is absent.
                updateRegistration(0, title);
                if (title != null) {
                    commentTitle = title.get();
                }
            }

            if ((dirtyFlags & 0x62L) != 0) {
                ObservableBoolean hasContent = null;
                if (comment != null) {
                    // read comment.hasContent
                    hasContent = comment.hasContent;
                }
                updateRegistration(1, hasContent);
                if (hasContent != null) {
                    commentHasContent = hasContent.get();
                }
                // The 0x100 and 0x80 bits go only into the local copy and are not tested later in
                // this method.
                if(commentHasContent) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }

                // read comment.hasContent ? View.VISIBLE : View.GONE
                commentHasContentAndroidViewViewVISIBLEAndroidViewViewGONE = ((commentHasContent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // With a null model the listener stays null, so the action layout's click handler is
            // cleared. Otherwise a single listener instance is reused and pointed at the new
            // model.
            if ((dirtyFlags & 0x60L) != 0 && comment != null) {
                // click listener bound to the current comment
                commentCommentClickListener = (((commentListener == null) ? (commentListener = new CommentClickListener()) : commentListener).setComment(comment));
            }

            if ((dirtyFlags & 0x64L) != 0) {
                ObservableInt loadState = null;
                if (comment != null) {
                    // read comment.loadState
                    loadState = comment.loadState;
                }
                updateRegistration(2, loadState);
                if (loadState != null) {
                    commentLoadState = loadState.get();
                }
            }
        }
        // Each view write is guarded by the bits that feed it. For example, setAdapter alone (0x8)
        // matches only the 0x48 test, so only bindAdapter runs.
        if ((dirtyFlags & 0x60L) != 0) {
            this.actionLayout.setOnClickListener(commentCommentClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.actionLayout.setVisibility(commentHasContentAndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            DataBindingAdapters.bindHeaderTitle(this.headerLayout, commentTitle);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.loadingLayout.setStatus(commentLoadState);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
    }
    // Listener Stub Implementations
    public static class CommentClickListener implements android.view.View.OnClickListener{
        /**
         * Holds the model captured at the last bind. setComment returns null for a null model, so
         * the result can go straight to setOnClickListener.
         */
        private MsgDetailViewModel comment;

        public CommentClickListener setComment(MsgDetailViewModel comment) {
            this.comment = comment;
            return comment == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the tapped view to the model's add-comment dialog.
            comment.showAddCommentDialog(arg0);
        }
    }
}
