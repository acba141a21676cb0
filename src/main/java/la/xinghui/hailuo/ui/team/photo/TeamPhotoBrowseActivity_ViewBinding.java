/*
 * Connects TeamPhotoBrowseActivity's annotated view fields to the views in its layout. The
 * constructor fills each field from the source view by id, and unbind clears them again, after
 * which this binding cannot be used.
 */
package la.xinghui.hailuo.ui.team.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.obleto.imageselector.view.MultiTouchViewPager;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class TeamPhotoBrowseActivity_ViewBinding implements Unbinder {
    private TeamPhotoBrowseActivity target;

    /**
     * Each lookup throws, with a message built from the quoted field description, if the id is
     * missing from source or the view is not the requested class. A layout change that drops one
     * of these ids therefore fails at bind time.
     */
    @UiThread
    public TeamPhotoBrowseActivity_ViewBinding(TeamPhotoBrowseActivity target, View source) {
        this.target = target;

        target.vpPictureBrowse = Utils.findRequiredViewAsType(source, R.id.vp_picture_browse, "field 'vpPictureBrowse'", MultiTouchViewPager.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.picDescTv = Utils.findRequiredViewAsType(source, R.id.pic_desc_tv, "field 'picDescTv'", TextView.class);
        target.frDesc = Utils.findRequiredViewAsType(source, R.id.fr_desc, "field 'frDesc'", FrameLayout.class);
        target.tvPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_photo_count, "field 'tvPhotoCount'", TextView.class);
        target.photoBottomView = Utils.findRequiredViewAsType(source, R.id.photo_bottom_view, "field 'photoBottomView'", LinearLayout.class);
    }

    /**
     * Clearing target before nulling the fields makes a second unbind call throw instead of
     * silently doing nothing.
     */
    @CallSuper
    @Override
    public void unbind() {
        TeamPhotoBrowseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vpPictureBrowse = null;
        target.headerLayout = null;
        target.picDescTv = null;
        target.frDesc = null;
        target.tvPhotoCount = null;
        target.photoBottomView = null;
    }
}
