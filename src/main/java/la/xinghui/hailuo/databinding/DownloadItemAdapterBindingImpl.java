/*
 * Binds one batch-download list row to a BatchDownloadItem and an edit-mode flag. The item is
 * registered in observable slot 0, so its property notifications mark narrow dirty bits, and
 * executeBindings refreshes only the row parts tied to them. Replacing the item, a whole-item
 * notification or a full rebind refreshes everything. Audio size, duration, read count and the
 * user subtitle depend on the section index and are refreshed only in those whole-item cases.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.ui.download.batch.BatchDownloadItem;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.FileSizeFormatter;

public class DownloadItemAdapterBindingImpl extends DownloadItemAdapterBinding  {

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
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Plain view whose visibility follows the edit-mode flag: VISIBLE when true, GONE when false.
     */
    @NonNull
    private final View mboundView8;

    public DownloadItemAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 view slots are indexes 0 through 8, and the constructor below declares one
        // observable slot, used for the item.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DownloadItemAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.sizeText.setTag(null);
        this.batchDownloadText.setTag(null);
        this.durationText.setTag(null);
        this.readNumText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (View) bindings[8];
        this.mboundView8.setTag(null);
        this.checkImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-rebind bit; each variable mask in executeBindings includes it,
                // so every view refreshes.
                mDirtyFlags = 0x80L;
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
        // Id 27 sets the item and 54 the flag; any other id changes nothing and returns false.
        if (27 == variableId) {
            setItem((la.xinghui.hailuo.ui.download.batch.BatchDownloadItem) variable);
        }
        else if (54 == variableId) {
            setShowDivider((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.ui.download.batch.BatchDownloadItem Item) {
        // Registration moves the property listener from the previous item to this one; a null item
        // clears the slot.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setShowDivider(boolean EditMode) {
        this.mEditMode = EditMode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((la.xinghui.hailuo.ui.download.batch.BatchDownloadItem) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0, a change to the whole item, marks 0x1 like setItem. Each other id marks one bit
     * read in executeBindings: 55 check image visibility (0x4), 10 checked state (0x8), 61 title
     * (0x10), 21 and 22 the download status text (0x20, 0x40). Any other id returns false and no
     * rebind follows.
     */
    private boolean onChangeItem(la.xinghui.hailuo.ui.download.batch.BatchDownloadItem Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 61) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
            // Taking and clearing the bits under the lock keeps a change made during binding for
            // the next pass.
            mDirtyFlags = 0;
        }
        BatchDownloadItem item = mItem;
        boolean editMode = mEditMode;
        int itemSelectableVisibility;
        String itemDownloadProgress;
        YJFile itemAudio;
        boolean firstSection;
        String readNumTextValue;
        int sectionVisibility;
        String sizeTextValue;
        int itemDownloadFlag;
        String itemTitle;
        boolean itemSelected;

        // 0xfd is every variable bit except 0x2, so any item-related change enters this block.
        if ((dirtyFlags & 0xfdL) != 0) {
            // Unselectable rows hide the check image with INVISIBLE, which keeps its space, and a
            // null item counts as unselectable.
            if ((dirtyFlags & 0x85L) != 0) {
                boolean itemSelectable;
                if (item != null) {
                    itemSelectable = item.isSelectable();
                } else {
                    itemSelectable = false;
                }
                if ((dirtyFlags & 0x85L) != 0) {
                    if (itemSelectable) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                itemSelectableVisibility = itemSelectable ? View.VISIBLE : View.INVISIBLE;
            } else {
                itemSelectableVisibility = 0;
            }
            // Progress and flag are read together for either bit 0x20 or 0x40, so the status text
            // always receives both current values.
            if ((dirtyFlags & 0xe1L) != 0 && item != null) {
                itemDownloadProgress = item.getDownloadProgress();
                itemDownloadFlag = item.getDownloadFlag();
            } else {
                itemDownloadProgress = null;
                itemDownloadFlag = 0;
            }
            if ((dirtyFlags & 0x91L) != 0 && item != null) {
                itemTitle = item.getTitle();
            } else {
                itemTitle = null;
            }
            // No single property bit covers audio, section index or read count, so they are reread
            // only for a new item, a whole-item notification or a full rebind.
            if ((dirtyFlags & 0x81L) != 0) {
                AudioView itemAudioView;
                int itemSectionIndex;
                int itemReadNum;
                if (item != null) {
                    itemAudioView = item.getAudio();
                    itemSectionIndex = item.getSectionIndex();
                    itemReadNum = item.getReadNum();
                } else {
                    itemAudioView = null;
                    itemSectionIndex = 0;
                    itemReadNum = 0;
                }
                if (itemAudioView != null) {
                    itemAudio = itemAudioView.audio;
                } else {
                    itemAudio = null;
                }
                // For example, section index 1 makes firstSection true, so read count and subtitle
                // are VISIBLE and 0x200 asks for the user title; index 2 gives GONE and an empty
                // subtitle.
                firstSection = itemSectionIndex == 1;
                readNumTextValue = AudioListView.buildReadNumTxt(itemReadNum);
                if ((dirtyFlags & 0x81L) != 0) {
                    if (firstSection) {
                            dirtyFlags |= 0x200L | 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L | 0x4000L;
                    }
                }
                // A missing item or audio gives size 0 to formatSize.
                long itemAudioSize = itemAudio != null ? itemAudio.getAudioSize() : 0L;
                sectionVisibility = firstSection ? View.VISIBLE : View.GONE;
                sizeTextValue = FileSizeFormatter.formatSize(itemAudioSize);
            } else {
                itemAudio = null;
                readNumTextValue = null;
                sizeTextValue = null;
                sectionVisibility = 0;
                firstSection = false;
            }
            if ((dirtyFlags & 0x89L) != 0 && item != null) {
                itemSelected = item.isSelected();
            } else {
                itemSelected = false;
            }
        } else {
            itemDownloadProgress = null;
            itemTitle = null;
            itemAudio = null;
            readNumTextValue = null;
            sizeTextValue = null;
            itemSelectableVisibility = 0;
            itemDownloadFlag = 0;
            sectionVisibility = 0;
            firstSection = false;
            itemSelected = false;
        }
        int editModeVisibility;
        if ((dirtyFlags & 0x82L) != 0) {
            if ((dirtyFlags & 0x82L) != 0) {
                if (editMode) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            editModeVisibility = editMode ? View.VISIBLE : View.GONE;
        } else {
            editModeVisibility = 0;
        }
        // Built only when 0x200 was set above, that is for the first section; a null item passes
        // null to buildUserTitle.
        String userTitle = (dirtyFlags & 0x200L) != 0 ? DataBindingAdapters.buildUserTitle(item != null ? item.getUser() : null) : null;
        // only the first section shows the user line
        String subtitleTextValue = (dirtyFlags & 0x81L) != 0 ? (firstSection ? userTitle : "") : null;
        if ((dirtyFlags & 0x81L) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, sizeTextValue);
            DataBindingAdapters.bindDurationText(this.durationText, itemAudio);
            TextViewBindingAdapter.setText(this.readNumText, readNumTextValue);
            this.readNumText.setVisibility(sectionVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, subtitleTextValue);
            this.subtitleText.setVisibility(sectionVisibility);
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            DataBindingAdapters.bindBatchDownload(this.batchDownloadText, itemDownloadFlag, itemDownloadProgress);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.mboundView8.setVisibility(editModeVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.checkImage.setVisibility(itemSelectableVisibility);
        }
        // Visibility (0x85) and checked state (0x89) of the check image are set separately, so
        // toggling selection does not touch visibility.
        if ((dirtyFlags & 0x89L) != 0) {
            DataBindingAdapters.bindChecked(this.checkImage, itemSelected);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
