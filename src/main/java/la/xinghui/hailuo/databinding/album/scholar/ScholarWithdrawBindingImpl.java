/*
 * Finds the five withdraw views by id in one pass of mapBindings and hands them to
 * ScholarWithdrawBinding. With no variables and no observed fields, a rebind only resets the
 * pending flags.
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

import la.xinghui.hailuo.R;

/**
 * Binding of layout scholar_withdraw_view. The presenter sets the texts and the withdraw click
 * itself, so the views are located by id only.
 */
public class ScholarWithdrawBindingImpl extends ScholarWithdrawBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's slot must equal the index cast in the private constructor; for example,
        // withdraw_button in slot 3 is cast to LinearLayout. Slot 0 is the root, so mapBindings
        // gets size 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bonus_text, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.withdraw_button, 3);
        sViewsWithIds.put(R.id.withdraw_button_text, 4);
        sViewsWithIds.put(R.id.withdrawn_layout, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ScholarWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScholarWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[5]
            );
        // The root LinearLayout in slot 0 is kept as mboundView0 and untagged. setRootTag then
        // associates this binding with root before the first invalidateAll.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the only flag, 0x1L, so hasPendingBindings reports true until executeBindings runs.
     */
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
            return variableSet;
    }

    /**
     * Always false, since the superclass was given zero local fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads and zeroes the flags inside the same lock that invalidateAll uses. An invalidate that
     * arrives after the reset sets the flag again and requests a new pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
