/*
 * Fills one row from a DownloadCategoryView. The name, badge, cover and size views are derived
 * from fields of the category itself, while the count text follows the category's observable
 * fileCount. setCategory sets bit 0x2, and a notification from the observed count sets 0x1 through
 * onFieldChange. executeBindings then updates only the views whose masks match these bits. The
 * count observable is registered again on every pass, so replacing the category moves the listener
 * to the new count.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.util.DataBindingAdapters;

public class DownloadedItemAdapterBindingImpl extends DownloadedItemAdapterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DownloadedItemAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root LinearLayout, 1 the cover, 2 the badge, 3 the size text, 4 the
        // name text and 5 the count text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DownloadedItemAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared; slot 0 holds the observed fileCount.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.nameText.setTag(null);
        this.badgeImage.setTag(null);
        this.countText.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sizeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies within both masks used in executeBindings (0x7 and 0x6), so every view
                // is refreshed on the next pass.
                mDirtyFlags = 0x4L;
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
            if (27 == variableId) {
                setCategory((la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryCount(androidx.databinding.ObservableInt CategoryCount, int fieldId) {
        // Acts only on whole-object notifications (BR._all). Returning true lets the base class
        // schedule a rebind; any other field id returns false and marks nothing.
        if (fieldId == la.xinghui.hailuo.BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int categoryCountFinishedCount = 0;
        java.lang.String categoryRemark = null;
        int categoryCategoryType = 0;
        java.lang.String categoryBrief = null;
        la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView category = mCategory;
        androidx.databinding.ObservableInt categoryCount = null;

        // Mask 0x7 covers a count change (0x1), a new category (0x2) and a full rebind (0x4).
        // Remark, brief and type are read only under 0x6, because a count change alone cannot
        // alter them.
        if ((dirtyFlags & 0x7L) != 0) {

                if (category != null) {
                    categoryCount = category.fileCount;
                }
                // Registering null when there is no category drops any listener still held on the
                // previous category's count.
                updateRegistration(0, categoryCount);

                if (categoryCount != null) {
                    categoryCountFinishedCount = categoryCount.get();
                }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (category != null) {
                        categoryRemark = category.remark;
                        categoryBrief = category.brief;
                        categoryCategoryType = category.categoryType;
                    }
            }
        }
        // Example: a count change alone gives dirtyFlags 0x1. 0x1 & 0x6 is zero, so these four
        // views are skipped; 0x1 & 0x7 is nonzero, so only the count text is rewritten.
        if ((dirtyFlags & 0x6L) != 0) {
            // The name text is filled from category.remark, and the cover image URL comes from
            // category.brief.
            la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView.bindCategoryBrief(this.nameText, categoryRemark);
            la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView.bindCategoryIcon(this.badgeImage, categoryCategoryType);
            DataBindingAdapters.bindImgUrl(this.coverImage, categoryBrief);
            la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView.bindCategoryTitle(this.sizeText, category);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView.bindFinishedCount(this.countText, categoryCountFinishedCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category.count
        flag 1 (0x2L): category
        flag 2 (0x4L): null
    flag mapping end*/
}
