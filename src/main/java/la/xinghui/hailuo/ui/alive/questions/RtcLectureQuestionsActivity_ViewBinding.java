/*
 * Connects the activity's annotated view fields to the inflated layout and later disconnects them.
 * The constructor looks up each view by id under source and casts it to the field's type, failing
 * when a required view is absent. unbind clears every field and the stored target.
 */
package la.xinghui.hailuo.ui.alive.questions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class RtcLectureQuestionsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private RtcLectureQuestionsActivity target;

  @UiThread
  public RtcLectureQuestionsActivity_ViewBinding(RtcLectureQuestionsActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.navBackBtn = Utils.findRequiredViewAsType(source, R.id.navBackBtn, "field 'navBackBtn'", ImageView.class);
    target.dataRv = Utils.findRequiredViewAsType(source, R.id.dataRv, "field 'dataRv'", RecyclerView.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'", PtrClassicFrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.frPostQuestion = Utils.findRequiredViewAsType(source, R.id.fr_postQuestion, "field 'frPostQuestion'", FrameLayout.class);
    target.flBottomInput = Utils.findRequiredViewAsType(source, R.id.flBottomInput, "field 'flBottomInput'", FrameLayout.class);
    target.qrPostQuestionBtn = Utils.findRequiredViewAsType(source, R.id.qr_postQuestionBtn, "field 'qrPostQuestionBtn'", RoundTextView.class);
    target.navDescTv = Utils.findRequiredViewAsType(source, R.id.navDescTv, "field 'navDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RtcLectureQuestionsActivity target = this.target;
    // A second unbind is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    // Nulling the fields keeps the activity from referencing views of a discarded layout.
    target.navBackBtn = null;
    target.dataRv = null;
    target.ptrFrameLayout = null;
    target.loadingLayout = null;
    target.frPostQuestion = null;
    target.flBottomInput = null;
    target.qrPostQuestionBtn = null;
    target.navDescTv = null;
  }
}
