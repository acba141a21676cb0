/*
 * Fills one video play-list row from a VideoView and refreshes it when that item changes.
 * setVideoView registers the item as observed slot 0, sets dirty bit 0x1 and asks for a rebind.
 * onFieldChange sets the same bit when the observed item reports a whole-object change or one of
 * two specific field ids. executeBindings takes and clears the bits under lock, reads the item
 * once and rewrites all five views, so any dirty bit leads to a full refresh. invalidateAll sets
 * bit 0x2 to force that refresh without a new item.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.avoscloud.leanchatlib.utils.DateUtils;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one VideoView row of layout lecture_video_play_list_item: title, duration, the playing
 * indicator and the downloaded icon.
 */
public class LectureVideoPlayItemBindingImpl extends LectureVideoPlayItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final ImageView mboundView4;

    public LectureVideoPlayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the layout's views into a five-slot array: slot 0 is the root RelativeLayout,
        // and slots 1 to 4 are the bound children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LectureVideoPlayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the one observed slot that setVideoView uses for the
        // item. Slots 3 and 4 go both to the superclass and to the private fields set below.
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.sizeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so the row shows its empty state even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones start value. Bit 0x2 alone
                // is enough because executeBindings tests the mask 0x3.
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
        // Only variable id 27 is recognised. Any other id returns false, so the caller knows this
        // layout has no such variable.
        if (27 == variableId) {
            setVideoView((VideoView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoView(@Nullable VideoView videoView) {
        // Moves the change listener from the previous item to this one in slot 0 before storing
        // it. Field changes of the new item then reach onFieldChange; with null, no item is
        // observed.
        updateRegistration(0, videoView);
        this.mVideoView = videoView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls before the next frame cost only one pass.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideoView((VideoView) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideoView(VideoView videoView, int fieldId) {
        // the whole object (0), downloadFlag (21) and playing (40)
        if (fieldId == la.xinghui.hailuo.BR._all || fieldId == 21 || fieldId == 40) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class to schedule a rebind. Any other field id of the
            // item leaves the row untouched.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the bits under one lock means a change that arrives during
            // binding sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoView videoView = mVideoView;
        String videoViewTitle = null;
        YJFile videoViewVideo = null;
        long videoViewVideoSecDuration = 0;
        String durationStr = null;
        boolean videoViewPlaying = false;
        int playingVisibility = 0;
        int videoViewDownloadFlag = 0;
        int downloadVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                if (videoView != null) {
                    videoViewTitle = videoView.title;
                    videoViewVideo = videoView.video;
                    videoViewPlaying = videoView.isPlaying();
                    videoViewDownloadFlag = videoView.getDownloadFlag();
                }
                if (videoViewVideo != null) {
                    videoViewVideoSecDuration = videoViewVideo.getSecDuration();
                }
                // A missing video gives 0 seconds, which still goes through getDurationStr; the
                // resulting text goes to sizeView.
                durationStr = DateUtils.getDurationStr(videoViewVideoSecDuration);
                // Example: playing true shows the indicator image, while false gives GONE so the
                // image takes no space.
                playingVisibility = videoViewPlaying ? View.VISIBLE : View.GONE;
                downloadVisibility = DataBindingAdapters.getDownloadVisibility(videoViewDownloadFlag);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView3.setVisibility(playingVisibility);
            this.mboundView4.setVisibility(downloadVisibility);
            TextViewBindingAdapter.setText(this.sizeView, durationStr);
            TextViewBindingAdapter.setText(this.titleView, videoViewTitle);
            // The title's selected state follows playing, so a selector style can mark the current
            // row, and it resets when playing turns false.
            this.titleView.setSelected(videoViewPlaying);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoView
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
