/*
 * Concrete binding for that header layout. It maps the inflated view tree into three slots and
 * clears the root's binding tag. It then runs the usual dirty-flag cycle, but it has no variables
 * or observed fields, so each rebind only clears the single pending flag.
 */
package la.xinghui.hailuo.databinding.album.question;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundRelativeLayout;

import la.xinghui.hailuo.R;

public class AlbumPointDescHeaderBindingImpl extends AlbumPointDescHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go into the given slots of the bindings array. Slot 0 holds the tagged
        // root layout, which the constructor casts to RoundRelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_point, 1);
        sViewsWithIds.put(R.id.tv_point_desc, 2);
    }
    // views
    @NonNull
    private final RoundRelativeLayout rootLayout;

    public AlbumPointDescHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AlbumPointDescHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (RoundRelativeLayout) bindings[0];
        // Clears the binding tag that the layout put on the root view, now that mapBindings has
        // read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the single invalidate-all bit and schedules the first rebind.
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
        // Returns true for every variable id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base class is 0, so no observable is ever registered
        // and there is no change to record.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. Only the pending flags are cleared, so hasPendingBindings
        // turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
