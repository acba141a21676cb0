/*
 * Keeps the views of one play-list row in step with an AudioListView item: the title, date,
 * duration and author, the track colour, the download visibility and state, and the play progress.
 * setItem and the property callbacks OR bits into mDirtyFlags under the object lock and ask for a
 * rebind. executeBindings later takes and clears those bits in one step, reads only the inputs
 * whose masks intersect them, and writes the matching views. Two observables are watched through
 * updateRegistration: slot 1 is the item itself, and slot 0 is its errorCode ObservableInt, which
 * is re-registered on each download pass so the listener follows the item's current instance.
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

public class PlayListItemBindingImpl extends PlayListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives state_layout slot 8 of the bindings array, so it is found by its id rather than by
        // a binding tag; the constructor casts that slot to LinearLayout.
        sViewsWithIds.put(R.id.state_layout, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public PlayListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills 9 slots: slot 0 is the root
        // RelativeLayout, slots 1 to 7 are the tagged views, and slot 8 comes from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlayListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this class registers: slot 0 for errorCode and
        // slot 1 for the item.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the binding markers from these views once mapBindings has
        // located them.
        this.desTxt.setTag(null);
        this.label.setTag(null);
        this.downloadView.setTag(null);
        this.mRemainTimeTxt.setTag(null);
        this.timeTxt.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameTxt.setTag(null);
        this.trackName.setTag(null);
        setRootTag(root);
        // Runs the first pass over every view, even before an item is set, so the row starts from
        // the default values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in every mask tested in executeBindings (0x7f, 0x5b, 0x4a, 0x46, 0x42
                // and 0x62), so it forces a full pass. It replaces the initial all-ones value
                // rather than adding to it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still in mDirtyFlags means a rebind is due, including a bit set after the
            // last executeBindings took its snapshot.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 27 is bound here. Any other id leaves the binding untouched and returns
        // false, so the caller can tell that the variable does not belong to this layout.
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
        // Moves the slot-1 listener onto the new item so that its property callbacks reach
        // onChangeAudioList; the previous item no longer notifies this binding.
        updateRegistration(1, AudioList);
        this.mAudioList = AudioList;
        synchronized(this) {
            // 0x2 is in every mask, so swapping the item refreshes every view, including the
            // title, date, duration and author, which only the 0x42 mask covers.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. A true result tells the
        // framework that a rebind is needed, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAudioListErrorCode((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeAudioList((AudioListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudioListErrorCode(androidx.databinding.ObservableInt AudioListErrorCode, int fieldId) {
        // ObservableInt.set reports fieldId 0. Bit 0x1 appears only in the 0x5b mask, so an
        // errorCode change redraws just the download state text.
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
        // fieldId 0 means the whole item changed and is treated like a new item. Each other id
        // sets one bit, and the masks decide what that bit touches: 39 sets 0x4 (track colour), 21
        // sets 0x8 (download visibility and state), 22 sets 0x10 (download state only) and 38 sets
        // 0x20 (play progress). Any other id returns false and causes no rebind.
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
            // Snapshot and clear under the lock. A callback that arrives while the views are being
            // written then adds to a fresh mDirtyFlags and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String audioListDownloadProgress = null;
        int audioListErrorCodeGet = 0;
        int bindingDownloadVisible = 0;
        int bindingPlayProgressVisible = 0;
        java.lang.String audioTitle = null;
        int TrackNameTrackNameColorAudio = 0;
        androidx.databinding.ObservableInt audioListErrorCode = null;
        java.lang.String audioListPlayProgress = null;
        boolean textUtilsIsEmptyAudio = false;
        boolean textUtilsIsEmptyAudioListPlayProgress = false;
        boolean audioTypeIsOne = false;
        boolean desTxtShown = false;
        int desTxtVisibility = 0;
        java.lang.String desTxtText = null;
        java.lang.String audioCreatedDate = null;
        java.lang.String audioDuration = null;
        long audioCreated = 0;
        int audioListDownloadFlag = 0;
        java.lang.String audioAuthor = null;
        YJFile audioAudio = null;
        int audioListPlayState = 0;
        int audioType = 0;
        AudioView audioListAudio2 = null;
        // The item is read once into a local, so every block below uses the same item. With a null
        // item each value keeps its default (null, 0 or false), and the play progress ends up
        // hidden.
        AudioListView audioList = mAudioList;

        // 0x7f covers every bit that the callbacks and invalidateAll can set; when none of them is
        // set, the whole read phase is skipped.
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
                    // Re-points slot 0 at the item's current errorCode, so a replaced
                    // ObservableInt is followed. When the item or its errorCode is null, slot 0
                    // has nothing to watch.
                    updateRegistration(0, audioListErrorCode);


                    if (audioListErrorCode != null) {
                        // read AudioList.errorCode.get()
                        audioListErrorCodeGet = audioListErrorCode.get();
                    }
                // Visibility is recomputed only for the download-flag bit 0x8, a new item or a
                // full pass; a progress or error change alone skips this step.
                if ((dirtyFlags & 0x4aL) != 0) {

                        // read DataBindingAdapters.getDownloadVisibility(AudioList.downloadFlag)
                        bindingDownloadVisible = la.xinghui.hailuo.util.DataBindingAdapters.getDownloadVisibility(audioListDownloadFlag);
                }
            }
            // audio2 and the play state are read for bits 0x4, 0x2 and 0x40. The colour needs both
            // values, while the texts below need only audio2.
            if ((dirtyFlags & 0x46L) != 0) {

                    if (audioList != null) {
                        // read AudioList.audio2
                        audioListAudio2 = audioList.audio2;
                        // read AudioList.playState
                        audioListPlayState = audioList.getPlayState();
                    }


                // Texts taken from audio2 refresh only on a new item or a full pass, because no
                // single-property bit reaches the 0x42 mask.
                if ((dirtyFlags & 0x42L) != 0) {


                    if (audioListAudio2 != null) {
                        // read AudioList.audio2.buildTitle()
                        audioTitle = audioListAudio2.buildTitle();
                        // read AudioList.audio2.type
                        audioType = audioListAudio2.type;
                        // read AudioList.audio2.audio
                        audioAudio = audioListAudio2.audio;
                        // read AudioList.audio2.author
                        audioAuthor = audioListAudio2.author;
                        // read AudioList.audio2.created
                        audioCreated = audioListAudio2.created;
                    }


                    // read AudioList.audio2.type == 1
                    audioTypeIsOne = (audioType) == (1);
                    // read TextUtils.isEmpty(AudioList.audio2.author)
                    textUtilsIsEmptyAudio = android.text.TextUtils.isEmpty(audioAuthor);
                    // read DateUtils.formatChapterDate(AudioList.audio2.created)
                    audioCreatedDate = com.avoscloud.leanchatlib.utils.DateUtils.formatChapterDate(audioCreated);
                    // 0x4000 is set on the local copy only, to record that the type is 1; the
                    // author check below runs only when it is set.
                    if((dirtyFlags & 0x42L) != 0) {
                        if(audioTypeIsOne) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    if((dirtyFlags & 0x42L) != 0) {
                        if(textUtilsIsEmptyAudio) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read DateUtils.getDurationStr(AudioList.audio2.audio.getSecDuration())
                    audioDuration = com.avoscloud.leanchatlib.utils.DateUtils.getDurationStr(audioAudio != null ? audioAudio.getSecDuration() : 0L);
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
                    textUtilsIsEmptyAudioListPlayProgress = android.text.TextUtils.isEmpty(audioListPlayProgress);
                if((dirtyFlags & 0x62L) != 0) {
                    if(textUtilsIsEmptyAudioListPlayProgress) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // the play progress is hidden while it is empty
                    bindingPlayProgressVisible = textUtilsIsEmptyAudioListPlayProgress ? 8 : 0;
            }
        }
        // An empty string stands in for a null or empty author, so desTxt never keeps the previous
        // row's text.
        if ((dirtyFlags & 0x42L) != 0) {

                // read TextUtils.isEmpty(AudioList.audio2.author) ? "" : AudioList.audio2.author
                desTxtText = textUtilsIsEmptyAudio ? "" : audioAuthor;
        }
        // Example: a type 1 item with author "A" gives true, and a type 1 item with an empty
        // author gives false. For any other type this block is skipped and desTxtShown stays
        // false.
        if ((dirtyFlags & 0x4000L) != 0) {

                // read !TextUtils.isEmpty(AudioList.audio2.author)
                desTxtShown = !textUtilsIsEmptyAudio;
        }
        if ((dirtyFlags & 0x42L) != 0) {

                // the author is only shown for type 1 audio with a non-empty author
                desTxtShown = audioTypeIsOne ? desTxtShown : false;
            if((dirtyFlags & 0x42L) != 0) {
                if(desTxtShown) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden author takes no space in the
                // row.
                desTxtVisibility = desTxtShown ? 0 : 8;
        }

        // View writes use the same masks as the reads, so each view is touched only when one of
        // its inputs may have changed.
        if ((dirtyFlags & 0x42L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.desTxt, desTxtText);
            this.desTxt.setVisibility(desTxtVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, audioCreatedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeTxt, audioDuration);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackName, audioTitle);
        }
        if ((dirtyFlags & 0x4aL) != 0) {

            this.downloadView.setVisibility(bindingDownloadVisible);
        }
        if ((dirtyFlags & 0x5bL) != 0) {

            // The download state text combines the flag, the progress string and the errorCode
            // value, so any of the bits 0x1, 0x8 or 0x10 redraws it.
            la.xinghui.hailuo.util.DataBindingAdapters.bindDownloadState(this.mRemainTimeTxt, audioListDownloadFlag, audioListDownloadProgress, audioListErrorCodeGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTxt, audioListPlayProgress);
            // GONE when the progress string is null or empty, VISIBLE otherwise.
            this.nameTxt.setVisibility(bindingPlayProgressVisible);
        }
        if ((dirtyFlags & 0x46L) != 0) {

            // Shares the 0x46 mask, so a play-state change recolours the title without rewriting
            // its text.
            this.trackName.setTextColor(TrackNameTrackNameColorAudio);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
