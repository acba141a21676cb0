/*
 * Binds comment rows through data binding and turns user actions on them into
 * CommentActionListener calls. convert sets the comment and adds a delete option to the popup menu
 * only on the current user's own comments. It also wires taps on the content, the reply list and
 * the like view, while onItemClick handles taps on the row itself. The listener starts as null and
 * is set through setListener; until then each action is ignored.
 */
package la.xinghui.hailuo.ui.post.comment;

import android.content.Context;
import android.view.View;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.post.PostCommentItemBinding;
import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.util.AppHelper;

public class CommentItemAdapter extends SingleBindAdapter<CommentView, PostCommentItemBinding> {
  private Context context;

  private CommentActionListener listener;

  /**
   * Actions the hosting screen carries out; the adapter only gathers the comment, reply and
   * position involved.
   */
  public interface CommentActionListener {
    void onReplyButtonClick(CommentView comment);

    void onDeleteComment(CommentView comment);

    void onReplyTo(View anchor, String replyHint, String commentId, String replyId);

    void onReplyRemoved(CommentView comment, ReplyView reply, int position);
  }

  public CommentItemAdapter(Context context, List<CommentView> data) {
    super(R.layout.post_comment_rv_item, data);
    this.context = context;
  }

  private void onMenuSelected(CommentView comment, int index) {
    // Only menu index 2 is handled, by asking the listener to delete the comment; other indexes do
    // nothing.
    switch (index) {
    case 2:
      if (listener != null) {
        listener.onDeleteComment(comment);
      }
      break;
    }
  }

  private void onReplyClick(CommentView comment, View v, int position) {
    if (listener != null) {
      // position indexes comment.replies. The hint is the reply author's nickname after 回复, for
      // example 回复 A for author A, and both ids are passed so the reply targets that reply.
      ReplyView reply = comment.replies.get(position);
      String replyHint = "回复 " + reply.author.nickname;
      String commentId = comment.commentId;
      String replyId = reply.replyId;
      listener.onReplyTo(v, replyHint, commentId, replyId);
    }
  }

  private void onReplyRemove(CommentView comment, View v, int position) {
    if (listener != null) {
      ReplyView reply = comment.replies.get(position);
      listener.onReplyRemoved(comment, reply, position);
    }
  }

  @Override
  public void convert(CommentView item, int position, PostCommentItemBinding binding, BaseBindViewHolder<PostCommentItemBinding> viewHolder) {
    binding.setComment(item);
    OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(binding.contentView).setContainerView(binding.getRoot());
    // only the author may delete the comment
    if (AppHelper.isCurrentUser(context, item.author.userId)) {
      builder.setShowDelOption(true);
      builder.setOnSelectListener(index -> {
        onMenuSelected(item, index);
      });
    }
    builder.build();

    // Forwards content taps to the row view so they behave like a row tap.
    binding.contentView.setOnClickListener(v -> {
      viewHolder.itemView.performClick();
    });

    binding.replyListView.setOnItemClickListener((view, pos) -> {
      onReplyClick(item, view, pos);
    });

    binding.replyListView.setOnItemRemoveListener((view, pos) -> {
      onReplyRemove(item, view, pos);
    });


    binding.likeView.setOnClickListener(v -> {
      onDeleteClick(item, v);
    });
  }

  private void onDeleteClick(CommentView comment, View v) {
    if (listener != null) {
      listener.onReplyButtonClick(comment);
    }
  }

  @Override
  public void onItemClick(View view, CommentView item, int position) {
    if (listener != null) {
      String replyHint = "回复 " + item.author.nickname;
      String commentId = item.commentId;
      // A null replyId tells the listener that the reply goes to the comment itself rather than to
      // one of its replies.
      listener.onReplyTo(view, replyHint, commentId, null);
    }
  }

  @Override
  public boolean onItemLongClick(View view, CommentView item, int position) {
    // Returning false leaves long presses unconsumed.
    return false;
  }


  public void setListener(CommentActionListener l) {
    listener = l;
  }

}
