/*
 * Implements the album detail activity binding with no bound expressions. At construction,
 * mapBindings walks the inflated tree once and fills a 42-slot array. Slot 0 is the root
 * RelativeLayout, and slots 1 to 41 are the views listed in sViewsWithIds, which the constructor
 * casts and passes to the superclass in slot order. The only variable is the AlbumDetailPresenter,
 * set through setViewModel or setVariable. Setting it marks a dirty flag and requests a rebind,
 * but executeBindings only clears the flags, so no view is written here.
 */
package la.xinghui.hailuo.databinding.album.main;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.album.main.AlbumDetailPresenter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SearchTabLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

/**
 * Binding of layout activity_album_detail. The presenter fills the album detail views itself, so
 * every view is located by its id and no expression is bound.
 */
public class AlbumDetailActiviyBindingImpl extends AlbumDetailActiviyBinding  {

    /**
     * No included layouts need binding, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, and every slot must match the cast in
     * the private constructor. For example, the view with id cover_image lands in slot 2 and is
     * cast to SimpleDraweeView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.author_name, 1);
        sViewsWithIds.put(R.id.cover_image, 2);
        sViewsWithIds.put(R.id.comment_count, 3);
        sViewsWithIds.put(R.id.desc_text, 4);
        sViewsWithIds.put(R.id.empty_text, 5);
        sViewsWithIds.put(R.id.follow_button, 6);
        sViewsWithIds.put(R.id.center_panel, 7);
        sViewsWithIds.put(R.id.share_icon, 8);
        sViewsWithIds.put(R.id.like_button, 9);
        sViewsWithIds.put(R.id.hint_text, 10);
        sViewsWithIds.put(R.id.like_count, 11);
        sViewsWithIds.put(R.id.more_text, 12);
        sViewsWithIds.put(R.id.frame_layout, 13);
        sViewsWithIds.put(R.id.cover_frame, 14);
        sViewsWithIds.put(R.id.refresh_text, 15);
        sViewsWithIds.put(R.id.header_layout, 16);
        sViewsWithIds.put(R.id.round_frame, 17);
        sViewsWithIds.put(R.id.linear_layout, 18);
        sViewsWithIds.put(R.id.round_layout, 19);
        sViewsWithIds.put(R.id.spacer, 20);
        sViewsWithIds.put(R.id.bottom_bar, 21);
        sViewsWithIds.put(R.id.tab_container, 22);
        sViewsWithIds.put(R.id.image_view, 23);
        sViewsWithIds.put(R.id.status_text, 24);
        sViewsWithIds.put(R.id.scroll_view, 25);
        sViewsWithIds.put(R.id.tag_text, 26);
        sViewsWithIds.put(R.id.refresh_layout, 27);
        sViewsWithIds.put(R.id.round_container, 28);
        sViewsWithIds.put(R.id.relative_layout, 29);
        sViewsWithIds.put(R.id.content_layout, 30);
        sViewsWithIds.put(R.id.info_layout, 31);
        sViewsWithIds.put(R.id.left_panel, 32);
        sViewsWithIds.put(R.id.time_text, 33);
        sViewsWithIds.put(R.id.submit_button, 34);
        sViewsWithIds.put(R.id.title_view, 35);
        sViewsWithIds.put(R.id.icon_view, 36);
        sViewsWithIds.put(R.id.label_text, 37);
        sViewsWithIds.put(R.id.right_panel, 38);
        sViewsWithIds.put(R.id.search_tabs, 39);
        sViewsWithIds.put(R.id.divider, 40);
        sViewsWithIds.put(R.id.shadow_view, 41);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    /**
     * The array size 42 covers the 41 ids in sViewsWithIds plus the root in slot 0.
     */
    public AlbumDetailActiviyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * Passing 0 as the local field count means no observable is watched, which is why
     * onFieldChange has no cases.
     */
    private AlbumDetailActiviyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (SimpleDraweeView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (RoundTextView) bindings[6]
            , (RelativeLayout) bindings[7]
            , (ImageView) bindings[8]
            , (RoundTextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (FrameLayout) bindings[13]
            , (RoundFrameLayout) bindings[14]
            , (TextView) bindings[15]
            , (HeaderLayout) bindings[16]
            , (RoundFrameLayout) bindings[17]
            , (LinearLayout) bindings[18]
            , (RoundLinearLayout) bindings[19]
            , (Space) bindings[20]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[22]
            , (ImageView) bindings[23]
            , (TextView) bindings[24]
            , (NestedScrollView) bindings[25]
            , (TextView) bindings[26]
            , (PtrClassicFrameLayout) bindings[27]
            , (RoundLinearLayout) bindings[28]
            , (RelativeLayout) bindings[29]
            , (RelativeLayout) bindings[30]
            , (RelativeLayout) bindings[31]
            , (RelativeLayout) bindings[32]
            , (TextView) bindings[33]
            , (RoundTextView) bindings[34]
            , (TextView) bindings[35]
            , (ImageView) bindings[36]
            , (TextView) bindings[37]
            , (RelativeLayout) bindings[38]
            , (SearchTabLayout) bindings[39]
            , (View) bindings[40]
            , (View) bindings[41]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tag stops the root from being taken for an unprocessed binding view.
        // setRootTag then stores this binding on root so it can be retrieved from the view, and
        // invalidateAll schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes flag 1 (0x2L), the no-variable bit of the flag map. It replaces the flags rather than
     * ORing into them, and since executeBindings reads no bit, nothing depends on the bit that is
     * replaced.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until the next executeBindings, and again after setViewModel
     * or invalidateAll, since only those write a nonzero value.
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
     * Routes variable id 67 to setViewModel, and any other id returns false. An object with id 67
     * that is not an AlbumDetailPresenter fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (67 == variableId) {
            setViewModel((AlbumDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the presenter, sets flag 0 (0x1L) and notifies listeners of property 67, then asks
     * for a rebind. The flag is written under the same lock that executeBindings uses to read and
     * reset it.
     */
    @Override
    public void setViewModel(@Nullable AlbumDetailPresenter viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    /**
     * With zero local fields there is no observable whose changes could arrive here, so this
     * always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Takes and resets the flags atomically and then stops. No view update follows, so a rebind
     * only clears the pending state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
