/*
 * Fills one subscribed-album row from an AlbumSubView: cover image, a category icon chosen by
 * content type, and the name. setAlbum stores the item, sets dirty bit 0x1 and requests a rebind.
 * The item is not observed, so edits to its fields show only after another setAlbum or
 * invalidateAll. executeBindings clears the bits under lock and, when bit 0x1 or 0x2 is set,
 * rewrites all three views.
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
import la.xinghui.hailuo.entity.ui.album.AlbumSummaryView;
import la.xinghui.hailuo.entity.ui.subscribe.AlbumSubView;
import la.xinghui.hailuo.util.DataBindingAdapters;

/**
 * Binds one subscribed album of layout my_sub_album_item: cover, content-type icon and name.
 */
public class MySubAlbumsItemBindingImpl extends AlbumSubItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public MySubAlbumsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four-slot array: slot 0 is the root LinearLayout, which is kept privately, and slots 1
        // to 3 go to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MySubAlbumsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there is no observed slot, matching setAlbum, which
        // registers no listener.
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.albumImg.setTag(null);
        this.categoryIcon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2, replacing the all-ones start value. The bit falls within mask
                // 0x3, so the next pass rebinds everything.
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
        // Id 27 is the only variable accepted; others return false.
        if (27 == variableId) {
            setAlbum((AlbumSubView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbum(@Nullable AlbumSubView album) {
        // No listener is registered on the album, so later changes to its fields do not trigger a
        // rebind by themselves.
        this.mAlbum = album;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is observed, so this always reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under lock, so a set during binding leaves a bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AlbumSubView album = mAlbum;
        String albumName = null;
        YJFile albumCover = null;
        String albumCoverUrl = null;
        AlbumSummaryView.ContentType albumContentType = null;
        
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null album, name and content type stay null and getUrl gets a null cover.
                if (album != null) {
                    albumName = album.name;
                    albumCover = album.cover;
                    albumContentType = album.contentType;
                }
                albumCoverUrl = YJFile.getUrl(albumCover);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingAdapters.bindImgUrl(this.albumImg, albumCoverUrl);
            // The content type, possibly null, selects the icon inside the adapter.
            DataBindingAdapters.bindAlbumCategoryIcon(this.categoryIcon, albumContentType);
            TextViewBindingAdapter.setText(this.nameText, albumName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): album
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
