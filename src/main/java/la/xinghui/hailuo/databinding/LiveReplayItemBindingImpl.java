/*
 * Fills one live replay row from a LivePlaybackView and keeps it current while that item changes.
 * setLivePlayback observes the item in slot 0, sets dirty bit 0x1 and requests a rebind.
 * onFieldChange sets the same bit for a whole-object change or any of three specific field ids,
 * which covers download state, download progress and playing. executeBindings snapshots and clears
 * the bits, reads the item once and rewrites all five views: title and description text, poster
 * from the poster file's URL, the download label from flag plus progress, and the play icon's
 * selected state.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.lecture.LivePlaybackView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one LivePlaybackView row of layout live_repay_video_item: poster, title, description,
 * download label and the play icon, which is selected while the playback is playing.
 */
public class LiveReplayItemBindingImpl extends LiveReplayItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public LiveReplayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six-slot array: slot 0 is the root LinearLayout, 1 the poster, 2 the title, 3 the
        // description, 4 the download label and 5 the play icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LiveReplayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, which setLivePlayback uses for the item.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[2]
            );
        this.descText.setTag(null);
        this.downloadText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playIcon.setTag(null);
        this.posterImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the start value with bit 0x2. executeBindings treats this like a new
                // item because both bits fall within mask 0x3.
                mDirtyFlags = 0x2L;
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
        // Only id 27 maps to a variable here; other ids return false.
        if (27 == variableId) {
            setLivePlayback((LivePlaybackView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLivePlayback(@Nullable LivePlaybackView livePlayback) {
        // Unhooks the previous item and hooks this one in slot 0, so its download and playing
        // changes reach onFieldChange. Null leaves nothing observed.
        updateRegistration(0, livePlayback);
        this.mLivePlayback = livePlayback;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLivePlayback((LivePlaybackView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLivePlayback(LivePlaybackView livePlayback, int fieldId) {
        // the whole object (0), downloadFlag (21), downloadProgress (22) and playing (40)
        if (fieldId == la.xinghui.hailuo.BR._all || fieldId == 21 || fieldId == 22 || fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // True asks the base class for a rebind, which rewrites every view, not only the one
            // that changed.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under one lock, so a change during binding sets a new bit and causes
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LivePlaybackView livePlayback = mLivePlayback;
        String livePlaybackTitle = null;
        String livePlaybackDesc = null;
        YJFile livePlaybackPoster = null;
        String posterUrl = null;
        int livePlaybackDownloadFlag = 0;
        String livePlaybackDownloadProgress = null;
        boolean livePlaybackPlaying = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item, text and progress stay null, the download flag stays 0 and the
                // icon stays unselected.
                if (livePlayback != null) {
                    livePlaybackTitle = livePlayback.title;
                    livePlaybackDesc = livePlayback.desc;
                    livePlaybackPoster = livePlayback.poster;
                    livePlaybackDownloadFlag = livePlayback.getDownloadFlag();
                    livePlaybackDownloadProgress = livePlayback.getDownloadProgress();
                    livePlaybackPlaying = livePlayback.isPlaying();
                }
                // Runs even when the item or its poster is null, so getUrl receives null in those
                // cases.
                posterUrl = YJFile.getUrl(livePlaybackPoster);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.descText, livePlaybackDesc);
            // The flag and the progress string go together to one adapter, which renders the
            // download label from both.
            DataBindingAdapters.bindBatchDownload(this.downloadText, livePlaybackDownloadFlag, livePlaybackDownloadProgress);
            // The selected state follows playing: true while this replay plays, false otherwise.
            this.playIcon.setSelected(livePlaybackPlaying);
            DataBindingAdapters.bindImgUrl(this.posterImage, posterUrl);
            TextViewBindingAdapter.setText(this.titleText, livePlaybackTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): livePlayback
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
