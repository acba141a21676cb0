/*
 * Binds a section-title row, whose text view shows the group string of the current BaseIndexBean.
 * Callers pass the bean to setIndexItem, directly or through setVariable with id 26. That call
 * marks a dirty bit and asks for a rebind. executeBindings later copies the dirty bits under the
 * lock, clears them and writes the text. A change reported by the bean itself reaches
 * onFieldChange and marks the same bit.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

public class DailyAudioAdapterTitleBindingImpl extends DailyAudioAdapterTitleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout groupLayout;
    @NonNull
    private final android.widget.TextView titleText;

    public DailyAudioAdapterTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two binding slots are mapped: slot 0 is the root LinearLayout and slot 1 the title
        // TextView; there are no included layouts or id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private DailyAudioAdapterTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field, slot 0, which setIndexItem points at the bound bean.
        super(bindingComponent, root, 1
        );
        this.groupLayout = (android.widget.LinearLayout) bindings[0];
        this.groupLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        // Construction ends with a full refresh, so the text is set on the first binding pass even
        // if no item is ever given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing them; bit 0x2 marks a full refresh and
                // falls inside the 0x3 mask in executeBindings.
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
        // Only variable id 26 is accepted; any other id returns false, so the caller knows the
        // layout has no such variable.
        if (26 == variableId) {
            setIndexItem((BaseIndexBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndexItem(@Nullable BaseIndexBean IndexItem) {
        // Registering slot 0 drops any listener on the previous bean, so only the current bean can
        // mark this binding dirty.
        updateRegistration(0, IndexItem);
        this.indexItem = IndexItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBean((BaseIndexBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBean(BaseIndexBean Bean, int fieldId) {
        // Only field id 0, which data binding sends when all properties may have changed, marks
        // the bean dirty; other ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock, so a change that arrives while
            // views are being updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidDatabindingLibraryBaseIndexBeanGetGroup = null;
        BaseIndexBean indexItem = this.indexItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the string stays null and the title text is cleared.
                if (indexItem != null) {
                    // read indexItem.group
                    androidDatabindingLibraryBaseIndexBeanGetGroup = indexItem.getGroup();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, androidDatabindingLibraryBaseIndexBeanGetGroup);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): indexItem
        flag 1 (0x2L): null
    flag mapping end*/
}
