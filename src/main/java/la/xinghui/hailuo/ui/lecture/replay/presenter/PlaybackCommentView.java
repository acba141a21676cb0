/*
 * Callbacks through which PlaybackCommentPresenter updates the comment list, paging state and load
 * errors, plus the Context it uses for dialogs, toasts, resources and the API model.
 */
package la.xinghui.hailuo.ui.lecture.replay.presenter;

import android.content.Context;

import java.util.List;

import la.xinghui.hailuo.entity.ui.post.CommentView;
import la.xinghui.hailuo.entity.ui.post.ReplyView;
import la.xinghui.hailuo.ui.base.presenter.Presenter;

public interface PlaybackCommentView extends Presenter {
    void showComments(List<CommentView> comments, boolean refresh);
    void clearComments();
    void removeReply(int position, ReplyView reply);
    void removeComment(CommentView comment);
    void appendReply(String commentId, ReplyView replyView);
    void appendComment(CommentView commentView);
    void setHasMore(boolean hasMore);
    void setLoadFinished(boolean finished);
    void onLoadMoreFailed(boolean refresh);

    Context getContext();
}
