/*
 * Fills a lecture-join row's time and name TextViews from a GetUserDetailResponse.LectureView.
 * setLectureView stores the object, sets bit 0x1 and requests a rebind; invalidateAll sets bit
 * 0x2. executeBindings copies the time and name strings when either bit is set. The LectureView is
 * not observed, so edits to its fields show only after setLectureView or invalidateAll is called
 * again.
 */
package la.xinghui.hailuo.databinding.contact;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.response.GetUserDetailResponse;

public class LectureJoinItemBindingImpl extends LectureJoinItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mark, 3);
        sViewsWithIds.put(R.id.join_container, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LectureJoinItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LectureJoinItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are registered, which is why onFieldChange
        // never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (com.avoscloud.leanchatlib.view.TimelineView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2, so the first rebind writes both texts even
        // when no LectureView is set yet; in that case both receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the lecture-view id; any other id returns false and changes nothing.
        if (27 == variableId) {
            setLectureView((GetUserDetailResponse.LectureView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLectureView(@Nullable GetUserDetailResponse.LectureView LectureView) {
        this.lectureView = LectureView;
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
            dirtyFlags = mDirtyFlags;
            // Copied and cleared under the lock, so a setLectureView call during the view updates
            // leads to a fresh pass.
            mDirtyFlags = 0;
        }
        java.lang.String lectureViewTime = null;
        java.lang.String lectureViewName = null;
        GetUserDetailResponse.LectureView lectureView = this.lectureView;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null LectureView leaves both strings null, and those nulls are still passed to
                // setText below.
                if (lectureView != null) {
                    // read lectureView.time
                    lectureViewTime = lectureView.time;
                    // read lectureView.name
                    lectureViewName = lectureView.name;
                }
        }
        // Both conditions test 0x3, so any flag rewrites both texts together.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeView, lectureViewTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, lectureViewName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lectureView
        flag 1 (0x2L): null
    flag mapping end*/
}
