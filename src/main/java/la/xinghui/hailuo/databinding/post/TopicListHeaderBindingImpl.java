/*
 * Binds the topic list header layout. It has no variables and no expressions: the constructor only
 * places its nine id-mapped views into the base binding's fields. The dirty flag exists only to
 * take part in the rebind cycle, and executeBindings just clears it.
 */
package la.xinghui.hailuo.databinding.post;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.view.ninegridview.NineGridView;

import la.xinghui.hailuo.ui.post.view.VotePostView;

public class TopicListHeaderBindingImpl extends TopicListHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view other than the root is found by id, in slots 1 to 9, because none carries a
        // binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364954, 1);
        sViewsWithIds.put(2131364959, 2);
        sViewsWithIds.put(2131364951, 3);
        sViewsWithIds.put(2131364950, 4);
        sViewsWithIds.put(2131362781, 5);
        sViewsWithIds.put(2131362677, 6);
        sViewsWithIds.put(2131362675, 7);
        sViewsWithIds.put(2131363545, 8);
        sViewsWithIds.put(2131363907, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public TopicListHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The ten slots are the root plus nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TopicListHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the order of the base constructor's parameters, not in slot order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[7]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[5]
            , (NineGridView) bindings[8]
            , (VotePostView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's tag is cleared before setRootTag so it can be tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only dirty bit this binding uses.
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
            // The result does not depend on variableId.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on data, so clearing the flag is the whole pass and hasPendingBindings
        // turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
