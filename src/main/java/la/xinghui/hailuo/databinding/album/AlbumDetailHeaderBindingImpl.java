/*
 * Binds the album detail header layout to its views without binding any data. The public
 * constructor has mapBindings walk the root view and fill an 18-slot array, using sViewsWithIds to
 * put each id-carrying view into a fixed slot. The private constructor then hands those slots to
 * the superclass as typed view fields and keeps slot 0, the root LinearLayout, for itself. With no
 * variables, the dirty flag only marks a pending rebind: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package la.xinghui.hailuo.databinding.album;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumDetailHeaderBindingImpl extends AlbumDetailHeaderBinding  {

    /**
     * Null because no other layouts are included into this one, so mapBindings has no included
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; the slots run from 1 to 17, which
        // leaves slot 0 for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131361956, 1);
        sViewsWithIds.put(2131361959, 2);
        sViewsWithIds.put(2131361966, 3);
        sViewsWithIds.put(2131361955, 4);
        sViewsWithIds.put(2131361962, 5);
        sViewsWithIds.put(2131365019, 6);
        sViewsWithIds.put(2131364296, 7);
        sViewsWithIds.put(2131364356, 8);
        sViewsWithIds.put(2131363860, 9);
        sViewsWithIds.put(2131363861, 10);
        sViewsWithIds.put(2131363862, 11);
        sViewsWithIds.put(2131363326, 12);
        sViewsWithIds.put(2131362098, 13);
        sViewsWithIds.put(2131362097, 14);
        sViewsWithIds.put(2131364293, 15);
        sViewsWithIds.put(2131364295, 16);
        sViewsWithIds.put(2131364294, 17);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public AlbumDetailHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is the array size, the root plus the 17 mapped views, so mapping a new view also
        // needs this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AlbumDetailHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says the binding observes no fields, so onFieldChange never has anything to
        // handle; each cast relies on its slot holding exactly that view type.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (SimpleDraweeView) bindings[1]
            , (SimpleDraweeView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (ImageView) bindings[14]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[10]
            , (TextView) bindings[11]
            , (LinearLayout) bindings[15]
            , (ImageView) bindings[17]
            , (TextView) bindings[16]
            , (RoundFrameLayout) bindings[7]
            , (RelativeLayout) bindings[8]
            , (RoundTextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pending-bindings check reports work and a
        // rebind is scheduled.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, a run only clears the flag, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
