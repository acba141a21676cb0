/*
 * Binds an answer result row that has no variables. It locates the root LinearLayout and two views
 * mapped by id, and passes the two labels to the parent. It keeps a one-bit dirty flag that only
 * construction and invalidateAll set, and that executeBindings clears.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

public class ScholarAnswerResultItemBindingImpl extends ScholarAnswerResultItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The two ids map to slots 1 and 2, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364036, 1);
        sViewsWithIds.put(2131362444, 2);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ScholarAnswerResultItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ScholarAnswerResultItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The tag label comes from slot 2 and the answer text from slot 1, following the parent's
        // parameter order rather than slot order.
        super(bindingComponent, root, 0
                , (RoundTextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        // Every id is accepted without storing anything, because the row has no variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole pass; no view is touched.
            mDirtyFlags = 0;
        }
    }
    /**
     * The field starts with every bit set until the constructor's invalidateAll leaves only 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
