/*
 * Assigns AlbumQuestionActivity's tab layout, pager and header fields from a root view, and nulls
 * them again on unbind.
 */
package la.xinghui.hailuo.ui.album.question;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class AlbumQuestionActivity_ViewBinding implements Unbinder {
    private AlbumQuestionActivity target;

    @UiThread
    public AlbumQuestionActivity_ViewBinding(AlbumQuestionActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is of the wrong type, so binding
        // fails immediately.
        target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", SlidingTabLayout.class);
        target.qaViewPager = Utils.findRequiredViewAsType(source, R.id.qa_view_pager, "field 'qaViewPager'", ViewPager.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumQuestionActivity target = this.target;
        // Unbinding twice throws; target is cleared on the first call, so a second call finds
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTab = null;
        target.qaViewPager = null;
        target.headerLayout = null;
    }
}
