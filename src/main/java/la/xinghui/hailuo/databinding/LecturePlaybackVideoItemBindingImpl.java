/*
 * Binds one VideoView item to a row that shows title, duration, size, play progress, a download
 * icon and a download-state view. Setting the item, or a change in one of its watched properties,
 * sets a bit in mDirtyFlags and requests a rebind; executeBindings then takes and clears the bits,
 * recomputes only the groups whose masks match and updates those views. Slot 1 watches the item
 * and slot 0 its errorCode, which is re-registered whenever download state is recomputed.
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
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.FileSizeFormatter;

/**
 * Dirty bits: 0x1 is errorCode, 0x2 is the item replaced or all its properties changed, 0x4, 0x8
 * and 0x10 are item properties 21, 22 and 38, and 0x20 is full invalidation; no bit drives a title
 * color here.
 */
public class LecturePlaybackVideoItemBindingImpl extends LecturePlaybackVideoItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps three unbound layout view ids to binding array slots 7, 8 and 9, after the bound
        // views in slots 0 to 6.
        sViewsWithIds.put(2131363863, 7);
        sViewsWithIds.put(2131363392, 8);
        sViewsWithIds.put(2131362800, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mRoot;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public LecturePlaybackVideoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array from the inflated root for the private constructor to
        // unpack.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LecturePlaybackVideoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for errorCode, 1 for the bound item.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Clears the tags mapBindings used to locate these views; setRootTag then ties the root to
        // this binding.
        this.sizeView.setTag(null);
        this.titleView.setTag(null);
        this.downloadIcon.setTag(null);
        this.downloadStateView.setTag(null);
        this.durationView.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.playProgressView.setTag(null);
        setRootTag(root);
        // Schedules a first full bind so every view starts with a value even with no item set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so this one bit forces a refresh
                // of all views.
                mDirtyFlags = 0x20L;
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
        // Only variable id 27 is handled; any other id returns false and changes nothing.
        if (27 == variableId) {
            setVideoView((la.xinghui.hailuo.entity.ui.album.VideoView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVideoView(@Nullable la.xinghui.hailuo.entity.ui.album.VideoView VideoView) {
        // Moves the slot-1 listener to the new item, or drops it for null, so the previous item's
        // changes stop reaching this row.
        updateRegistration(1, VideoView);
        this.mVideoView = VideoView;
        synchronized(this) {
            // Bit 0x2 is in every mask, so a new item redraws all views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when the change maps to a dirty bit, which tells the base class to
        // rebind.
        switch (localFieldId) {
            case 0 :
                return updateErrorCodeDirty((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return updateVideoViewDirty((la.xinghui.hailuo.entity.ui.album.VideoView) object, fieldId);
        }
        return false;
    }
    private boolean updateErrorCodeDirty(androidx.databinding.ObservableInt ErrorCode, int fieldId) {
        // Any errorCode change sets 0x1, which only the download-state mask 0x2f includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean updateVideoViewDirty(la.xinghui.hailuo.entity.ui.album.VideoView VideoView, int fieldId) {
        // Id 0 means all properties changed and is treated like item replacement; ids other than
        // the four listed return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 38) {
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
        // Reads and clears the flags in one locked step, so changes made while the views update
        // set new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoView videoView = mVideoView;
        int errorCodeValue;
        String playProgress;
        String downloadProgress;
        String durationStr;
        String title;
        int downloadFlag;
        int downloadIconVisibility;
        int progressVisibility;
        String sizeStr;

        // 0x3f covers all six bits; if none is set, defaults are assigned and no view is updated.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: if only property 22 changes the flags are 0x8; 0x2f matches, so errorCode,
            // progress and flag are read and the state view is rebound, but 0x26 & 0x8 is 0, so
            // icon visibility is neither recomputed nor applied, and the text and progress groups
            // are skipped.
            if ((dirtyFlags & 0x2fL) != 0) {
                ObservableInt errorCode;
                if (videoView != null) {
                    errorCode = videoView.errorCode;
                    downloadProgress = videoView.getDownloadProgress();
                    downloadFlag = videoView.getDownloadFlag();
                } else {
                    errorCode = null;
                    downloadProgress = null;
                    downloadFlag = 0;
                }
                // Keeps the slot-0 listener on the errorCode of whichever item is bound; with no
                // item the slot gets null.
                updateRegistration(0, errorCode);
                // A missing item or errorCode becomes 0.
                errorCodeValue = errorCode != null ? errorCode.get() : 0;
                // Icon visibility follows only property 21, item replacement and full
                // invalidation.
                if ((dirtyFlags & 0x26L) != 0) {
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
            // Title, duration and size are recomputed only when the item is replaced or everything
            // is invalidated.
            if ((dirtyFlags & 0x22L) != 0) {
                YJFile videoVideo;
                if (videoView != null) {
                    videoVideo = videoView.video;
                    title = videoView.title;
                } else {
                    videoVideo = null;
                    title = null;
                }
                long secDuration;
                long audioSize;
                // Duration and size come from the item's video file, the size through
                // getAudioSize; with no file both are formatted from 0.
                if (videoVideo != null) {
                    secDuration = videoVideo.getSecDuration();
                    audioSize = videoVideo.getAudioSize();
                } else {
                    secDuration = 0L;
                    audioSize = 0L;
                }
                durationStr = DateUtils.getDurationStr(secDuration);
                sizeStr = FileSizeFormatter.formatSize(audioSize);
            } else {
                durationStr = null;
                title = null;
                sizeStr = null;
            }
            // 0x32 is item replacement, property 38 or full invalidation.
            long progressDirtyFlags = dirtyFlags & 0x32L;
            if (progressDirtyFlags != 0) {
                if (videoView != null) {
                    playProgress = videoView.getPlayProgress();
                } else {
                    playProgress = null;
                }
                boolean emptyProgress = TextUtils.isEmpty(playProgress);
                // marks which branch of the visibility expression was taken
                if (progressDirtyFlags != 0) {
                    dirtyFlags |= emptyProgress ? 0x80L : 0x40L;
                }
                // Empty or null progress hides the view with GONE.
                progressVisibility = emptyProgress ? View.GONE : View.VISIBLE;
            } else {
                progressVisibility = 0;
                playProgress = null;
            }
        } else {
            downloadFlag = 0;
            errorCodeValue = 0;
            progressVisibility = 0;
            downloadIconVisibility = 0;
            sizeStr = null;
            title = null;
            durationStr = null;
            downloadProgress = null;
            playProgress = null;
        }
        // Each block writes a group only if its mask matched, so defaults from skipped branches
        // never reach the views.
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.sizeView, sizeStr);
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.durationView, durationStr);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.downloadIcon.setVisibility(downloadIconVisibility);
        }
        if ((dirtyFlags & 0x2fL) != 0) {
            // Flag, progress text and error code go to the adapter together, so a change in any
            // one redraws the state view with all three.
            DataBindingAdapters.bindDownloadState(this.downloadStateView, downloadFlag, downloadProgress, errorCodeValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.playProgressView, playProgress);
            this.playProgressView.setVisibility(progressVisibility);
        }
    }
}
