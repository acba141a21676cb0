/*
 * Connects AllLiveTransientMsgActivity's view fields to views found by id under source, and clears
 * them again on unbind. Each lookup is required: a missing view, or one of the wrong type, fails
 * with a message naming the field. The constructor must run before the activity uses those fields.
 * unbind may run only once.
 */
package la.xinghui.hailuo.ui.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class AllLiveTransientMsgActivity_ViewBinding implements Unbinder {
    private AllLiveTransientMsgActivity target;

    @UiThread
    public AllLiveTransientMsgActivity_ViewBinding(AllLiveTransientMsgActivity target, View source) {
        this.target = target;

        // Finds the view by id and casts it to the given class. The quoted field name appears only
        // in the error message.
        target.commmentDataListView = Utils.findRequiredViewAsType(source, R.id.comment_data_list, "field 'commmentDataListView'", RecyclerView.class);
        target.questionPtrFrame = Utils.findRequiredViewAsType(source, R.id.question_ptr_frame, "field 'questionPtrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmu_switcher, "field 'danmuSwitcherView'", ImageView.class);
        target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.inst_msg_btn, "field 'instMsgBtn'", RoundFrameLayout.class);
        target.llLeaveMessage = Utils.findRequiredViewAsType(source, R.id.ll_leave_message, "field 'llLeaveMessage'", FrameLayout.class);
        // Looked up without a type check, because newMsgTipsView is declared as a plain View.
        target.newMsgTipsView = Utils.findRequiredView(source, R.id.new_msg_tips, "field 'newMsgTipsView'");
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headerLayout'", HeaderLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AllLiveTransientMsgActivity target = this.target;
        // A second unbind call throws, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is set to null before the fields are cleared, so a later call hits the guard
        // above.
        this.target = null;

        target.commmentDataListView = null;
        target.questionPtrFrame = null;
        target.loadingLayout = null;
        target.danmuSwitcherView = null;
        target.instMsgBtn = null;
        target.llLeaveMessage = null;
        target.newMsgTipsView = null;
        target.headerLayout = null;
    }
}
