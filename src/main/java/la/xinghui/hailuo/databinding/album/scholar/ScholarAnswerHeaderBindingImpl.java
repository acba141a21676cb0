/*
 * Binds the answer header layout, which has no variables. It finds eleven views through an id map,
 * hands ten of them to the abstract parent, and its rebind only clears the dirty flag. Because the
 * flag logic still runs, hasPendingBindings reports true from construction until the first
 * executeBindings pass.
 */
package la.xinghui.hailuo.databinding.album.scholar;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;

public class ScholarAnswerHeaderBindingImpl extends ScholarAnswerHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slot 0, the root, needs no
        // id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362885, 1);
        sViewsWithIds.put(2131364102, 2);
        sViewsWithIds.put(2131364281, 3);
        sViewsWithIds.put(2131362244, 4);
        sViewsWithIds.put(2131364566, 5);
        sViewsWithIds.put(2131364565, 6);
        sViewsWithIds.put(2131364087, 7);
        sViewsWithIds.put(2131362169, 8);
        sViewsWithIds.put(2131363353, 9);
        sViewsWithIds.put(2131362006, 10);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ScholarAnswerHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ScholarAnswerHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are reserved, since nothing is registered. The slots are passed in
        // the parent's parameter order, not in slot order; for example, firstText comes from slot
        // 10 and the divider from slot 1.
        super(bindingComponent, root, 0
                , (TextView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[4]
                , (View) bindings[1]
                , (LinearLayout) bindings[9]
                , (RelativeLayout) bindings[7]
                , (RoundRelativeLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because no variable can change. Any nonzero value counts as
            // pending.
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
        // Returns true for every id and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset. The views keep whatever the layout gave them.
            mDirtyFlags = 0;
        }
    }
    /**
     * The field starts with every bit set, and the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
