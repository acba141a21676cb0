/*
 * Binds one row of an audio list to an AudioListView item. It fills in the cover, title, duration,
 * size, read count, download button, download state, play-state icon, title colour and play
 * progress. setItem registers the item in observed slot 1, and executeBindings registers the
 * item's errorCode in slot 0, so property changes on either come back through onFieldChange as
 * dirty bits. executeBindings copies and clears the bits, reads only the values whose masks match,
 * then applies each view update under its own mask, so one property change refreshes just the
 * views that use it.
 */
package la.xinghui.hailuo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.FileSizeFormatter;

public class DailyAudioItemAdapterBindingImpl extends DailyAudioItemAdapterBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The play icon container has an id but no expression, so it is mapped to slot 10; slots 0
        // to 9 hold the tagged views, eleven slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.avoscloud.leanchatlib.R.id.playIconLayout, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DailyAudioItemAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DailyAudioItemAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed fields: slot 0 is the item's errorCode and slot 1 is the item
        // itself.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.size.setTag(null);
        this.btnDownload.setTag(null);
        this.downloadState.setTag(null);
        this.duration.setTag(null);
        this.cover.setTag(null);
        this.readNum.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightTop.setTag(null);
        this.rightBottom.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 lies in every mask below, so a full refresh reads and applies every
                // value.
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
        // Variable id 27 is the only one accepted; any other id returns false.
        if (27 == variableId) {
            setItem((la.xinghui.hailuo.entity.ui.home.AudioListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable la.xinghui.hailuo.entity.ui.home.AudioListView AudioListView) {
        // Registering slot 1 stops listening to the previously bound item, so an old item's
        // property changes can no longer mark this row dirty.
        updateRegistration(1, AudioListView);
        this.audioListView = AudioListView;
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
                return onChangeAudioListViewErrorCode((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeAudioListView((la.xinghui.hailuo.entity.ui.home.AudioListView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAudioListViewErrorCode(androidx.databinding.ObservableInt AudioListViewErrorCode, int fieldId) {
        // Only field id 0 counts for the error code; the bit it sets, 0x1, reruns the
        // download-state read and apply steps.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioListView(la.xinghui.hailuo.entity.ui.home.AudioListView AudioListView, int fieldId) {
        // Each recognised property id sets its own bit so the masks in executeBindings can limit
        // work: id 0 marks the whole item (0x2), 39 sets 0x4, 21 sets 0x8, 22 sets 0x10, 44 sets
        // 0x20 and 38 sets 0x40. Any other id returns false.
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
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 38) {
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
            mDirtyFlags = 0;
        }
        int androidDatabindingLibraryAudioListViewErrorCodeGet = 0;
        la.xinghui.hailuo.entity.ui.home.AudioListView audioListView = this.audioListView;
        int audioListViewDownloadFlag = 0;
        la.xinghui.hailuo.entity.ui.home.AudioView audioListViewAudio2 = null;
        java.lang.String audioListViewBuildReadNumTxtAudioListViewReadNum = null;
        int audioListViewPlayState = 0;
        java.lang.String audioListViewDownloadProgress = null;
        java.lang.String audioListViewPlayProgress = null;
        java.lang.String yJFileUrl = null;
        long secDuration = 0;
        long audioSize = 0;
        la.xinghui.hailuo.entity.ui.YJFile audioViewAudio = null;
        java.lang.String audioViewTitle = null;
        int androidDatabindingLibraryViewColorsViewAudioColorViewAudioIdPlayState = 0;
        int androidDatabindingLibraryAudioListViewDownloadFlagGetViewVISIBLEViewGONE = 0;
        int androidDatabindingLibraryAudioListViewPlayStateDatabindingAdaptersAudioStateTypeAudioResAudioAudio2NullTrue = 0;
        java.lang.String androidUtilDateUtilsGetDurationStrSecDuration = null;
        la.xinghui.hailuo.entity.ui.YJFile audioViewCover = null;
        java.lang.String fileSizeFormatterFormatAudioSize = null;
        androidx.databinding.ObservableInt audioListViewErrorCode = null;

        // 0xff covers bits 0 to 7, which are all the sources this row reads.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x9b joins error code, whole item, download flag, download progress and full
            // refresh, which are the inputs of the download-state view.
            if ((dirtyFlags & 0x9bL) != 0) {

                    if (audioListView != null) {
                        // read audioListView.errorCode
                        audioListViewErrorCode = audioListView.errorCode;
                        // read audioListView.downloadProgress
                        audioListViewDownloadProgress = audioListView.getDownloadProgress();
                        // read audioListView.downloadFlag
                        audioListViewDownloadFlag = audioListView.getDownloadFlag();
                    }
                // The errorCode registration follows the current item; with a null item it is
                // removed, and the error code passed on stays 0.
                updateRegistration(0, audioListViewErrorCode);


                    if (audioListViewErrorCode != null) {
                        // read audioListView.errorCode.get()
                        androidDatabindingLibraryAudioListViewErrorCodeGet = audioListViewErrorCode.get();
                    }
                // Download button visibility depends only on the flag, the item and a full refresh
                // (0x8a), so an error-code or progress change skips this call.
                if ((dirtyFlags & 0x8aL) != 0) {

                        // read DataBindingAdapters.getDownloadVisibility(audioListView.downloadFlag)
                        androidDatabindingLibraryAudioListViewDownloadFlagGetViewVISIBLEViewGONE = DataBindingAdapters.getDownloadVisibility(audioListViewDownloadFlag);
                }
            }
            // 0x86 covers play state, whole item and full refresh. audio2 is read here because
            // both the play-state icon and the title colour need it, and when audio2 is null
            // getAudioColor receives a null id.
            if ((dirtyFlags & 0x86L) != 0) {

                    if (audioListView != null) {
                        // read audioListView.audio2
                        audioListViewAudio2 = audioListView.audio2;
                        // read audioListView.playState
                        audioListViewPlayState = audioListView.getPlayState();
                    }
                // Cover, title, duration and size change only with the whole item or a full
                // refresh (0x82).
                if ((dirtyFlags & 0x82L) != 0) {

                        if (audioListViewAudio2 != null) {
                            // read audioListView.audio2.cover
                            audioViewCover = audioListViewAudio2.cover;
                            // read audioListView.audio2.title
                            audioViewTitle = audioListViewAudio2.title;
                            // read audioListView.audio2.audio
                            audioViewAudio = audioListViewAudio2.audio;
                        }

                        if (audioViewCover != null) {
                            // read audioListView.audio2.cover.url
                            yJFileUrl = audioViewCover.url;
                        }

                    // If the audio file is missing, duration and size stay 0, and the views get
                    // whatever the formatters return for 0.
                    if (audioViewAudio != null) {
                            // read audioListView.audio2.audio.getSecDuration()
                            secDuration = audioViewAudio.getSecDuration();
                            // read audioListView.audio2.audio.getAudioSize()
                            audioSize = audioViewAudio.getAudioSize();
                    }


                        // read DateUtils.getDurationStr(audioListView.audio2.audio.getSecDuration())
                        androidUtilDateUtilsGetDurationStrSecDuration = com.avoscloud.leanchatlib.utils.DateUtils.getDurationStr(secDuration);
                        // read FileSizeFormatter.formatSize(audioListView.audio2.audio.getAudioSize())
                        fileSizeFormatterFormatAudioSize = FileSizeFormatter.formatSize(audioSize);
                }

                // read (audioListView.audio2) == (null) ? (null) : (audioListView.audio2.audioId)
                androidDatabindingLibraryViewColorsViewAudioColorViewAudioIdPlayState = DataBindingAdapters.getAudioColor((((audioListViewAudio2) != (null)) ? (audioListViewAudio2.audioId) : (null)), audioListViewPlayState);
            }
            // The read count falls back to 0 when the item is null, and the text is built from
            // that.
            if ((dirtyFlags & 0xa2L) != 0) {

                    // read AudioListView.buildReadNumTxt(audioListView.getReadNum())
                    audioListViewBuildReadNumTxtAudioListViewReadNum = la.xinghui.hailuo.entity.ui.home.AudioListView.buildReadNumTxt((((audioListView) != (null)) ? (audioListView.getReadNum()) : (0)));
            }
            // 0xc2 covers play progress, whole item and full refresh.
            if ((dirtyFlags & 0xc2L) != 0) {
                if (audioListView != null) {
                    // read audioListView.playProgress
                    audioListViewPlayProgress = audioListView.getPlayProgress();
                }

                    // read android.text.TextUtils.isEmpty(audioListView.playProgress)
                    boolean textUtilsIsEmptyAudioListViewPlayProgress = android.text.TextUtils.isEmpty(audioListViewPlayProgress);
                if((dirtyFlags & 0xc2L) != 0) {
                    if(textUtilsIsEmptyAudioListViewPlayProgress) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(audioListView.playProgress) ? View.GONE : View.VISIBLE
                    androidDatabindingLibraryAudioListViewPlayStateDatabindingAdaptersAudioStateTypeAudioResAudioAudio2NullTrue = ((textUtilsIsEmptyAudioListViewPlayProgress) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // These four updates share one mask because they all come from the 0x82 read step.
        if ((dirtyFlags & 0x82L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, fileSizeFormatterFormatAudioSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, androidUtilDateUtilsGetDurationStrSecDuration);
            DataBindingAdapters.bindUserAvatar(this.cover, yJFileUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, audioViewTitle);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            this.btnDownload.setVisibility(androidDatabindingLibraryAudioListViewDownloadFlagGetViewVISIBLEViewGONE);
        }
        // Example: an errorCode change sets 0x1. Since 0x1 & 0x9b = 0x1, the download state is
        // rebuilt from the flag, the progress and the new code, while 0x1 & 0x8a = 0 leaves the
        // button visibility unchanged.
        if ((dirtyFlags & 0x9bL) != 0) {

            DataBindingAdapters.bindDownloadState(this.downloadState, audioListViewDownloadFlag, audioListViewDownloadProgress, androidDatabindingLibraryAudioListViewErrorCodeGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readNum, audioListViewBuildReadNumTxtAudioListViewReadNum);
        }
        // The icon and the title colour share mask 0x86 because both use playState and audio2.
        if ((dirtyFlags & 0x86L) != 0) {

            DataBindingAdapters.bindPlayState(this.rightTop, audioListViewPlayState, audioListViewAudio2, true);
            this.title.setTextColor(androidDatabindingLibraryViewColorsViewAudioColorViewAudioIdPlayState);
        }
        // Example: a play-progress change (id 38) sets 0x40, and only 0xc2 shares that bit. So
        // just the progress text and its visibility update: an empty or null progress hides the
        // view with GONE, and anything else shows it.
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightBottom, audioListViewPlayProgress);
            this.rightBottom.setVisibility(androidDatabindingLibraryAudioListViewPlayStateDatabindingAdaptersAudioStateTypeAudioResAudioAudio2NullTrue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): audioListView.errorCode
        flag 1 (0x2L): audioListView
        flag 2 (0x4L): audioListView.playState
        flag 3 (0x8L): audioListView.downloadFlag
        flag 4 (0x10L): audioListView.downloadProgress
        flag 5 (0x20L): audioListView.readNum
        flag 6 (0x40L): audioListView.playProgress
        flag 7 (0x80L): null
        flag 8 (0x100L): !TextUtils.isEmpty(audioListView.playProgress)
        flag 9 (0x200L): TextUtils.isEmpty(audioListView.playProgress)
    flag mapping end*/
}
