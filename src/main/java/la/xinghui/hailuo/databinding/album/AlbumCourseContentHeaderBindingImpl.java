/*
 * Binds a course-content header layout that has no variables. The constructor locates eleven views
 * through mapBindings, with the root LinearLayout in slot 0 and ten id-mapped views in slots 1 to
 * 10, and hands ten of them to the parent in its parameter order. A binding pass only clears the
 * dirty flag.
 */
package la.xinghui.hailuo.databinding.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AlbumCourseContentHeaderBindingImpl extends AlbumCourseContentHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each of the ten ids gets its own slot, 1 through 10, and the slot numbers must match the
        // indices read in the private constructor.
        sViewsWithIds.put(2131364356, 1);
        sViewsWithIds.put(2131363860, 2);
        sViewsWithIds.put(2131363861, 3);
        sViewsWithIds.put(2131363862, 4);
        sViewsWithIds.put(2131363326, 5);
        sViewsWithIds.put(2131362098, 6);
        sViewsWithIds.put(2131362097, 7);
        sViewsWithIds.put(2131364293, 8);
        sViewsWithIds.put(2131364295, 9);
        sViewsWithIds.put(2131364294, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AlbumCourseContentHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AlbumCourseContentHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot-to-field routing: slot 5 becomes containerLayout, slot 3 iconView, slot 4 titleView
        // and slot 1 actionLayout; the rest go to parameters the parent does not keep.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's lookup tag once mapBindings has found it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Single bit with no expressions behind it, so invalidation only schedules an
                // empty pass.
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
            // Returns true for every id although no variable exists to store.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass just marks the binding clean.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
