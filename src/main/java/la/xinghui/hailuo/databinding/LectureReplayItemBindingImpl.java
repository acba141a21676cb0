/*
 * Binds one AudioListView item to a replay row with title, duration, size, play progress, a
 * download button and a download-state view, and colors the title by play state. Setting the item
 * through setItem, or a change in one of its watched properties, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings takes and clears those bits under the lock, recomputes only
 * the groups whose masks match and applies them. Slot 1 watches the item and slot 0 its errorCode,
 * which is re-registered on each pass that recomputes download state.
 */
package la.xinghui.hailuo.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.FileSizeFormatter;

/**
 * Dirty bits: 0x1 is errorCode, 0x2 is the item replaced or all its properties changed, 0x4, 0x8,
 * 0x10 and 0x20 are item properties 39, 21, 22 and 38, and 0x40 is full invalidation.
 */
public class LectureReplayItemBindingImpl extends LectureReplayItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps two unbound layout view ids to binding array slots 7 and 8, after the bound views
        // in slots 0 to 6.
        sViewsWithIds.put(2131363863, 7);
        sViewsWithIds.put(2131363392, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mRoot;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x40.
     */
    private long mDirtyFlags = -1L;

    public LectureReplayItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array, slots 0 to 8, from the inflated root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private LectureReplayItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for errorCode and 1 for the item, as used in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags mapBindings used to find the bound views; setRootTag then tags the root
        // with this binding.
        this.sizeView.setTag(null);
        this.titleView.setTag(null);
        this.downloadBtn.setTag(null);
        this.downloadStateView.setTag(null);
        this.durationView.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.playProgressView.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so the views get values before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x40 is in every mask, so all views are refreshed on
                // the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including one set after the last executeBindings, means a binding
            // is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 belongs to this layout; other ids return false and leave the binding
        // unchanged.
        if (27 == variableId) {
            setItem((AudioListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable AudioListView AudioList) {
        // Moves the slot-1 listener to the new item, or drops it when null, so a previous item's
        // changes no longer dirty this row.
        updateRegistration(1, AudioList);
        this.mAudioList = AudioList;
        synchronized(this) {
            // 0x2 is in every mask, so a new item redraws every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only for a change that maps to a dirty bit, which makes the base class
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return updateErrorCodeDirty((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return updateAudioListDirty((la.xinghui.hailuo.entity.ui.home.AudioListView) object, fieldId);
        }
        return false;
    }
    private boolean updateErrorCodeDirty(androidx.databinding.ObservableInt ErrorCode, int fieldId) {
        // Any errorCode change sets 0x1, which only the download-state mask 0x5b includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean updateAudioListDirty(AudioListView AudioList, int fieldId) {
        // Each listed property id sets its own bit; id 0 means all properties changed and counts
        // as item replacement. Unlisted ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 38) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so changes made while views are updating
        // set new bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioListView audioList = mAudioList;
        int audioColor;
        String playProgress;
        String downloadProgress;
        String durationStr;
        int downloadIconVisibility;
        int progressVisibility;
        int errorCodeValue;
        String title;
        int downloadFlag;
        String sizeStr;

        // 0x7f covers all seven bits; with none set, defaults are assigned and no view changes.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Example: if only property 38 changes the flags are 0x20; 0x5b and 0x46 do not match,
            // so download values and color stay at defaults and are not applied, while 0x62
            // matches and only the play progress text and visibility are updated.
            if ((dirtyFlags & 0x5bL) != 0) {
                ObservableInt errorCode;
                if (audioList != null) {
                    errorCode = audioList.errorCode;
                    downloadProgress = audioList.getDownloadProgress();
                    downloadFlag = audioList.getDownloadFlag();
                } else {
                    errorCode = null;
                    downloadProgress = null;
                    downloadFlag = 0;
                }
                // Keeps the slot-0 listener on the errorCode of the item now bound; with no item
                // the slot gets null.
                updateRegistration(0, errorCode);
                // A missing item or errorCode is passed on as 0.
                errorCodeValue = errorCode != null ? errorCode.get() : 0;
                // The button's visibility follows only property 21, item replacement and full
                // invalidation, not property 22 or errorCode.
                if ((dirtyFlags & 0x4aL) != 0) {
                    downloadIconVisibility = DataBindingAdapters.getDownloadVisibility(downloadFlag);
                } else {
                    downloadIconVisibility = 0;
                }
            } else {
                errorCodeValue = 0;
                downloadProgress = null;
                downloadFlag = 0;
                downloadIconVisibility = 0;
            }
            // Title color needs the audio2 id and the play state and is recomputed on item
            // replacement, property 39 or full invalidation.
            if ((dirtyFlags & 0x46L) != 0) {
                AudioView audio2;
                int playState;
                if (audioList != null) {
                    audio2 = audioList.audio2;
                    playState = audioList.getPlayState();
                } else {
                    audio2 = null;
                    playState = 0;
                }
                // Title, duration and size change only on item replacement or full invalidation.
                if ((dirtyFlags & 0x42L) != 0) {
                    YJFile audioAudio;
                    if (audio2 != null) {
                        title = audio2.title;
                        audioAudio = audio2.audio;
                    } else {
                        title = null;
                        audioAudio = null;
                    }
                    long secDuration;
                    long audioSize;
                    // With no audio file, duration and size are formatted from 0 rather than left
                    // empty.
                    if (audioAudio != null) {
                        secDuration = audioAudio.getSecDuration();
                        audioSize = audioAudio.getAudioSize();
                    } else {
                        secDuration = 0L;
                        audioSize = 0L;
                    }
                    durationStr = DateUtils.getDurationStr(secDuration);
                    sizeStr = FileSizeFormatter.formatSize(audioSize);
                } else {
                    title = null;
                    durationStr = null;
                    sizeStr = null;
                }
                // getAudioColor receives a null id when the item has no audio2.
                audioColor = DataBindingAdapters.getAudioColor(audio2 != null ? audio2.audioId : null, playState);
            } else {
                audioColor = 0;
                title = null;
                durationStr = null;
                sizeStr = null;
            }
            // 0x62 is item replacement, property 38 or full invalidation.
            long progressDirtyFlags = dirtyFlags & 0x62L;
            if (progressDirtyFlags != 0) {
                if (audioList != null) {
                    playProgress = audioList.getPlayProgress();
                } else {
                    playProgress = null;
                }
                boolean emptyProgress = TextUtils.isEmpty(playProgress);
                // marks which branch of the visibility expression was taken
                if (progressDirtyFlags != 0) {
                    dirtyFlags |= emptyProgress ? 0x100L : 0x80L;
                }
                // Empty or null progress hides the view with GONE so it takes no space.
                progressVisibility = emptyProgress ? View.GONE : View.VISIBLE;
            } else {
                progressVisibility = 0;
                playProgress = null;
            }
        } else {
            downloadIconVisibility = 0;
            downloadFlag = 0;
            errorCodeValue = 0;
            audioColor = 0;
            progressVisibility = 0;
            durationStr = null;
            downloadProgress = null;
            sizeStr = null;
            title = null;
            playProgress = null;
        }
        // Each block applies its group only when its mask matched, so defaults from skipped
        // branches never reach the views.
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.sizeView, sizeStr);
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.durationView, durationStr);
        }
        if ((dirtyFlags & 0x46L) != 0) {
            this.titleView.setTextColor(audioColor);
        }
        if ((dirtyFlags & 0x4aL) != 0) {
            this.downloadBtn.setVisibility(downloadIconVisibility);
        }
        if ((dirtyFlags & 0x5bL) != 0) {
            // All three download values go to the adapter in one call, so a change in any one
            // redraws the state view with the other two.
            DataBindingAdapters.bindDownloadState(this.downloadStateView, downloadFlag, downloadProgress, errorCodeValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.playProgressView, playProgress);
            this.playProgressView.setVisibility(progressVisibility);
        }
    }
}
