/*
 * Binds one ChapterListView to a chapter row through two observation paths: the item itself,
 * registered in setItem, and its errorCode observable, registered on each pass. Setters and change
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings snapshots and clears
 * the bits, reads every value it needs from the item, then writes the views group by group. A
 * change to errorCode alone refreshes only the download state view.
 */
package la.xinghui.hailuo.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.ChapterListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one ChapterListView row of layout chapter_list_view_item: name, duration, play progress,
 * download state and play state, and the row background colour.
 */
public class ChapterItemAdapterBindingImpl extends ChapterItemAdapterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ChapterItemAdapterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills six slots: the root LinearLayout at 0 and the five bound views at 1 to
        // 5, which the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ChapterItemAdapterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 2 matches the two registrations: slot 0 for the item and slot 1
        // for its errorCode.
        super(bindingComponent, root, 2
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.downloadView.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playView.setTag(null);
        this.progressText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone matches both masks tested in executeBindings (0x5 and 0x7), which
                // forces a full bind.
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
        // Only variable id 27 is known, and its value is cast to ChapterListView, which throws on
        // any other type. Every other id returns false.
        boolean variableSet = true;
        if (27 == variableId) {
            setItem((ChapterListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ChapterListView item) {
        // Registering before assigning moves the change listener from the previous item to the new
        // one, or drops it for null, so edits to the new item reach onChangeItem on slot 0.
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
        // Slot 0 is the item and slot 1 is its errorCode; unknown slots return false and cause no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ChapterListView) object, fieldId);
            case 1 :
                return onChangeItemErrorCode((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ChapterListView item, int fieldId) {
        // the whole item (0) and its bindable properties all refresh the row
        if (fieldId == la.xinghui.hailuo.BR._all || fieldId == 21 || fieldId == 22 || fieldId == 28
                || fieldId == 38 || fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Any other property id of the item is ignored and leaves the row as it is.
        return false;
    }
    private boolean onChangeItemErrorCode(ObservableInt itemErrorCode, int fieldId) {
        // errorCode is an ObservableInt, so its changes arrive with BR._all. Bit 0x2 only reaches
        // the 0x7 mask, which redoes the download state view.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps any bit set by a callback during
            // the pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChapterListView item = mItem;
        String itemName = null;
        AudioView itemAudio2 = null;
        YJFile itemAudio2Audio = null;
        String itemPlayProgress = null;
        int itemPlayProgressVisibility = 0;
        int itemDownloadFlag = 0;
        String itemDownloadProgress = null;
        int itemPlayState = 0;
        int itemItemBgColor = 0;
        ObservableInt itemErrorCode = null;
        int itemErrorCodeGet = 0;

        // Both masks are 0x7, so any set bit runs all the reads. With errorCode alone (0x2), the
        // item getters still run but only the download view is written.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x7L) != 0) {
                    if (item != null) {
                        itemName = item.name;
                        itemAudio2 = item.audio2;
                        itemPlayProgress = item.getPlayProgress();
                        itemDownloadFlag = item.getDownloadFlag();
                        itemDownloadProgress = item.getDownloadProgress();
                        itemPlayState = item.getPlayState();
                        itemItemBgColor = item.getItemBgColor();
                    }
                    if (itemAudio2 != null) {
                        itemAudio2Audio = itemAudio2.audio;
                    }
                    // TextUtils.isEmpty treats null and empty text alike, so a missing item or a
                    // blank progress hides the progress text with GONE.
                    itemPlayProgressVisibility = TextUtils.isEmpty(itemPlayProgress) ? View.GONE : View.VISIBLE;
            }
                if (item != null) {
                    // read item.errorCode
                    itemErrorCode = item.errorCode;
                }
                // This registration runs on every pass, even with null, so the listener follows
                // the current item's errorCode and is dropped when there is none.
                updateRegistration(1, itemErrorCode);
                if (itemErrorCode != null) {
                    itemErrorCodeGet = itemErrorCode.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 0x5 (item or invalidate) applies everything read straight from the item. A null
            // item passes colour 0, which is fully transparent, along with null audio and null
            // text.
            this.mboundView0.setBackgroundColor(itemItemBgColor);
            DataBindingAdapters.bindDurationText(this.durationText, itemAudio2Audio);
            DataBindingAdapters.bindPlayState(this.playView, itemPlayState, itemAudio2, false);
            TextViewBindingAdapter.setText(this.progressText, itemPlayProgress);
            this.progressText.setVisibility(itemPlayProgressVisibility);
            TextViewBindingAdapter.setText(this.titleText, itemName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The download state combines item values with the error code, so it alone sits under
            // 0x7 and also follows errorCode changes. For example, an errorCode change with no
            // item change gives dirty 0x2, which skips the 0x5 group and runs only this call.
            DataBindingAdapters.bindDownloadState(this.downloadView, itemDownloadFlag, itemDownloadProgress, itemErrorCodeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.errorCode
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
