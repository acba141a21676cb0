/*
 * Connects the fragment's annotated fields to views in its inflated layout. The constructor looks
 * up seven views by id in the source view and assigns them, failing if one is missing or has the
 * wrong type. unbind clears the same fields and drops the target.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.IconButton;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class QuestionRoomFragment_ViewBinding implements Unbinder {
  private QuestionRoomFragment target;

  @UiThread
  public QuestionRoomFragment_ViewBinding(QuestionRoomFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the id is absent or the view
    // cannot be cast to the requested class.
    target.commmentDataListView = Utils.findRequiredViewAsType(source, R.id.comment_data_list_view, "field 'commmentDataListView'", RecyclerView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    target.newQuestionTipsView = Utils.findRequiredViewAsType(source, R.id.new_question_tips_view, "field 'newQuestionTipsView'", TextView.class);
    target.qrPostQuestionBtn = Utils.findRequiredViewAsType(source, R.id.qr_post_question_btn, "field 'qrPostQuestionBtn'", IconButton.class);
    target.frPostQuestion = Utils.findRequiredViewAsType(source, R.id.fr_post_question, "field 'frPostQuestion'", FrameLayout.class);
    target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.fl_bottom_input, "field 'flBottomInput'", FrameLayout.class);
    target.questionLoadingLayout = Utils.findRequiredViewAsType(source, R.id.question_loading_layout, "field 'questionLoadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionRoomFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commmentDataListView = null;
    target.ptrFrame = null;
    target.newQuestionTipsView = null;
    target.qrPostQuestionBtn = null;
    target.frPostQuestion = null;
    target.flBottomInput = null;
    target.questionLoadingLayout = null;
  }
}
