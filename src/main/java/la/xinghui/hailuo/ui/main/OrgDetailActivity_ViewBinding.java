/*
 * Binds an OrgDetailActivity to its views: the constructor looks up thirteen views by id under the
 * given root view and stores each in a field of the activity, and unbind later sets the same
 * fields to null. The binding keeps a reference to the activity between the two calls, and unbind
 * may run only once.
 */
package la.xinghui.hailuo.ui.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class OrgDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null once unbind has run, which is how a
     * second unbind is detected.
     */
    private OrgDetailActivity target;

    @UiThread
    public OrgDetailActivity_ViewBinding(OrgDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class, and the quoted text names the field in that error. A layout missing any of these
        // views therefore stops binding at that lookup.
        target.commonReclyerView = Utils.findRequiredViewAsType(source, R.id.commonRecyclerView, "field 'commonReclyerView'", RecyclerView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.orgPosterImg = Utils.findRequiredViewAsType(source, R.id.org_poster_img, "field 'orgPosterImg'", SimpleDraweeView.class);
        target.orgLogImg = Utils.findRequiredViewAsType(source, R.id.org_log_img, "field 'orgLogImg'", SimpleDraweeView.class);
        target.orgNameView = Utils.findRequiredViewAsType(source, R.id.org_name_view, "field 'orgNameView'", TextView.class);
        target.orgDetailInfo = Utils.findRequiredViewAsType(source, R.id.org_detail_info, "field 'orgDetailInfo'", TextView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.reOrgInfo = Utils.findRequiredViewAsType(source, R.id.re_org_info, "field 'reOrgInfo'", RelativeLayout.class);
        target.frOrgLogo = Utils.findRequiredViewAsType(source, R.id.fr_org_logo, "field 'frOrgLogo'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's fields are, which
        // leaves this binding unusable while the activity is still reachable here.
        OrgDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the activity outlive its view tree without holding on
        // to it, so these fields must not be used after unbinding.
        target.commonReclyerView = null;
        target.ptrFrame = null;
        target.llContent = null;
        target.orgPosterImg = null;
        target.orgLogImg = null;
        target.orgNameView = null;
        target.orgDetailInfo = null;
        target.titleView = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.appBar = null;
        target.reOrgInfo = null;
        target.frOrgLogo = null;
    }
}
