/*
 * Connects ChooseFreeLectureActivity's annotated fields and its click handler to views in the
 * inflated layout, and undoes that in unbind. ButterKnife.bind(this) in the activity finds this
 * class by its name. The constructor fills all three fields and installs the button listener, and
 * unbind clears them again.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

public class ChooseFreeLectureActivity_ViewBinding implements Unbinder {
    private ChooseFreeLectureActivity target;

    private View reJoinView;

    @UiThread
    public ChooseFreeLectureActivity_ViewBinding(ChooseFreeLectureActivity target, View source) {
        this.target = target;

        target.lecturesRv = Utils.findRequiredViewAsType(source, 2131363200, "field 'lecturesRv'", RecyclerView.class);
        View view;
        // The confirm button's view is kept in reJoinView so that unbind can later detach its
        // listener.
        view = Utils.findRequiredView(source, 2131364134, "field 'reJoinLecture' and method 'onViewClicked'");
        target.reJoinLecture = Utils.castView(view, 2131364134, "field 'reJoinLecture'", RoundTextView.class);
        reJoinView = view;
        // The debouncing listener collapses rapid repeated taps, so one quick double tap does not
        // call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.loadingLayout = Utils.findRequiredViewAsType(source, 2131363480, "field 'loadingLayout'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseFreeLectureActivity target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lecturesRv = null;
        target.reJoinLecture = null;
        target.loadingLayout = null;

        reJoinView.setOnClickListener(null);
        reJoinView = null;
    }
}
