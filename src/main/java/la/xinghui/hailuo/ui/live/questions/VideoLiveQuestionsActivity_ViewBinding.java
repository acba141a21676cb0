/*
 * Connects VideoLiveQuestionsActivity's view fields to its layout and releases them again. The
 * constructor looks up each field's view by id under the given source view and casts it to the
 * field's type, and unbind nulls the same fields so the activity stops holding the views.
 */
package la.xinghui.hailuo.ui.live.questions;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class VideoLiveQuestionsActivity_ViewBinding implements Unbinder {
    private VideoLiveQuestionsActivity target;

    @UiThread
    public VideoLiveQuestionsActivity_ViewBinding(VideoLiveQuestionsActivity target, View source) {
        this.target = target;

        target.dataRv = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRv'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.frPostQuestion = Utils.findRequiredViewAsType(source, R.id.fr_post_question, "field 'frPostQuestion'", FrameLayout.class);
        target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.fl_bottom_input, "field 'flBottomInput'", FrameLayout.class);
        target.qrPostQuestionBtn = Utils.findRequiredViewAsType(source, R.id.post_question_btn, "field 'qrPostQuestionBtn'", RoundTextView.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoLiveQuestionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.dataRv = null;
        target.ptrFrameLayout = null;
        target.loadingLayout = null;
        target.frPostQuestion = null;
        target.flBottomInput = null;
        target.qrPostQuestionBtn = null;
        target.headerLayout = null;

    }
}
