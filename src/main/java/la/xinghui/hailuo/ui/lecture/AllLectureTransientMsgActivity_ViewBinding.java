/*
 * Binds this activity's nine view fields to views found by id in the given root and clears them
 * again on unbind. The constructor fills every field at once, and unbind nulls them and drops its
 * target.
 */
package la.xinghui.hailuo.ui.lecture;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class AllLectureTransientMsgActivity_ViewBinding implements Unbinder {
    private AllLectureTransientMsgActivity target;

    /**
     * Each lookup uses the required form, so a layout missing any of these ids fails here with an
     * exception that names the field's description.
     */
    @UiThread
    public AllLectureTransientMsgActivity_ViewBinding(AllLectureTransientMsgActivity target, View source) {
        this.target = target;

        target.commmentDataListView = Utils.findRequiredViewAsType(source, R.id.comment_data_list_view, "field 'commmentDataListView'", RecyclerView.class);
        target.questionPtrFrame = Utils.findRequiredViewAsType(source, R.id.question_ptr_frame, "field 'questionPtrFrame'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.danmuSwitcherView = Utils.findRequiredViewAsType(source, R.id.danmuSwitcherView, "field 'danmuSwitcherView'", ImageView.class);
        target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.instMsgBtn, "field 'instMsgBtn'", RoundFrameLayout.class);
        target.llLeaveMessage = Utils.findRequiredView(source, R.id.llLeaveMessage, "field 'llLeaveMessage'");
        target.newMsgTipsView = Utils.findRequiredView(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'");
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
        target.postQuestionBtn = Utils.findRequiredViewAsType(source, R.id.postQuestionBtn, "field 'postQuestionBtn'", TextView.class);
    }

    /**
     * Clears the target before nulling the fields, so a second call finds target null and throws
     * "Bindings already cleared." instead of silently doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        AllLectureTransientMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commmentDataListView = null;
        target.questionPtrFrame = null;
        target.loadingLayout = null;
        target.danmuSwitcherView = null;
        target.instMsgBtn = null;
        target.llLeaveMessage = null;
        target.newMsgTipsView = null;
        target.headerLayout = null;
        target.postQuestionBtn = null;
    }
}
