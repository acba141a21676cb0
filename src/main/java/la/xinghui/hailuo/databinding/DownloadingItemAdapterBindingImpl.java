/*
 * Keeps one download row in step with a DownloadingItem whose fields are mostly observables. Each
 * observable has its own local slot, and a notification from slot n sets bit 1 << n in
 * mDirtyFlags. setViewModel sets 0x20 and invalidateAll sets 0x40. executeBindings reads only the
 * observables whose bits meet each view group's mask, registers them again, and writes the
 * matching views. A change of downloadSpeed alone therefore does not rewrite the name or the
 * duration.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.utils.DateUtils;

public class DownloadingItemAdapterBindingImpl extends DownloadingItemAdapterBinding  {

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

    public DownloadingItemAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root RelativeLayout, 1 the name text, 2 the status text, 3 the time
        // text and 4 the progress view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DownloadingItemAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The five local fields match the five observables registered in executeBindings.
        super(bindingComponent, root, 5
            , (la.xinghui.hailuo.ui.download.detail.downloading.view.DownloadProgressView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.progressView.setTag(null);
        this.statusText.setTag(null);
        this.timeText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies within every mask used in executeBindings, so the next pass rebuilds
                // every view.
                mDirtyFlags = 0x40L;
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
                setViewModel((la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItem ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is also inside every view mask, so a new item refreshes the whole row and
            // moves all observers to the new item's fields.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls in executeBindings, whatever the handler names
        // say: 0 is downloadSpeed, 1 subtitle, 2 progressText, 3 errorCode and 4 downloadFlag.
        // Each handler sets bit 1 << slot.
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadFlag((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeNameText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeProgress((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeFlag((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDownloadFlag(androidx.databinding.ObservableInt DownloadFlag, int fieldId) {
        // Acts only on BR._all. Returning true lets the base class schedule a rebind; the four
        // handlers below follow the same rule.
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusText(androidx.databinding.ObservableField<java.lang.String> StatusText, int fieldId) {
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNameText(androidx.databinding.ObservableField<java.lang.String> NameText, int fieldId) {
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(androidx.databinding.ObservableField<java.lang.Integer> Progress, int fieldId) {
        if (fieldId == la.xinghui.hailuo.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag(androidx.databinding.ObservableInt Flag, int fieldId) {
        if (fieldId == la.xinghui.hailuo.BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItem viewModel = mViewModel;
        int viewModelDownloadFlagGet = 0;
        int viewModelDownloadSpeedGet = 0;
        java.lang.String viewModelProgressTextGet = null;
        java.lang.String viewModelSubtitleGet = null;
        int viewModelErrorCodeGet = 0;
        java.lang.String durationText = null;

        // 0x7f is the union of all bits, so a pass with nothing dirty skips every read.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Mask 0x75 gathers the status text's inputs: downloadSpeed (0x1), progressText (0x4)
            // and downloadFlag (0x10), plus a new item (0x20) and a full rebind (0x40). All three
            // observables are read together because bindDownloadState takes all of them.
            if ((dirtyFlags & 0x75L) != 0) {
                    androidx.databinding.ObservableInt viewModelDownloadSpeed = null;
                    androidx.databinding.ObservableField<java.lang.String> viewModelProgressText = null;
                    androidx.databinding.ObservableInt viewModelDownloadFlag = null;
                    if (viewModel != null) {
                        viewModelDownloadSpeed = viewModel.downloadSpeed;
                        viewModelProgressText = viewModel.progressText;
                        viewModelDownloadFlag = viewModel.downloadFlag;
                    }
                    // When viewModel is null these calls register null, dropping any observers
                    // held on the previous item's fields.
                    updateRegistration(0, viewModelDownloadSpeed);
                    updateRegistration(2, viewModelProgressText);
                    updateRegistration(4, viewModelDownloadFlag);

                    if (viewModelDownloadSpeed != null) {
                        viewModelDownloadSpeedGet = viewModelDownloadSpeed.get();
                    }
                    if (viewModelProgressText != null) {
                        viewModelProgressTextGet = viewModelProgressText.get();
                    }
                    if (viewModelDownloadFlag != null) {
                        viewModelDownloadFlagGet = viewModelDownloadFlag.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
                    if (viewModel != null) {
                        viewModelSubtitle = viewModel.subtitle;
                    }
                    updateRegistration(1, viewModelSubtitle);

                    if (viewModelSubtitle != null) {
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    androidx.databinding.ObservableField<java.lang.Integer> viewModelErrorCode = null;
                    if (viewModel != null) {
                        viewModelErrorCode = viewModel.errorCode;
                    }
                    updateRegistration(3, viewModelErrorCode);

                    // safeUnbox turns a null Integer into 0, so a missing item or an unset
                    // errorCode gives 0.
                    viewModelErrorCodeGet = safeUnbox(viewModelErrorCode != null ? viewModelErrorCode.get() : null);
            }
            // Duration is not observable, so the time text is recomputed only for a new item or a
            // full rebind (0x60). Example: a duration of 90 becomes 90000 before formatPlayerTime;
            // a null item uses 0.
            if ((dirtyFlags & 0x60L) != 0) {
                    // duration is in seconds
                    java.lang.String playerTime = DateUtils.formatPlayerTime((viewModel != null ? viewModel.duration : 0L) * 1000L);
                    // The formatted time is passed as the format argument of a string resource.
                    durationText = this.timeText.getResources().getString(2131821094, playerTime);
            }
        }
        // Example: a downloadFlag change alone gives 0x10. 0x10 & 0x70 and 0x10 & 0x75 are
        // nonzero, so the progress view's flag and the status text update. 0x68, 0x60 and 0x62 all
        // miss, so the other views keep what they show.
        if ((dirtyFlags & 0x70L) != 0) {
            this.progressView.setDownloadFlag(viewModelDownloadFlagGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.progressView.setDownloadProgress(viewModelErrorCodeGet);
        }
        if ((dirtyFlags & 0x75L) != 0) {
            la.xinghui.hailuo.ui.download.detail.downloading.DownloadingItem.bindDownloadState(this.statusText, viewModelDownloadFlagGet, viewModelProgressTextGet, viewModelDownloadSpeedGet);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, durationText);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelSubtitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.downloadSpeed
        flag 1 (0x2L): viewModel.subtitle
        flag 2 (0x4L): viewModel.progressText
        flag 3 (0x8L): viewModel.errorCode
        flag 4 (0x10L): viewModel.downloadFlag
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
