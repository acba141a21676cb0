/*
 * Turns a DownloadItemViewModel and an int item type into view state for one row, recomputing only
 * what changed. Setters and observable callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings then snapshots and clears those bits, reads the item's four observables
 * (selected, editable, playState, sizeText) and re-registers listeners on them. After all reads,
 * it writes only the view groups whose bits are set. Every flag access holds the instance lock, so
 * a bit set while a pass runs is handled by the next pass.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.ui.download.detail.DownloadItemViewModel;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one downloaded record row of layout category_download_item: the edit-mode check box, the
 * title, the size text and the play button. Video rows (types 21, 5 and 31) hide the play button.
 */
public class CategoryDownloadedItemBindingImpl extends CategoryDownloadedItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * mapBindings walks the inflated tree and fills a five-slot array, one slot per bound view,
     * which the private constructor unpacks by index.
     */
    public CategoryDownloadedItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CategoryDownloadedItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 4 gives one slot to each observable registered in executeBindings
        // (ids 0 to 3). The array supplies checkImage from slot 1, titleText from 2, sizeText from
        // 3 and playButton from 4.
        super(bindingComponent, root, 4
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the marker tags that mapBindings matched on, leaving each view's tag slot free.
        this.checkImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playButton.setTag(null);
        this.sizeText.setTag(null);
        this.titleText.setTag(null);
        // Records this binding on the root view so the library can find it again from that view.
        setRootTag(root);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x40 alone matches every mask tested in
                // executeBindings (0x5f, 0x51, 0x52, 0x54, 0x58, 0x60), so one pass rebinds every
                // view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero bit counts as pending work, including bits set by observable callbacks.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 27 goes to setItem and id 8 goes to setItemType; any other id returns false to say this
     * layout has no such variable. A value of the wrong type throws ClassCastException, and a null
     * for id 8 throws NullPointerException when it is unboxed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setItem((DownloadItemViewModel) variable);
        }
        else if (8 == variableId) {
            setItemType((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable DownloadItemViewModel item) {
        // Only the reference is swapped here. Bit 0x10 reopens all four item blocks in
        // executeBindings, where the new item's observables are read and registered.
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Listeners for variable id 27 are told before the rebind is requested. The rebind is
        // deferred, so several setter calls collapse into one pass.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setItemType(int itemType) {
        // Bit 0x20 reaches only the 0x60 mask, so a type change rewrites just the play button's
        // visibility and none of the item-driven views.
        this.mItemType = itemType;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the slots passed to updateRegistration in executeBindings: 0 is
        // selected, 1 is editable, 2 is playState and 3 is sizeText. A true result makes the base
        // class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemSelected((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemEditable((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemPlayState((ObservableInt) object, fieldId);
            case 3 :
                return onChangeItemSizeText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemSelected(ObservableBoolean itemSelected, int fieldId) {
        // Observable primitives report a value change with BR._all, so only that id sets bit 0x1;
        // any other id returns false and triggers nothing.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemEditable(ObservableBoolean itemEditable, int fieldId) {
        // Same rule as for selected; bit 0x2 makes the next pass redo only the check image's
        // visibility.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemPlayState(ObservableInt itemPlayState, int fieldId) {
        // Bit 0x4 reruns the play-state block, which also recomputes the subtitle and audio view
        // derived from the state.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSizeText(ObservableField<String> itemSizeText, int fieldId) {
        // Bit 0x8 redoes only the size text.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock. A callback that fires while views are
        // being written sets a fresh bit for the following pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DownloadItemViewModel item = mItem;
        int itemType = mItemType;
        // These defaults apply when the item or an observable is null: unchecked, check image
        // GONE, play state 0, and null subtitle, audio view and size text.
        ObservableBoolean itemSelected = null;
        boolean itemSelectedGet = false;
        ObservableBoolean itemEditable = null;
        boolean itemEditableGet = false;
        int itemEditableViewVISIBLEViewGONE = 0;
        ObservableInt itemPlayState = null;
        int itemPlayStateGet = 0;
        String itemGetSubtitle = null;
        AudioView itemGetAudioView = null;
        ObservableField<String> itemSizeText = null;
        String itemSizeTextGet = null;
        boolean isVideoType = false;
        int playButtonVisibility = 0;

        // 0x5f covers bits 0 to 4 plus the invalidate bit 0x40, which is everything read from the
        // item. A change to itemType alone (0x20) skips this whole block.
        if ((dirtyFlags & 0x5fL) != 0) {

            if ((dirtyFlags & 0x51L) != 0) {
                    if (item != null) {
                        // read item.selected
                        itemSelected = item.selected;
                    }
                    // This runs even when itemSelected is null, which drops the listener on the
                    // previous item's observable, so callbacks only come from the item now bound.
                    updateRegistration(0, itemSelected);
                    if (itemSelected != null) {
                        itemSelectedGet = itemSelected.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {
                    if (item != null) {
                        // read item.editable
                        itemEditable = item.editable;
                    }
                    updateRegistration(1, itemEditable);
                    if (itemEditable != null) {
                        itemEditableGet = itemEditable.get();
                    }
                    // When editable is true the check image is shown; when it is false or the item
                    // is null, the image is hidden with GONE and frees its space.
                    itemEditableViewVISIBLEViewGONE = itemEditableGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x54L) != 0) {
                    if (item != null) {
                        // read item.playState
                        itemPlayState = item.playState;
                    }
                    updateRegistration(2, itemPlayState);
                    if (itemPlayState != null) {
                        itemPlayStateGet = itemPlayState.get();
                    }
                    // The subtitle and audio view are derived from the play state just read, so
                    // they are recomputed only when bit 0x4, 0x10 or 0x40 is set. Other data that
                    // feeds them only shows after setItem or invalidateAll.
                    if (item != null) {
                        itemGetSubtitle = item.getSubtitle(itemPlayStateGet);
                        itemGetAudioView = item.getAudioView(itemPlayStateGet);
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {
                    if (item != null) {
                        // read item.sizeText
                        itemSizeText = item.sizeText;
                    }
                    updateRegistration(3, itemSizeText);
                    if (itemSizeText != null) {
                        itemSizeTextGet = itemSizeText.get();
                    }
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {
                // For example, setItemType(21) leaves dirty at 0x20. The item block is skipped,
                // isVideoType becomes true and the play button goes GONE, while type 0 leaves it
                // VISIBLE.
                isVideoType = itemType == 21 || itemType == 5 || itemType == 31;
                playButtonVisibility = isVideoType ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x51L) != 0) {
            // Writes start only after all reads, and each write repeats the mask of its read. With
            // dirty 0x1, for example, only setCheckedBackground runs and every other view keeps
            // what it shows.
            DownloadItemViewModel.setCheckedBackground(this.checkImage, itemSelectedGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            this.checkImage.setVisibility(itemEditableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x54L) != 0) {
            // Both writes depend on the play state. bindPlayState gets the state, the derived
            // audio view and false, and the title shows the subtitle derived from the same state.
            DataBindingAdapters.bindPlayState(this.playButton, itemPlayStateGet, itemGetAudioView, false);
            TextViewBindingAdapter.setText(this.titleText, itemGetSubtitle);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Visibility comes from itemType, while bindPlayState above sets the button from the
            // item; the same view is written under two different masks.
            this.playButton.setVisibility(playButtonVisibility);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            TextViewBindingAdapter.setText(this.sizeText, itemSizeTextGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.selected
        flag 1 (0x2L): item.editable
        flag 2 (0x4L): item.playState
        flag 3 (0x8L): item.sizeText
        flag 4 (0x10L): item
        flag 5 (0x20L): itemType
        flag 6 (0x40L): null
    flag mapping end*/
    //end
}
