/*
 * Fills each view field of CoursewareManagementActivity from the given source view when
 * ButterKnife.bind runs. Each lookup fails if its id is missing or has the wrong type. unbind
 * nulls the same fields and may be called only once.
 */
package la.xinghui.hailuo.ui.alive.courseware;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CoursewareManagementActivity_ViewBinding implements Unbinder {
    private CoursewareManagementActivity target;

    @UiThread
    public CoursewareManagementActivity_ViewBinding(CoursewareManagementActivity target, View source) {
        this.target = target;

        // Each field is assigned its required view by id. Only cousewardUploadBtn is taken as a
        // plain View, with no type cast.
        target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.nav_back_button, "field 'navBackBtn'", ImageView.class);
        target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.navDescTv = Utils.findRequiredViewAsType(source, R.id.nav_desc_tv, "field 'navDescTv'", TextView.class);
        target.cousewardUploadBtn = Utils.findRequiredView(source, R.id.courseward_upload_btn, "field 'cousewardUploadBtn'");
        target.navTitleTv = Utils.findRequiredViewAsType(source, R.id.nav_title_tv, "field 'navTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursewareManagementActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navBackBtn = null;
        target.dataRv = null;
        target.ptrFrameLayout = null;
        target.loadingLayout = null;
        target.navDescTv = null;
        target.cousewardUploadBtn = null;
        target.navTitleTv = null;
    }
}
