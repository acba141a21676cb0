/*
 * Keeps the download category detail screen in step with a category header object, a presenter,
 * and a list adapter and layout manager. Setters and observable callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits in one
 * locked step and pushes only the affected values into views. The observable members of the
 * presenter and the category are watched through five registration slots. These are registered
 * again each time their owner is reread, so replacing the presenter or category moves the
 * listeners to the new objects. Click listeners are cached per binding and pointed at the current
 * presenter.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter;
import la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds a DownloadCategoryView header, a DownloadCategoryDetailPresenter, and a RecyclerView
 * adapter and layout manager to the category detail layout. Dirty bits are 0x1 selectedItems, 0x2
 * allSelected, 0x4 items, 0x8 editMode, 0x10 fileCount, 0x20 categoryView, 0x40 adapter,
 * 0x80 layoutManager, 0x100 viewModel and 0x200 full rebind. Higher bits are only set inside
 * executeBindings to record which branch a value took.
 */
public class DownloadCategoriesDetailActiviyBindingImpl extends DownloadCategoriesDetailActiviyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no bound expression get indexes 13 to 15 of the bindings
        // array, after the bound views at 0 to 12; this is why mapBindings is asked for 16 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 13);
        sViewsWithIds.put(R.id.edit_title, 14);
        sViewsWithIds.put(R.id.edit_confirm, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Header row that is visible only for member categories and opens the category page when
     * clicked.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView titleText2;
    @NonNull
    private final android.widget.TextView selectAllText;
    @NonNull
    private final android.widget.TextView batchToggleText;
    // variables
    private DownloadCategoriesDetailActiviyBindingImpl.SelectAllClickListener mViewModelToggleSelectAllAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first bind that has a presenter, and after that only
     * pointed at a new presenter, so later rebinds reuse the same instances.
     */
    private DownloadCategoriesDetailActiviyBindingImpl.OpenCategoryClickListener mViewModelOpenCategoryPageAndroidViewViewOnClickListener;
    private DownloadCategoriesDetailActiviyBindingImpl.ConfirmClickListener mViewModelDeleteSelectedAndroidViewViewOnClickListener;
    private DownloadCategoriesDetailActiviyBindingImpl.BatchToggleClickListener mViewModelBatchToggleEditModeAndroidViewViewOnClickListener;

    public DownloadCategoriesDetailActiviyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 view slots are indexes 0 through 15; each cast in the next constructor must use
        // the index that mapBindings gave that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DownloadCategoriesDetailActiviyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, 0 to 4, that updateRegistration and
        // onFieldChange use below.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (la.xinghui.hailuo.ui.view.HeaderLayout) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view, leaving the
        // tag free for other code.
        this.titleText.setTag(null);
        this.backButton.setTag(null);
        this.retryButton.setTag(null);
        this.recyclerView.setTag(null);
        this.countText.setTag(null);
        this.coverImage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.titleText2 = (android.widget.TextView) bindings[11];
        this.titleText2.setTag(null);
        this.selectAllText = (android.widget.TextView) bindings[7];
        this.selectAllText.setTag(null);
        this.batchToggleText = (android.widget.TextView) bindings[8];
        this.batchToggleText.setTag(null);
        this.title.setTag(null);
        this.remarkText.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Schedules the first full bind; until executeBindings runs, the views show only what the
        // layout itself sets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces every pending bit with the full-rebind bit, which each
                // mask built from variable bits in executeBindings includes, so every view
                // refreshes.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones value the field starts with
            // before the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The ids match the setters' notifyPropertyChanged calls: 9 categoryView, 2 adapter, 30
        // layoutManager, 67 viewModel. An unknown id changes nothing and returns false, and a
        // value of the wrong type fails in the cast.
        boolean variableSet = true;
        if (9 == variableId) {
            setCategoryView((DownloadCategoryView) variable);
        }
        else if (2 == variableId) {
            setAdapter((androidx.recyclerview.widget.RecyclerView.Adapter) variable);
        }
        else if (30 == variableId) {
            setLayoutManager((androidx.recyclerview.widget.RecyclerView.LayoutManager) variable);
        }
        else if (67 == variableId) {
            setViewModel((la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategoryView(@Nullable DownloadCategoryView CategoryView) {
        // The category object itself is not registered; only its fileCount observable is watched,
        // and that registration happens during executeBindings.
        this.mCategoryView = CategoryView;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Tells observers of this binding that the variable changed, separate from the view update
        // that requestRebind schedules.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable androidx.recyclerview.widget.RecyclerView.Adapter Adapter) {
        // The adapter is only stored here; executeBindings hands it to the list when its bit or a
        // full rebind is pending.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLayoutManager(@Nullable androidx.recyclerview.widget.RecyclerView.LayoutManager LayoutManager) {
        this.mLayoutManager = LayoutManager;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter ViewModel) {
        // A new presenter raises 0x100, which every presenter mask in executeBindings includes.
        // selectedItems, allSelected and editMode are reread and registered again, items only on
        // the count path, and the four click listeners are pointed at the new presenter.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 selectedItems, 1 allSelected, 2
        // items, 3 editMode, 4 fileCount. Returning false ignores the change and requests
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedItems((androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModelAllSelected((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelItems((androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel>) object, fieldId);
            case 3 :
                return onChangeViewModelEditMode((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeCategoryViewFileCount((androidx.databinding.ObservableInt) object, fieldId);
        }
        // Only slots 0 to 4 are ever passed to updateRegistration, so this return is reached only
        // for an unexpected slot.
        return false;
    }
    /**
     * Any list change arrives with fieldId 0. Marking 0x4 makes the select-all label recompute:
     * with allSelected false and edit mode off, adding an item leads through 0x10000 and 0x1000 to
     * a new count.
     */
    private boolean onChangeViewModelItems(androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x2, which only the select-all label depends on; other fieldIds are ignored and cause
     * no rebind.
     */
    private boolean onChangeViewModelAllSelected(androidx.databinding.ObservableBoolean ViewModelAllSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x1, which refreshes the two views bound to the selected items list.
     */
    private boolean onChangeViewModelSelectedItems(androidx.databinding.ObservableArrayList<la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel> ViewModelSelectedItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x8, which refreshes the batch toggle label and, through the allSelected branch, the
     * select-all label.
     */
    private boolean onChangeViewModelEditMode(androidx.databinding.ObservableBoolean ViewModelEditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x10, which enters the category block but not its 0x220 branch, so only the count view
     * is rebound and the header fields are not reread.
     */
    private boolean onChangeCategoryViewFileCount(androidx.databinding.ObservableInt CategoryViewFileCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives while views
            // are being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are copied into locals once, so the whole pass works from one set of values.
        DownloadCategoryView categoryView = mCategoryView;
        RecyclerView.Adapter adapter = mAdapter;
        RecyclerView.LayoutManager layoutManager = mLayoutManager;
        DownloadCategoryDetailPresenter viewModel = mViewModel;
        int categoryViewCategoryType;
        String categoryViewBrief;
        String categoryViewTitle;
        String categoryViewRemark;
        int categoryViewVISIBLEGONE;
        int categoryViewFileCount1;

        // Entered for a new category, a fileCount change or a full rebind.
        if ((dirtyFlags & 0x230L) != 0) {
            // Header fields are reread only for a new category or a full rebind; a fileCount
            // change alone skips to the count below.
            if ((dirtyFlags & 0x220L) != 0) {
                boolean categoryViewMemberCategory;
                // A null category yields null strings, type 0 and non-member, so the header row is
                // hidden with GONE.
                if (categoryView != null) {
                    categoryViewMemberCategory = categoryView.isMemberCategory();
                    categoryViewCategoryType = categoryView.categoryType;
                    categoryViewBrief = categoryView.brief;
                    categoryViewTitle = categoryView.title;
                    categoryViewRemark = categoryView.remark;
                } else {
                    categoryViewBrief = null;
                    categoryViewTitle = null;
                    categoryViewRemark = null;
                    categoryViewMemberCategory = false;
                    categoryViewCategoryType = 0;
                }
                if (categoryViewMemberCategory) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
                // member categories show the category header row
                categoryViewVISIBLEGONE = categoryViewMemberCategory ? View.VISIBLE : View.GONE;
            } else {
                categoryViewBrief = null;
                categoryViewTitle = null;
                categoryViewRemark = null;
                categoryViewVISIBLEGONE = 0;
                categoryViewCategoryType = 0;
            }
            ObservableInt categoryViewFileCount;
            if (categoryView != null) {
                categoryViewFileCount = categoryView.fileCount;
            } else {
                categoryViewFileCount = null;
            }
            // Registering slot 4 on every pass moves the listener to the current category's
            // fileCount; with a null category the slot is cleared and the count binds as 0.
            updateRegistration(4, categoryViewFileCount);
            categoryViewFileCount1 = categoryViewFileCount != null ? categoryViewFileCount.get() : 0;
        } else {
            categoryViewBrief = null;
            categoryViewTitle = null;
            categoryViewRemark = null;
            categoryViewFileCount1 = 0;
            categoryViewVISIBLEGONE = 0;
            categoryViewCategoryType = 0;
        }

        View.OnClickListener viewModelToggleSelectAllAndroidViewViewOnClickListener;
        View.OnClickListener viewModelOpenCategoryPageAndroidViewViewOnClickListener;
        View.OnClickListener viewModelDeleteSelectedAndroidViewViewOnClickListener;
        View.OnClickListener viewModelBatchToggleEditModeAndroidViewViewOnClickListener;
        boolean viewModelAllSelectedBoolean;
        boolean viewModelEditModeBoolean;
        String batchToggleTextValue;
        ObservableBoolean viewModelEditMode;
        ObservableArrayList<DownloadItemViewModel> viewModelSelectedItems;
        // Entered for any presenter-related bit: selectedItems, allSelected, items, editMode, a
        // new presenter or a full rebind.
        if ((dirtyFlags & 0x30fL) != 0) {
            // 0x301 means the selected items list changed, a new presenter was set, or a full rebind was
            // requested.
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewModel != null) {
                    viewModelSelectedItems = viewModel.selectedItems;
                } else {
                    viewModelSelectedItems = null;
                }
                updateRegistration(0, viewModelSelectedItems);
            } else {
                viewModelSelectedItems = null;
            }
            // Listeners are rebuilt only for a new presenter or a full rebind; with a null
            // presenter all four become null and the views lose their click handlers in the 0x300
            // step below.
            if ((dirtyFlags & 0x300L) != 0 && viewModel != null) {
                // The presenter is non-null here, so setValue returns the cached listener itself
                // rather than null.
                viewModelToggleSelectAllAndroidViewViewOnClickListener = (((mViewModelToggleSelectAllAndroidViewViewOnClickListener == null) ? (mViewModelToggleSelectAllAndroidViewViewOnClickListener = new SelectAllClickListener()) : mViewModelToggleSelectAllAndroidViewViewOnClickListener).setValue(viewModel));
                viewModelOpenCategoryPageAndroidViewViewOnClickListener = (((mViewModelOpenCategoryPageAndroidViewViewOnClickListener == null) ? (mViewModelOpenCategoryPageAndroidViewViewOnClickListener = new OpenCategoryClickListener()) : mViewModelOpenCategoryPageAndroidViewViewOnClickListener).setValue(viewModel));
                viewModelDeleteSelectedAndroidViewViewOnClickListener = (((mViewModelDeleteSelectedAndroidViewViewOnClickListener == null) ? (mViewModelDeleteSelectedAndroidViewViewOnClickListener = new ConfirmClickListener()) : mViewModelDeleteSelectedAndroidViewViewOnClickListener).setValue(viewModel));
                viewModelBatchToggleEditModeAndroidViewViewOnClickListener = (((mViewModelBatchToggleEditModeAndroidViewViewOnClickListener == null) ? (mViewModelBatchToggleEditModeAndroidViewViewOnClickListener = new BatchToggleClickListener()) : mViewModelBatchToggleEditModeAndroidViewViewOnClickListener).setValue(viewModel));
            } else {
                viewModelOpenCategoryPageAndroidViewViewOnClickListener = null;
                viewModelBatchToggleEditModeAndroidViewViewOnClickListener = null;
                viewModelDeleteSelectedAndroidViewViewOnClickListener = null;
                viewModelToggleSelectAllAndroidViewViewOnClickListener = null;
            }
            // The items (0x4) and editMode (0x8) bits are in this mask because the
            // select-all label depends on them through the branch bits set below.
            if ((dirtyFlags & 0x30eL) != 0) {
                ObservableBoolean viewModelAllSelected;
                if (viewModel != null) {
                    viewModelAllSelected = viewModel.allSelected;
                } else {
                    viewModelAllSelected = null;
                }
                updateRegistration(1, viewModelAllSelected);
                if (viewModelAllSelected != null) {
                    viewModelAllSelectedBoolean = viewModelAllSelected.get();
                } else {
                    viewModelAllSelectedBoolean = false;
                }
                if ((dirtyFlags & 0x30eL) != 0) {
                    // 0x20000 records allSelected true and 0x10000 false. The editMode block and
                    // the select-all text below read these bits, so this block must run before
                    // them.
                    if (viewModelAllSelectedBoolean) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                viewModelAllSelectedBoolean = false;
            }
            // Edit mode is read for its own bit or a new presenter. When allSelected was found
            // false (0x10000), 0x1000 records edit mode off, which later triggers building the
            // count text.
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModel != null) {
                    viewModelEditMode = viewModel.editMode;
                } else {
                    viewModelEditMode = null;
                }
                updateRegistration(3, viewModelEditMode);
                if (viewModelEditMode != null) {
                    viewModelEditModeBoolean = viewModelEditMode.get();
                } else {
                    viewModelEditModeBoolean = false;
                }
                if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModelEditModeBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x10000L) != 0) {
                    if (viewModelEditModeBoolean) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // True picks the first literal and false the second; toggling into edit mode sets
                // 0x8 and switches the label to the first.
                batchToggleTextValue = viewModelEditModeBoolean ? "取消" : "批量处理";
            } else {
                viewModelEditModeBoolean = false;
                viewModelEditMode = null;
                batchToggleTextValue = null;
            }
        } else {
            // Nothing presenter-related is dirty, so every value stays at its default and none of
            // the dependent views is touched, because their masks fail too.
            viewModelToggleSelectAllAndroidViewViewOnClickListener = null;
            viewModelOpenCategoryPageAndroidViewViewOnClickListener = null;
            viewModelBatchToggleEditModeAndroidViewViewOnClickListener = null;
            viewModelDeleteSelectedAndroidViewViewOnClickListener = null;
            viewModelEditMode = null;
            batchToggleTextValue = null;
            viewModelSelectedItems = null;
            viewModelEditModeBoolean = false;
            viewModelAllSelectedBoolean = false;
        }
        // the select-all text needs the edit mode when not everything is selected
        if ((dirtyFlags & 0x10000L) != 0) {
            // Needed when 0x308 was clean, for example when only items changed, so edit
            // mode was not read above. Registration of the same editMode observable in slot 3 is
            // repeated here.
            if (viewModel != null) {
                viewModelEditMode = viewModel.editMode;
            }
            updateRegistration(3, viewModelEditMode);
            if (viewModelEditMode != null) {
                viewModelEditModeBoolean = viewModelEditMode.get();
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModelEditModeBoolean) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x10000L) != 0) {
                if (viewModelEditModeBoolean) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        String countTextValue;
        // The count is built only when not everything is selected and edit mode is off. For
        // example, 3 items join the prefix, 3 and the suffix. A null presenter or list
        // counts 0. Slot 2 is registered only on this path.
        if ((dirtyFlags & 0x1000L) != 0) {
            ObservableArrayList<DownloadItemViewModel> viewModelItems;
            if (viewModel != null) {
                viewModelItems = viewModel.items;
            } else {
                viewModelItems = null;
            }
            updateRegistration(2, viewModelItems);
            countTextValue = ("共" + (viewModelItems != null ? viewModelItems.size() : 0)) + "条";
        } else {
            countTextValue = null;
        }
        // In edit mode the select-all slot shows a fixed literal instead of the count. Without
        // 0x10000, meaning allSelected is true or the label is not dirty, the count is dropped.
        if ((dirtyFlags & 0x10000L) != 0) {
            if (viewModelEditModeBoolean) {
                countTextValue = "全选";
            }
        } else {
            countTextValue = null;
        }
        // Trace: allSelected true gives the first literal whatever the edit mode. allSelected
        // false with edit mode on gives the fixed literal above. Both off with 5 items gives the
        // count text built from 5.
        String selectAllTextValue = (dirtyFlags & 0x30eL) != 0 ? (viewModelAllSelectedBoolean ? "取消全选" : countTextValue) : null;
        if ((dirtyFlags & 0x220L) != 0) {
            // Null category values reach these adapters as null and 0. The header row's visibility
            // is set in the same step, so it always matches the category whose fields were just
            // read.
            DownloadCategoryView.bindCategoryBrief(this.titleText, categoryViewTitle);
            DownloadCategoryView.bindCategoryIcon(this.backButton, categoryViewCategoryType);
            DataBindingAdapters.bindImgUrl(this.coverImage, categoryViewBrief);
            this.mboundView1.setVisibility(categoryViewVISIBLEGONE);
            TextViewBindingAdapter.setText(this.remarkText, categoryViewRemark);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Null listeners here remove click handling while no presenter is set.
            this.retryButton.setOnClickListener(viewModelDeleteSelectedAndroidViewViewOnClickListener);
            this.mboundView1.setOnClickListener(viewModelOpenCategoryPageAndroidViewViewOnClickListener);
            this.selectAllText.setOnClickListener(viewModelToggleSelectAllAndroidViewViewOnClickListener);
            this.batchToggleText.setOnClickListener(viewModelBatchToggleEditModeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            // Adapter and layout manager have separate bits, so replacing one does not apply the
            // other again.
            DataBindingAdapters.bindAdapter(this.recyclerView, adapter);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            this.recyclerView.setLayoutManager(layoutManager);
        }
        if ((dirtyFlags & 0x230L) != 0) {
            // The value is 0 when the category or its fileCount is null.
            DownloadCategoryView.bindFinishedCount(this.countText, categoryViewFileCount1);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // Both views follow the selected items list and refresh on every list change.
            DataBindingAdapters.bindChooseText(this.titleText2, viewModelSelectedItems);
            DataBindingAdapters.bindShowDownload(this.title, viewModelSelectedItems);
        }
        if ((dirtyFlags & 0x30eL) != 0) {
            TextViewBindingAdapter.setText(this.selectAllText, selectAllTextValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(this.batchToggleText, batchToggleTextValue);
        }
    }
    // Listener Stub Implementations
    public static class BatchToggleClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value;
        /**
         * Returning null for a null presenter lets the caller pass the result straight to
         * setOnClickListener, which clears the handler; otherwise the same instance comes back for
         * reuse.
         */
        public BatchToggleClickListener setValue(la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view. The listener is installed only after setValue stored a
            // non-null presenter, so value is set whenever this runs.
            this.value.toggleEditMode(arg0); 
        }
    }
    /**
     * Same pattern as the batch toggle listener, forwarding to deleteSelected; it is attached to
     * retryButton.
     */
    public static class ConfirmClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value;
        public ConfirmClickListener setValue(la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.deleteSelected(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to openCategoryPage; it is attached to the category header row.
     */
    public static class OpenCategoryClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value;
        public OpenCategoryClickListener setValue(la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openCategoryPage(arg0); 
        }
    }
    /**
     * Same pattern, forwarding to toggleSelectAll; it is attached to the select-all text.
     */
    public static class SelectAllClickListener implements android.view.View.OnClickListener{
        private la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value;
        public SelectAllClickListener setValue(la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.toggleSelectAll(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
