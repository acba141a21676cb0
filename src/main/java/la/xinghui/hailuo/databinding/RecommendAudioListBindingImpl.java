/*
 * Binds one recommended-audio row to an AudioListView item: the title and its play-state colour,
 * the formatted date, duration and file size, the play button, the download visibility and state,
 * and the play progress. setItem and the property callbacks OR bits into mDirtyFlags under the
 * object lock and request a rebind. executeBindings snapshots and clears those bits, reads only
 * the inputs whose masks are hit, and writes the matching views. The item sits in observable slot
 * 1 and its errorCode ObservableInt in slot 0, which is re-registered on each download pass.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.home.AudioListView;
import la.xinghui.hailuo.entity.ui.home.AudioView;

public class RecommendAudioListBindingImpl extends RecommendAudioListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // state_layout takes slot 9 and is found by its id. The other slots come from binding
        // tags, with slot 0 the root.
        sViewsWithIds.put(R.id.state_layout, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public RecommendAudioListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: 0 for the root RelativeLayout, 1 to 8 for the tagged views, and 9 for
        // state_layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RecommendAudioListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: errorCode in slot 0 and the item in slot 1.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        this.creatorTxt.setTag(null);
        this.trackName.setTag(null);
        this.date.setTag(null);
        this.downloadBtn.setTag(null);
        this.mRemainTimeTxt.setTag(null);
        this.timeTxt.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playBtn.setTag(null);
        this.nameTxt.setTag(null);
        setRootTag(root);
        // Forces the first pass to write every view, using default values while no item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 belongs to every mask in executeBindings, so this requests a full rebind.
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
        // Only variable id 27 is accepted; for any other id nothing changes and false is returned.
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
        // Moves the slot-1 listener onto the new item. The 0x2 bit set below is in every mask, so
        // the whole row redraws.
        updateRegistration(1, AudioList);
        this.mAudioList = AudioList;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result from a handler triggers the rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAudioListErrorCode((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeAudioList((AudioListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudioListErrorCode(androidx.databinding.ObservableInt AudioListErrorCode, int fieldId) {
        // ObservableInt.set reports fieldId 0. Bit 0x1 reaches only the 0x5b mask, so only the
        // download state text is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // Maps the property ids reported by the AudioListView to dirty flags
    private boolean onChangeAudioList(AudioListView AudioList, int fieldId) {
        // One bit per id: 0 sets 0x2, as if the item were replaced; 39 sets 0x4 (title colour and
        // play button); 21 sets 0x8 (download button visibility and state); 22 sets 0x10 (download
        // state only); 38 sets 0x20 (play progress).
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
        synchronized(this) {
            // Taking and clearing in one locked step keeps any bits set during the pass for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String audioListDownloadProgress = null;
        int audioListErrorCodeGet = 0;
        java.lang.String audioTrackName = null;
        int bindingDownloadVisible = 0;
        int bindingPlayProgressVisible = 0;
        long audioDate = 0;
        long audioSecDuration = 0;
        long audioSize = 0;
        java.lang.String audioSizeText = null;
        AudioView audioListAudio2 = null;
        java.lang.String audioListPlayProgress = null;
        androidx.databinding.ObservableInt audioListErrorCode = null;
        YJFile audioAudio = null;
        java.lang.String audioDivideName = null;
        int audioListPlayState = 0;
        java.lang.String audioDuration = null;
        // Read once, so every block below works on the same item even if setItem is called
        // meanwhile.
        AudioListView audioList = mAudioList;
        int audioListDownloadFlag = 0;
        int TrackNameTrackNameColorAudio = 0;
        boolean textUtilsIsEmptyAudio = false;

        if ((dirtyFlags & 0x7fL) != 0) {


            if ((dirtyFlags & 0x5bL) != 0) {

                    if (audioList != null) {
                        // read AudioList.errorCode
                        audioListErrorCode = audioList.errorCode;
                        // read AudioList.downloadProgress
                        audioListDownloadProgress = audioList.getDownloadProgress();
                        // read AudioList.downloadFlag
                        audioListDownloadFlag = audioList.getDownloadFlag();
                    }
                    // Follows the item's current errorCode instance; a null item or a null
                    // errorCode leaves slot 0 unwatched.
                    updateRegistration(0, audioListErrorCode);


                    if (audioListErrorCode != null) {
                        // read AudioList.errorCode.get()
                        audioListErrorCodeGet = audioListErrorCode.get();
                    }
                // Button visibility depends only on the download flag, so a progress or error
                // change skips this step.
                if ((dirtyFlags & 0x4aL) != 0) {

                        // read DataBindingAdapters.getDownloadVisibility(AudioList.downloadFlag)
                        bindingDownloadVisible = la.xinghui.hailuo.util.DataBindingAdapters.getDownloadVisibility(audioListDownloadFlag);
                }
            }
            // audio2 and the play state feed both the title colour and the play button, which is
            // why both are read whenever bit 0x4 is set.
            if ((dirtyFlags & 0x46L) != 0) {

                    if (audioList != null) {
                        // read AudioList.audio2
                        audioListAudio2 = audioList.audio2;
                        // read AudioList.playState
                        audioListPlayState = audioList.getPlayState();
                    }


                // The title, date, duration and size refresh only on a new item or a full pass.
                if ((dirtyFlags & 0x42L) != 0) {


                    if (audioListAudio2 != null) {
                        // read AudioList.audio2.title
                        audioTrackName = audioListAudio2.title;
                        // read AudioList.audio2.audio
                        audioAudio = audioListAudio2.audio;
                        // read AudioList.audio2.created
                        audioDate = audioListAudio2.created;
                    }


                    // With no audio file, the duration and size stay 0 and are still formatted, so
                    // the views show the formatter's result for 0 rather than the old text.
                    if (audioAudio != null) {
                        // read AudioList.audio2.audio.getSecDuration()
                        audioSecDuration = audioAudio.getSecDuration();
                        // read AudioList.audio2.audio.getAudioSize()
                        audioSize = audioAudio.getAudioSize();
                    }
                    // read DateUtils.formatChapterDate(AudioList.audio2.created)
                    audioDivideName = com.avoscloud.leanchatlib.utils.DateUtils.formatChapterDate(audioDate);
                    // read DateUtils.getDurationStr(AudioList.audio2.audio.getSecDuration())
                    audioDuration = com.avoscloud.leanchatlib.utils.DateUtils.getDurationStr(audioSecDuration);
                    // read FileSizeFormatter.formatSize(AudioList.audio2.audio.getAudioSize())
                    audioSizeText = la.xinghui.hailuo.util.FileSizeFormatter.formatSize(audioSize);
                }


                    // read DataBindingAdapters.getAudioColor(AudioList.audio2.audioId,AudioList.playState)
                    TrackNameTrackNameColorAudio = la.xinghui.hailuo.util.DataBindingAdapters.getAudioColor(audioListAudio2 != null ? audioListAudio2.audioId : null, audioListPlayState);
            }
            // Play progress is read for bit 0x20, a new item or a full pass.
            if ((dirtyFlags & 0x62L) != 0) {


                    if (audioList != null) {
                        // read AudioList.playProgress
                        audioListPlayProgress = audioList.getPlayProgress();
                    }


                    // read TextUtils.isEmpty(AudioList.playProgress)
                    textUtilsIsEmptyAudio = android.text.TextUtils.isEmpty(audioListPlayProgress);
                if((dirtyFlags & 0x62L) != 0) {
                    if(textUtilsIsEmptyAudio) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // the play progress is hidden while it is empty
                    bindingPlayProgressVisible = textUtilsIsEmptyAudio ? 8 : 0;
            }
        }

        if ((dirtyFlags & 0x42L) != 0) {

            // creatorTxt shows the formatted audio size.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.creatorTxt, audioSizeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackName, audioTrackName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, audioDivideName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTxt, audioDuration);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            this.trackName.setTextColor(TrackNameTrackNameColorAudio);
            // The play button is drawn from the play state and audio2, with false as the last
            // argument. It shares the 0x46 mask with the colour, so a play-state change updates
            // both.
            la.xinghui.hailuo.util.DataBindingAdapters.bindPlayState(this.playBtn, audioListPlayState, audioListAudio2, false);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            this.downloadBtn.setVisibility(bindingDownloadVisible);
        }
        if ((dirtyFlags & 0x5bL) != 0) {

            // Any of the bits 0x1, 0x8 or 0x10 redraws the download state text from the flag, the
            // progress and the errorCode value.
            la.xinghui.hailuo.util.DataBindingAdapters.bindDownloadState(this.mRemainTimeTxt, audioListDownloadFlag, audioListDownloadProgress, audioListErrorCodeGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTxt, audioListPlayProgress);
            // GONE for a null or empty progress, VISIBLE otherwise.
            this.nameTxt.setVisibility(bindingPlayProgressVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
