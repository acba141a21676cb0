/*
 * Fills one lecture row from a LectureHomeView: the poster from its small poster URL, plus name,
 * time and status text. setLectureView stores the item, sets dirty bit 0x1 and requests a rebind.
 * The item is not observed, so changes to its fields appear only after another setLectureView or
 * invalidateAll. executeBindings clears the bits under lock and, when bit 0x1 or 0x2 is set,
 * copies the four fields straight into the views with no conversion.
 */
package la.xinghui.hailuo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one lecture of layout my_sub_lectures_item: poster, name, time and the status label.
 */
public class MySubLecturesItemBindingImpl extends MySubLecturesItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public MySubLecturesItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five-slot array: slot 0 is the root LinearLayout, 1 the poster, 2 the name, 3 the time
        // and 4 the status view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MySubLecturesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there is no observed slot, matching setLectureView, which
        // registers no listener.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.posterImage.setTag(null);
        this.statusTv.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 replaces the all-ones start value and lies within mask 0x3, so the first
                // pass binds everything.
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
        // Only id 27 is accepted; others return false.
        if (27 == variableId) {
            setLectureView((LectureHomeView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLectureView(@Nullable LectureHomeView lectureView) {
        // Only the reference is kept, so a later edit to the same object needs another call here,
        // or invalidateAll, before it shows.
        this.mLectureView = lectureView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under lock, so a call during binding leaves its bit for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LectureHomeView lectureView = mLectureView;
        String lectureViewName = null;
        String lectureViewTime = null;
        String lectureViewSmallPoster = null;
        String lectureViewLectureStatus = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item all four values stay null, so the texts are set to null and
                // bindImgUrl gets a null URL.
                if (lectureView != null) {
                    lectureViewName = lectureView.name;
                    lectureViewTime = lectureView.time;
                    lectureViewSmallPoster = lectureView.smallPoster;
                    lectureViewLectureStatus = lectureView.lectureStatus;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, lectureViewName);
            // smallPoster is already a URL string, so unlike the album and circle rows there is no
            // getUrl step.
            DataBindingAdapters.bindImgUrl(this.posterImage, lectureViewSmallPoster);
            TextViewBindingAdapter.setText(this.statusTv, lectureViewLectureStatus);
            TextViewBindingAdapter.setText(this.timeText, lectureViewTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lectureView
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
