/*
 * Binds and unbinds the view fields of WellChosenFragment for ButterKnife. The constructor looks
 * up each view by id in the inflated root and assigns it to its field. The field name goes into
 * the error message when a view is missing or has the wrong type. unbind clears the target and
 * every field, and a second call throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.ptr_lib.PtrFrameLayout;

public class WellChosenFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private WellChosenFragment target;
    @UiThread
    public WellChosenFragment_ViewBinding(WellChosenFragment target, View source) {
        this.target = target;
        target.mainReclyerView = Utils.findRequiredViewAsType(source, R.id.id_main_reclyer_view, "field 'mainReclyerView'",RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrFrameLayout.class);
        target.closeLivingLectureBtn = Utils.findRequiredViewAsType(source, R.id.iv_close_living_lecture, "field 'closeLivingLectureBtn'", ImageView.class);
        target.flLivingLecture = Utils.findRequiredViewAsType(source, R.id.fl_living_lecture, "field 'flLivingLecture'", FrameLayout.class);
        target.mainLoadingLayout = Utils.findRequiredViewAsType(source, R.id.main_loading_layout, "field 'mainLoadingLayout'", LoadingLayout.class);
        target.mainLivingBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mainLivingBannerView'", MainLivingBanner.class);
        // Assigned as plain Views, so no type check is needed.
        target.homeBannerBgView = Utils.findRequiredView(source, R.id.home_bg_topview, "field 'homeBannerBgView'");
        target.homeBannerMaskView = Utils.findRequiredView(source, R.id.alpha_bg_topview, "field 'homeBannerMaskView'");
        target.frHomeBg = Utils.findRequiredViewAsType(source, R.id.fr_home_bg, "field 'frHomeBg'", FrameLayout.class);
        target.hwcTopHeaderView = Utils.findRequiredView(source, R.id.hwc_header_view, "field 'hwcTopHeaderView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WellChosenFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so that a repeated unbind fails the check above.
        this.target = null;
        target.mainReclyerView = null;
        target.ptrFrame = null;
        target.closeLivingLectureBtn = null;
        target.flLivingLecture = null;
        target.mainLoadingLayout = null;
        target.mainLivingBannerView = null;
        target.homeBannerBgView = null;
        target.homeBannerMaskView = null;
        target.frHomeBg = null;
        target.hwcTopHeaderView = null;
    }
}
