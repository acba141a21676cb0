/*
 * Fills one subscribed-circle row from a CircleView: cover image, name and description. setCircle
 * stores the item, sets dirty bit 0x1 and requests a rebind. Nothing observes the item's own
 * fields, so edits to them appear only after another setCircle or invalidateAll. executeBindings
 * clears the bits under lock and rewrites all three views when bit 0x1 or 0x2 is set.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.subscribe.CircleView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one subscribed circle of layout my_sub_circle_item: cover, name and description.
 */
public class MySubCircleItemBindingImpl extends CircleItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public MySubCircleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four-slot array. No private view field is kept here, because all four views, including
        // the root LinearLayout in slot 0, go to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MySubCircleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there is no observed slot, matching setCircle, which
        // registers no listener.
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[3]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            );
        this.coverImage.setTag(null);
        this.descText.setTag(null);
        this.itemContainer.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 replaces the all-ones start value and lies within mask 0x3, so the next
                // pass rebinds all views.
                mDirtyFlags = 0x2L;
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
        // Only id 27 is accepted; others return false.
        if (27 == variableId) {
            setCircle((CircleView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCircle(@Nullable CircleView circle) {
        // Only the reference is stored, so changing fields of the same CircleView does not by
        // itself refresh the row.
        this.mCircle = circle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under lock, so a setCircle during binding leaves its bit for a later
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CircleView circle = mCircle;
        String circleName = null;
        String circleDesc = null;
        YJFile circleCover = null;
        String circleCoverUrl = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null circle, name and description stay null and getUrl receives a null
                // cover.
                if (circle != null) {
                    circleName = circle.name;
                    circleDesc = circle.desc;
                    circleCover = circle.cover;
                }
                circleCoverUrl = YJFile.getUrl(circleCover);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingAdapters.bindImgUrl(this.coverImage, circleCoverUrl);
            TextViewBindingAdapter.setText(this.descText, circleDesc);
            TextViewBindingAdapter.setText(this.nameText, circleName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): circle
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
