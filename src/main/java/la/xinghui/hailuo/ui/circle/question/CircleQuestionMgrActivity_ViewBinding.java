/*
 * Connects CircleQuestionMgrActivity's view fields to the views under a source view, and routes
 * back button clicks to target.onClick through a debouncing listener. unbind reverses this by
 * nulling the fields and detaching the listener, and it may run only once per binding.
 */
package la.xinghui.hailuo.ui.circle.question;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.tablayout.SlidingTabLayout;

public class CircleQuestionMgrActivity_ViewBinding implements Unbinder {
    private CircleQuestionMgrActivity target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View backButtonView;

    @UiThread
    public CircleQuestionMgrActivity_ViewBinding(CircleQuestionMgrActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the error raised when the view is missing or has the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", Button.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.toolbarTlTab = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.toolbarTlTab, "field 'toolbarTlTab'",
            SlidingTabLayout.class);
        target.qustionMgrViewPager = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.qustionMgrViewPager, "field 'qustionMgrViewPager'",
            ViewPager.class);
        target.addNewQuestionBtn = Utils.findRequiredViewAsType(source, com.avoscloud.leanchatlib.R.id.addNewQuestionBtn, "field 'addNewQuestionBtn'",
            RoundLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleQuestionMgrActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.toolbarTlTab = null;
        target.qustionMgrViewPager = null;
        target.addNewQuestionBtn = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
