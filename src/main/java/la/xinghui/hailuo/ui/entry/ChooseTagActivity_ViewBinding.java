/*
 * Connects ChooseTagActivity's header, tag list and confirm button to views in the inflated
 * layout, and wires the button's click to confirm. The constructor assigns all three fields.
 * unbind clears them along with the listener, and throws if it is called a second time.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import la.xinghui.hailuo.ui.view.HeaderLayout;

public class ChooseTagActivity_ViewBinding implements Unbinder {
    private ChooseTagActivity target;

    private View okBtnView;

    @UiThread
    public ChooseTagActivity_ViewBinding(ChooseTagActivity target, View source) {
        this.target = target;

        target.headerLayout = Utils.findRequiredViewAsType(source, 2131362882, "field 'headerLayout'", HeaderLayout.class);
        target.tagGridview = Utils.findRequiredViewAsType(source, 2131364803, "field 'tagGridview'", RecyclerView.class);
        View view;
        // One view serves as both the okBtn field and the click source for confirm, so it is kept
        // in okBtnView for unbind.
        view = Utils.findRequiredView(source, 2131363745, "field 'okBtn' and method 'confirm'");
        target.okBtn = Utils.castView(view, 2131363745, "field 'okBtn'", TextView.class);
        okBtnView = view;
        // Debouncing collapses rapid repeated taps, so one quick double tap does not call confirm
        // twice and send two update requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.confirm(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseTagActivity target = this.target;
        // The first unbind sets target to null, which makes any second call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.tagGridview = null;
        target.okBtn = null;

        okBtnView.setOnClickListener(null);
        okBtnView = null;
    }
}
