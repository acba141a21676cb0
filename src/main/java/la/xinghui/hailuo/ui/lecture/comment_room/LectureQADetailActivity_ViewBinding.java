/*
 * Connects each view-bound field of LectureQADetailActivity to its view in the inflated layout,
 * and later disconnects them. The constructor looks up every field's id under the given root view,
 * and unbind clears the same fields and can run only once.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class LectureQADetailActivity_ViewBinding implements Unbinder {
  private LectureQADetailActivity target;

  @UiThread
  public LectureQADetailActivity_ViewBinding(LectureQADetailActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has a different type, and the quoted
    // field name appears in the error. The activity's fields must stay non-private for these
    // assignments to compile.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", EmojiconTextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.answerContentListview = Utils.findRequiredViewAsType(source, R.id.answer_content_listview, "field 'answerContentListview'", RecyclerView.class);
    target.emptyAnswersTv = Utils.findRequiredViewAsType(source, R.id.empty_answers_tv, "field 'emptyAnswersTv'", TextView.class);
    target.llCommentContent = Utils.findRequiredViewAsType(source, R.id.ll_comment_content, "field 'llCommentContent'", LinearLayout.class);
    target.questionTypeImg = Utils.findRequiredViewAsType(source, R.id.question_type_img, "field 'questionTypeImg'", ImageView.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scrollView, "field 'nestScrollView'", NestedScrollView.class);
    target.qaLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'qaLoadingLayout'", LoadingLayout.class);
    target.answerInputBar = Utils.findRequiredViewAsType(source, R.id.answer_input_bar, "field 'answerInputBar'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then cleared before the fields are nulled, so a second unbind call
    // finds null and throws instead of clearing twice.
    LectureQADetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity holds no references
    // to views after unbinding.
    target.headerLayout = null;
    target.commentContent = null;
    target.commentTime = null;
    target.answerContentListview = null;
    target.emptyAnswersTv = null;
    target.llCommentContent = null;
    target.questionTypeImg = null;
    target.nestScrollView = null;
    target.qaLoadingLayout = null;
    target.answerInputBar = null;
  }
}
