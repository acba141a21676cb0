/*
 * Loads a topic's banner image into the header's SimpleDraweeView from a TopicDetailView.
 * setDetail stores the detail, marks bit 0x1 and requests a rebind. executeBindings then takes and
 * clears the flags under the lock, and when bit 0x1 or the full-invalidation bit 0x2 is set it
 * passes detail.banner.url to bindOriginalImage with 185 by 98 dp converted to pixels. No
 * observables are registered, so changes inside a detail object show up only after setDetail or
 * invalidateAll.
 */
package la.xinghui.hailuo.databinding.topic;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.avoscloud.leanchatlib.utils.PixelUtils;

import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.topic.TopicDetailView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class TopicHeaderBindingImpl extends TopicHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id; mapBindings resolves the root and banner into the two-slot
        // bindings array.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final RelativeLayout rootView;

    private long dirtyFlags = 0xffffffffffffffffL;

    public TopicHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TopicHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
                );
        this.bannerView.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so the next pass loads the banner even if
                // setDetail was never called.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable id 63: detail
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 63 is the detail id; any other id returns false.
        boolean variableSet = true;
        if (63 == variableId) {
            setDetail((TopicDetailView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDetail(@Nullable TopicDetailView detail) {
        this.mDetail = detail;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the flags under the lock lets a setDetail made during this pass schedule another
        // one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicDetailView detail = this.mDetail;
        java.lang.String detailBannerUrl = null;
        YJFile detailBanner = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // read detail.banner.url
                if (detail != null) {
                        detailBanner = detail.banner;
                }
                if (detailBanner != null) {
                        detailBannerUrl = detailBanner.url;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            DataBindingAdapters.bindOriginalImage(this.bannerView, detailBannerUrl, PixelUtils.dp2px(185.0F), PixelUtils.dp2px(98.0F));
        }
    }
}
