/*
 * Binds one AlbumChapterListView to a chapter row, filling in its title, date, duration, play
 * state and progress, trial price tag, lock icon, download area and background. setChapter
 * observes the model in slot 1, and onFieldChange turns its property changes into dirty bits.
 * executeBindings takes a copy of the bits, recomputes only the values whose bit groups are set
 * and writes them to the views. While binding it also observes the model's errorCode ObservableInt
 * in slot 0, so an error-code change alone re-runs the download-state binding. Bits from 0x100
 * upward exist only inside one executeBindings pass and record which branch was taken.
 */
package la.xinghui.hailuo.databinding.album;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.BR;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumChapterListView;
import la.xinghui.hailuo.entity.ui.album.ChapterView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.FileSizeFormatter;

public class AlbumChapterItemBindingImpl extends AlbumChapterItemBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create for this row.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps two view ids to binding slots 12 and 13 so mapBindings can find views that have no
     * bound expressions but are still exposed as fields.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 12 reaches the parent constructor as the LinearLayout argument.
        sViewsWithIds.put(2131363392, 12);
        // Slot 13 reaches the parent constructor as the FrameLayout argument.
        sViewsWithIds.put(2131362747, 13);
    }
    // listeners
    private ViewContentClickListener mChapterListViewViewContentAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the row's view tree once and fills a 14-slot array, with slot 0 the root
     * RelativeLayout, which the private constructor then unpacks.
     */
    public AlbumChapterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 14 must match the highest slot used (13) plus one, or the casts in the
        // private constructor fail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array from mapBindings and hands each view to the parent in the parent's
     * parameter order, which differs from slot order.
     */
    private AlbumChapterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for the errorCode field and slot 1 for
        // the chapter model.
        super(bindingComponent, root, 2
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[11]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[13]
            , (LinearLayout) bindings[12]
            , (ImageView) bindings[9]
            , (ImageView) bindings[1]
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[0]
            , (ImageView) bindings[10]
            , (RoundTextView) bindings[8]
            );
        // The tags were only used by mapBindings to locate these views, so they are cleared before
        // the views are used.
        this.downloadTvLeft.setTag(null);
        this.chapterTitle.setTag(null);
        this.dateTxt.setTag(null);
        this.downloadIv.setTag(null);
        this.downloadLayout.setTag(null);
        this.playTimeTxt.setTag(null);
        this.lockedIv.setTag(null);
        this.playStateIv.setTag(null);
        this.playProgressTxt.setTag(null);
        this.chapterLayout.setTag(null);
        this.lessonViewIv.setTag(null);
        this.priceTxt.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Marks every expression dirty and schedules the first bind, so the row is filled even
        // before setChapter is called.
        invalidateAll();
    }

    /**
     * Sets only 0x80, the bit that every group mask in executeBindings contains, so each view
     * group is rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, because property callbacks can set bits while
        // executeBindings reads and clears them.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Stays true from construction or invalidation until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 27, the chapter, and returns false for any other id so callers can
     * tell that the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setChapter((AlbumChapterListView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model and sets bit 0x2, which every group mask includes, so a new chapter rebinds
     * the whole row.
     */
    @Override
    public void setChapter(@Nullable AlbumChapterListView ChapterListView) {
        // Registers before storing, so property changes from the new model reach onFieldChange and
        // the previous model is no longer listened to.
        updateRegistration(1, ChapterListView);
        this.mChapterListView = ChapterListView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners of this binding that property 27 changed.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    /**
     * Returning true makes the base class schedule a rebind; slot 0 is the errorCode field and
     * slot 1 is the chapter model.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChapterListViewErrorCode((ObservableInt) object, fieldId);
            case 1 :
                return onChangeChapterListView((AlbumChapterListView) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) sets 0x1; the errorCode value is then read again in
     * executeBindings.
     */
    private boolean onChangeChapterListViewErrorCode(ObservableInt ChapterListViewErrorCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each model property id to its own bit: 28 to 0x4 (background), 39 to 0x8 (play state
     * and title color), 21 to 0x10 (video and download icon), 22 to 0x20 (download state) and 38
     * to 0x40 (play progress). Unknown ids return false, so no rebind follows.
     */
    private boolean onChangeChapterListView(AlbumChapterListView ChapterListView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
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

    /**
     * Works in three stages: compute each value group whose mask meets the dirty bits, derive the
     * combined visibilities, then write only the views whose masks are set. A null model gives
     * zero, false or null defaults throughout.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies the flags and clears them in one locked step, so a change arriving during the
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass works on a single model even if setChapter runs
        // during it.
        AlbumChapterListView chapterListView = mChapterListView;
        // first "subscribed or trial", later narrowed to video chapters only
        boolean accessible = true;
        int chapterListViewErrorCode;
        String downloadProgress;
        int downloadFlag;
        ColorDrawable itemBgDrawable;
        int titleColor;
        int playState;
        int audioSizeVisibility;
        int playProgressVisibility;
        boolean isAudio;
        boolean isVideo;
        ViewContentClickListener viewContentListener;
        AudioView audio;
        boolean notSub;
        int lessonViewVisibility;
        String playProgress;
        String formattedDate;
        String title;
        boolean isSub;
        CharSequence duration;
        String trialTxt;

        // 0xff covers all eight stored bits; if none is set, every value takes its default and no
        // view is written.
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xb3 covers the download inputs: errorCode (0x1), model (0x2), properties 21 and 22
            // (0x10, 0x20) and invalidation (0x80).
            if ((dirtyFlags & 0xb3L) != 0) {
                ObservableInt errorCodeField;
                if (chapterListView != null) {
                    errorCodeField = chapterListView.errorCode;
                    downloadProgress = chapterListView.getDownloadProgress();
                    downloadFlag = chapterListView.getDownloadFlag();
                }
                else {
                    errorCodeField = null;
                    downloadProgress = null;
                    downloadFlag = 0;
                }
                // Re-registering on each pass moves the slot-0 listener to the current model's
                // errorCode, or drops it when the model is null.
                updateRegistration(0, errorCodeField);
                // A missing model or field reads as error code 0.
                chapterListViewErrorCode = errorCodeField != null ? errorCodeField.get() : 0;
            }
            else {
                downloadProgress = null;
                chapterListViewErrorCode = 0;
                downloadFlag = 0;
            }
            // 0x82 means a new model or full invalidation; only then are the static text fields
            // and the subscription state read again.
            if ((dirtyFlags & 0x82L) != 0) {
                long date;
                boolean showViewTextIcon;
                if (chapterListView != null) {
                    date = chapterListView.date;
                    trialTxt = chapterListView.buildTrialTxt();
                    title = chapterListView.title;
                    isSub = chapterListView.isSub;
                    // One listener object is created lazily and reused across passes; only its
                    // target model changes.
                    ViewContentClickListener listener = mChapterListViewViewContentAndroidViewViewOnClickListener;
                    if (listener == null) {
                        listener = new ViewContentClickListener();
                        mChapterListViewViewContentAndroidViewViewOnClickListener = listener;
                    }
                    // setValue returns null for a null model, so the lesson icon's click handler
                    // is cleared rather than kept pointing at an old model.
                    viewContentListener = listener.setValue(chapterListView);
                    duration = chapterListView.buildDuration();
                    showViewTextIcon = chapterListView.showViewTextIcon();
                }
                else {
                    date = 0L;
                    title = null;
                    viewContentListener = null;
                    duration = null;
                    trialTxt = null;
                    isSub = false;
                    showViewTextIcon = false;
                }
                if((dirtyFlags & 0x2000082L) != 0) {
                    // Records whether the row is subscribed, so the later trial lookup at 0x40000
                    // runs only for unsubscribed rows.
                    if(isSub) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x82L) != 0) {
                    dirtyFlags |= showViewTextIcon ? 0x8000L : 0x4000L;
                }
                formattedDate = DateUtils.formatChapterDate(date);
                notSub = !isSub;
                // The lesson-view icon is removed from layout (GONE) rather than hidden when
                // showViewTextIcon is false.
                lessonViewVisibility = showViewTextIcon ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x82L) != 0) {
                    // 0x200 marks an unsubscribed row, which is the only case where isTrial is
                    // read below.
                    if(notSub) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            else {
                formattedDate = null;
                title = null;
                viewContentListener = null;
                duration = null;
                trialTxt = null;
                notSub = false;
                isSub = false;
                lessonViewVisibility = 0;
            }
            boolean hasCatalog;
            String audioId;
            // 0x8a gathers the play-state inputs; the audio id is taken from the chapter's
            // AudioView and stays null when there is no audio.
            if ((dirtyFlags & 0x8aL) != 0) {
                if (chapterListView != null) {
                    hasCatalog = chapterListView.hasCatalog;
                    audio = chapterListView.audio;
                    playState = chapterListView.getPlayState();
                }
                else {
                    audio = null;
                    hasCatalog = false;
                    playState = 0;
                }
                audioId = audio != null ? audio.audioId : null;
            }
            else {
                audioId = null;
                audio = null;
                playState = 0;
                hasCatalog = false;
            }
            // 0x86 re-applies the background; a null model gives color 0.
            if ((dirtyFlags & 0x86L) != 0) {
                itemBgDrawable = Converters.convertColorToDrawable(chapterListView != null ? chapterListView.getItemBgColor() : 0);
            }
            else {
                itemBgDrawable = null;
            }
            // 0x9a covers the paths that need contentType: a full rebind (0x82), play state (0x8),
            // and video or download (0x10).
            if ((dirtyFlags & 0x9aL) != 0) {
                ChapterView.ContentType contentType;
                if (chapterListView != null) {
                    contentType = chapterListView.contentType;
                }
                else {
                    contentType = null;
                }
                if ((dirtyFlags & 0x82L) != 0) {
                    // For audio rows, bit 0x8000000 is set so the audio size is formatted later;
                    // other rows skip that lookup.
                    isAudio = contentType == ChapterView.ContentType.Audio;
                    if(isAudio) {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                    audioSizeVisibility = isAudio ? View.VISIBLE : View.GONE;
                }
                else {
                    isAudio = false;
                    audioSizeVisibility = 0;
                }
                // Title color depends on the content type together with the audio id, play state
                // and hasCatalog, and is recomputed only when a play-state input or the model
                // changed.
                titleColor = (dirtyFlags & 0x8aL) != 0 ? DataBindingAdapters.getChapterColor(contentType, audioId, playState, hasCatalog) : 0;
                if ((dirtyFlags & 0x92L) != 0) {
                    // For video rows, 0x2000000 is set; this lets the isSub reload below run even
                    // on a pass where only property 21 changed.
                    isVideo = contentType == ChapterView.ContentType.Video;
                    if(isVideo) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                else {
                    isVideo = false;
                }
            }
            else {
                isVideo = false;
                isAudio = false;
                audioSizeVisibility = 0;
                titleColor = 0;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                if (chapterListView != null) {
                    playProgress = chapterListView.getPlayProgress();
                }
                else {
                    playProgress = null;
                }
                // TextUtils.isEmpty treats null and "" alike, so a model with no progress text
                // hides the progress view.
                boolean noPlayProgress = TextUtils.isEmpty(playProgress);
                dirtyFlags |= noPlayProgress ? 0x800L : 0x400L;
                playProgressVisibility = noPlayProgress ? View.GONE : View.VISIBLE;
            }
            else {
                playProgressVisibility = 0;
                playProgress = null;
            }
        }
        else {
            trialTxt = null;
            viewContentListener = null;
            formattedDate = null;
            duration = null;
            audio = null;
            title = null;
            playProgress = null;
            downloadProgress = null;
            itemBgDrawable = null;
            isVideo = false;
            audioSizeVisibility = 0;
            isAudio = false;
            lessonViewVisibility = 0;
            notSub = false;
            downloadFlag = 0;
            isSub = false;
            playProgressVisibility = 0;
            chapterListViewErrorCode = 0;
            playState = 0;
            titleColor = 0;
        }

        boolean isTrial;
        if ((dirtyFlags & 0x2000200L) != 0) {
            // On a property-21-only pass, isSub still holds its default of false, so it is read
            // again from the model for video rows before the lock is decided.
            if ((dirtyFlags & 0x2000000L) != 0) {
                if (chapterListView != null) {
                    isSub = chapterListView.isSub;
                }
                if((dirtyFlags & 0x2000082L) != 0) {
                    if(isSub) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }
            // isTrial is read only for unsubscribed rows (0x200); subscribed rows keep false.
            if ((dirtyFlags & 0x200L) != 0 && chapterListView != null) {
                isTrial = chapterListView.isTrial;
            }
            else {
                isTrial = false;
            }
        }
        else {
            isTrial = false;
        }
        String audioSize;
        // A chapter with no AudioView or audio file formats a size of 0L.
        if ((dirtyFlags & 0x8000000L) != 0) {
            YJFile audioFile;
            if (audio != null) {
                audioFile = audio.audio;
            }
            else {
                audioFile = null;
            }
            audioSize = FileSizeFormatter.formatSize(audioFile != null ? audioFile.getAudioSize() : 0L);
        }
        else {
            audioSize = null;
        }
        int playInfoVisibility;
        if ((dirtyFlags & 0x82L) != 0) {
            // Duration and the play-state icon are shown only for audio or video chapters; any
            // other content type hides both.
            boolean isMedia = isAudio || isVideo;
            dirtyFlags |= isMedia ? 0x200000L : 0x100000L;
            playInfoVisibility = isMedia ? View.VISIBLE : View.GONE;
        }
        else {
            playInfoVisibility = 0;
        }
        int trialVisibility;
        String audioSizeTxt;
        if ((dirtyFlags & 0x82L) != 0) {
            // The trial tag shows only for a row that is both unsubscribed and on trial; a
            // subscribed trial chapter, for example, gets GONE.
            boolean showTrial = notSub && isTrial;
            // Non-audio rows get an empty size text instead of null.
            audioSizeTxt = isAudio ? audioSize : "";
            dirtyFlags |= showTrial ? 0x20000000L : 0x10000000L;
            trialVisibility = showTrial ? View.VISIBLE : View.GONE;
        }
        else {
            audioSizeTxt = null;
            trialVisibility = 0;
        }
        // When 0x40000 is set (unsubscribed), trial comes straight from the model; otherwise the
        // isTrial value computed above is used.
        boolean trial = (dirtyFlags & 0x40000L) != 0 && chapterListView != null ? chapterListView.isTrial : isTrial;
        int lockedVisibility;
        // An unsubscribed row is accessible only on trial. The lock icon is hidden only when the
        // row is accessible and a full rebind is running; every other case here shows it.
        if ((dirtyFlags & 0x2000082L) != 0) {
            if (!isSub) {
                accessible = trial;
            }
            if ((dirtyFlags & 0x82L) != 0) {
                dirtyFlags |= accessible ? 0x2000L : 0x1000L;
            }
            lockedVisibility = (dirtyFlags & 0x82L) != 0 && accessible ? View.GONE : View.VISIBLE;
        }
        else {
            lockedVisibility = 0;
            accessible = false;
        }
        // Example: a subscribed video row stays accessible, so its download icon follows
        // getDownloadVisibility, while a subscribed audio row becomes inaccessible and its icon is
        // GONE.
        if ((dirtyFlags & 0x92L) != 0) {
            if (!isVideo) {
                accessible = false;
            }
            if(accessible) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }
        }
        else {
            accessible = false;
        }
        // Download visibility is taken from the flag only for accessible video rows (0x20000); all
        // other rows reach GONE on the next line.
        int downloadFlagVisibility = (dirtyFlags & 0x20000L) != 0 ? DataBindingAdapters.getDownloadVisibility(downloadFlag) : 0;
        int downloadIvVisibility = (dirtyFlags & 0x92L) != 0 ? (accessible ? downloadFlagVisibility : View.GONE) : 0;

        // Text, visibility and click bindings that depend only on the model object are written on
        // full rebinds alone.
        if ((dirtyFlags & 0x82L) != 0) {
            TextViewBindingAdapter.setText(this.downloadTvLeft, audioSizeTxt);
            this.downloadTvLeft.setVisibility(audioSizeVisibility);
            TextViewBindingAdapter.setText(this.chapterTitle, title);
            TextViewBindingAdapter.setText(this.dateTxt, formattedDate);
            TextViewBindingAdapter.setText(this.playTimeTxt, duration);
            this.playTimeTxt.setVisibility(playInfoVisibility);
            this.lockedIv.setVisibility(lockedVisibility);
            this.playStateIv.setVisibility(playInfoVisibility);
            this.lessonViewIv.setOnClickListener(viewContentListener);
            this.lessonViewIv.setVisibility(lessonViewVisibility);
            TextViewBindingAdapter.setText(this.priceTxt, trialTxt);
            this.priceTxt.setVisibility(trialVisibility);
        }
        // Property 39 changes repaint the title color and the play-state icon; the trailing false
        // is passed through to bindPlayState unchanged.
        if ((dirtyFlags & 0x8aL) != 0) {
            this.chapterTitle.setTextColor(titleColor);
            DataBindingAdapters.bindPlayState(this.playStateIv, playState, audio, false);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            this.downloadIv.setVisibility(downloadIvVisibility);
        }
        // The download area is redrawn from the flag, the progress text and the error code
        // together whenever any of them changed.
        if ((dirtyFlags & 0xb3L) != 0) {
            DataBindingAdapters.bindDownloadState(this.downloadLayout, downloadFlag, downloadProgress, chapterListViewErrorCode);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.playProgressTxt, playProgress);
            this.playProgressTxt.setVisibility(playProgressVisibility);
        }
        if ((dirtyFlags & 0x86L) != 0) {
            ViewBindingAdapter.setBackground(this.chapterLayout, itemBgDrawable);
        }
    }
    /**
     * Click handler for the lesson-view icon that forwards each click to the bound model's
     * viewContent.
     */
    public static class ViewContentClickListener implements View.OnClickListener {
        private AlbumChapterListView value;
        /**
         * Returning null for a null model lets the caller clear the view's click handler in the
         * same step.
         */
        public ViewContentClickListener setValue(AlbumChapterListView value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.viewContent(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
