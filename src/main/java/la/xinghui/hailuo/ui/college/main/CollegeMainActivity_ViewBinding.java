/*
 * Binds CollegeMainActivity's @BindView fields. The constructor looks up each required view by id
 * under the given root and assigns it with a cast to the field's type, and unbind sets those
 * fields back to null. ButterKnife's findRequiredViewAsType throws if a view is missing or has the
 * wrong type, and the field description string names the field in that error.
 */
package la.xinghui.hailuo.ui.college.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class CollegeMainActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private CollegeMainActivity target;

    @UiThread
    public CollegeMainActivity_ViewBinding(CollegeMainActivity target, View view) {
        this.target = target;
        target.headerLayout = Utils.findRequiredViewAsType(view, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.contentRv = Utils.findRequiredViewAsType(view, R.id.content_rv, "field 'contentRv'", ObservableRecyclerView.class);
        target.collegeTipsView = Utils.findRequiredViewAsType(view, R.id.collegeTipsView, "field 'collegeTipsView'", CardView.class);
        target.tipsKnowBtn = Utils.findRequiredViewAsType(view, R.id.tipsKnowBtn, "field 'tipsKnowBtn'", TextView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(view, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollegeMainActivity target = this.target;
        // A second call to unbind fails instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a later unbind call hits the check above.
        this.target = null;

        target.headerLayout = null;
        target.ptrFrameLayout = null;
        target.contentRv = null;
        target.collegeTipsView = null;
        target.tipsKnowBtn = null;
        target.loadingLayout = null;
    }
}
