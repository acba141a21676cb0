/*
 * Binds an album detail footer layout that has no variables. The constructor locates seven views,
 * with the root LinearLayout in slot 0 and six id-mapped views after it, and passes the six to the
 * parent in its parameter order. Invalidation sets one bit, and executeBindings clears it without
 * touching any view.
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AlbumDetailFooterBindingImpl extends AlbumDetailFooterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps six view ids to slots 1 to 6 for mapBindings.
        sViewsWithIds.put(2131362758, 1);
        sViewsWithIds.put(2131364085, 2);
        sViewsWithIds.put(2131362390, 3);
        sViewsWithIds.put(2131363613, 4);
        sViewsWithIds.put(2131362386, 5);
        sViewsWithIds.put(2131365018, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AlbumDetailFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlbumDetailFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Routing: slot 5 is the chapter RecyclerView, 3 the fee title, 1 the download guide, 4
        // the trial hint, 2 the trial title layout and 6 the trial title text.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's lookup tag is cleared because it is no longer needed after mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 only records that a pass is pending; no expression depends on it.
                mDirtyFlags = 0x1L;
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
            // Every id is reported as accepted although nothing is kept.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since no view takes data.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
