/*
 * Binds the six view fields of a question-row holder to views in the inflated row, and later
 * clears them. The constructor finds each required view by id in source and assigns it to the
 * matching field of target, cast to that field's type. unbind sets the same six fields back to
 * null.
 */
package la.xinghui.hailuo.ui.lecture.comment_room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;

import com.avoscloud.leanchatlib.R;

public class QuestionRoomItemAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private QuestionRoomItemAdapter.ChildViewHolder target;

  @UiThread
  public QuestionRoomItemAdapter$ChildViewHolder_ViewBinding(QuestionRoomItemAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view has the wrong type, and
    // the error names the field.
    target.voteView = Utils.findRequiredViewAsType(source, R.id.voteView, "field 'voteView'", VoteView.class);
    target.qaIcon = Utils.findRequiredView(source, R.id.qa_icon, "field 'qaIcon'");
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", EmojiconTextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'commentTime'", TextView.class);
    target.answerContentListview = Utils.findRequiredViewAsType(source, R.id.answerContentListview, "field 'answerContentListview'", RecyclerView.class);
    target.questionTypeImg = Utils.findRequiredViewAsType(source, R.id.questionTypeImg, "field 'questionTypeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionRoomItemAdapter.ChildViewHolder target = this.target;
    // A second unbind finds target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voteView = null;
    target.qaIcon = null;
    target.commentContent = null;
    target.commentTime = null;
    target.answerContentListview = null;
    target.questionTypeImg = null;
  }
}
