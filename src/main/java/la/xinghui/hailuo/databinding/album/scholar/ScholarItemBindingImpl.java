/*
 * Binds a ScholarshipItem to its row and keeps the row current as the item changes. setItem
 * registers the item as observed field 0, stores it, sets dirty bit 0x1 and requests a rebind.
 * Later changes to the item come back through onFieldChange and set the same bit. executeBindings
 * then reads the item once and writes the title, the bonus button visibility, and the claimed text
 * and its visibility. invalidateAll sets bit 0x2 instead, and either bit triggers a full write.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipItem;

/**
 * Binds one ScholarshipItem of layout scholar_ship_item: the title, the bonus button shown while
 * the bonus can be claimed, and the claimed amount once it has been received.
 */
public class ScholarItemBindingImpl extends ScholarItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only content_layout is found by id. The three views driven by expressions are found
        // through the binding tags that mapBindings recognises, and they fill slots 1 to 3, with
        // the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ScholarItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Local field count 1 reserves the slot that updateRegistration(0, item) uses. Clearing the
     * tags on the bound views and the root removes the markers mapBindings used to find them.
     */
    private ScholarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.bonusBtn.setTag(null);
        this.gainedText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x3L mask in executeBindings also covers 0x2L, so this forces every view to
                // be rewritten even when the item is unchanged.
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

    /**
     * Variable id 27 is the id that setItem passes to notifyPropertyChanged. Any other id returns
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setItem((ScholarshipItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ScholarshipItem item) {
        // Moves the change listener from the previous item to this one, or drops it when item is
        // null. After that, edits to the old item no longer mark this row dirty.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ScholarshipItem) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1 and returns true only for the listed ids. A change to any other property of the
     * item returns false and leaves the row unchanged.
     */
    private boolean onChangeItem(ScholarshipItem item, int fieldId) {
        // the whole item (0), actionStatus (1), bonus (7) and status (59)
        if (fieldId == la.xinghui.hailuo.BR._all || fieldId == 1 || fieldId == 7 || fieldId == 59) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * An item whose action status equals GET_BONUS shows the bonus button and hides the claimed
     * text, and HAS_GET_BONUS does the reverse. Any other status hides both. With a null item the
     * title is cleared, the bonus passed on is 0 and the status compared is 0.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScholarshipItem item = mItem;
        String itemTitle = null;
        int itemActionStatus = 0;
        int itemBonus = 0;
        int bonusBtnVisibility = 0;
        int gainedTextVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemTitle = item.title;
                    itemActionStatus = item.getActionStatus();
                    itemBonus = item.getBonus();
                }
                bonusBtnVisibility = itemActionStatus == ScholarshipItem.GET_BONUS ? View.VISIBLE : View.GONE;
                gainedTextVisibility = itemActionStatus == ScholarshipItem.HAS_GET_BONUS ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.bonusBtn.setVisibility(bonusBtnVisibility);
            // The bonus goes through ScholarshipItem's static helper whatever the status, before
            // the visibility is applied.
            ScholarshipItem.setGainedBonus(this.gainedText, itemBonus);
            this.gainedText.setVisibility(gainedTextVisibility);
            TextViewBindingAdapter.setText(this.titleTv, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
