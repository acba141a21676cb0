/*
 * Connects the activity's view fields to the views in a source view by resource id, and
 * disconnects them later. The constructor looks up each of the nine ids; ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has another type, naming the field in
 * the message. unbind works once: it drops the target and nulls every field it set.
 */
package la.xinghui.hailuo.ui.lecture;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class MoreLiveTransientMsgActivity_ViewBinding implements Unbinder{
    private MoreLiveTransientMsgActivity target;


    public MoreLiveTransientMsgActivity_ViewBinding(MoreLiveTransientMsgActivity target,View source) {
        this.target = target;
        // Each lookup checks both presence and type, so a layout change that removes or retypes
        // one of these ids fails here, at bind time.
        target.instMsgListView = Utils.findRequiredViewAsType(source, R.id.inst_msg_list_view, "field 'instMsgListView'", RecyclerView.class);
        target.instMsgPtrFrame = Utils.findRequiredViewAsType(source, R.id.inst_msg_ptr_frame, "field 'instMsgPtrFrame'", PtrClassicFrameLayout.class);
        target.postQuestionBtn = Utils.findRequiredViewAsType(source, R.id.post_question_btn, "field 'postQuestionBtn'", Button.class);
        target.instMsgBtn = Utils.findRequiredViewAsType(source, R.id.inst_msg_btn, "field 'instMsgBtn'", Button.class);
        target.llLeaveMessage = Utils.findRequiredViewAsType(source, R.id.ll_leave_message, "field 'llLeaveMessage'", LinearLayout.class);
        target.bottomFrame = Utils.findRequiredViewAsType(source, R.id.bottom_frame, "field 'bottomFrame'", FrameLayout.class);
        target.moreLiveTransientMsgView = Utils.findRequiredViewAsType(source, R.id.more_live_transient_msg_view, "field 'moreLiveTransientMsgView'", RelativeLayout.class);
        target.closeImgView = Utils.findRequiredViewAsType(source, R.id.close_img_view, "field 'closeImgView'", ImageView.class);
        target.newMsgTipsView = Utils.findRequiredViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
    }



    @Override
    public void unbind() {
        // The target is copied to a local and the field is set to null before the view fields are
        // cleared. A second call therefore finds null and throws IllegalStateException instead of
        // clearing twice.
        MoreLiveTransientMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling every bound field leaves the activity holding no view references after
        // unbinding.
        target.instMsgListView = null;
        target.instMsgPtrFrame = null;
        target.postQuestionBtn = null;
        target.instMsgBtn = null;
        target.llLeaveMessage = null;
        target.bottomFrame = null;
        target.moreLiveTransientMsgView = null;
        target.closeImgView = null;
        target.newMsgTipsView = null;
    }

}
