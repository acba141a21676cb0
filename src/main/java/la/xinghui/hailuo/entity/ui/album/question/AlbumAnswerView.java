/*
 * Models one answer to an album question as an observable, serializable bean, with a binding
 * adapter that renders a short comment preview into a RecyclerView. Like count, like state, answer
 * text, comment count and the comment list notify bound views on change. The list mutators and
 * findIndexByCommentId work on the same comment list.
 */
package la.xinghui.hailuo.entity.ui.album.question;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.topic.AuthorView;
import la.xinghui.hailuo.ui.circle.main.CircleCommentsItemAdapter;
import la.xinghui.hailuo.util.UiUtils;

public class AlbumAnswerView extends BaseObservable implements Serializable {
	public AuthorView author;
	public String questionId;
	public String answerId;
	public String answer;
	public long date;
	public boolean isAuthor;
	private int likeCount = 0;
	private boolean isLike = false;
	private int commentCount;
	public List<AlbumCommentView> comments;

	/**
	 * Runs only when a layout sets both attributes. A null or empty list hides the view.
	 */
	@BindingAdapter(value = {"albumComments", "albumCommentNum"}, requireAll = true)
	public static void setAdapter(RecyclerView recyclerView, List<AlbumCommentView> comments, int commentNum) {
		if (comments != null && !comments.isEmpty()) {
			recyclerView.setVisibility(View.VISIBLE);
			List<String> data = new ArrayList<String>();
			// Shows at most the first three comments, then always appends a colored view-all line
			// that uses commentNum. Five comments give four rows, and one comment gives two.
			for (int i = 0; i < comments.size(); i++) {
				if (i < 3) {
					data.add(comments.get(i).buildReplyContent());
				}
			}
			data.add(UiUtils.colorText(recyclerView.getContext().getResources().getString(R.string.circle_airport_comment_view_all, commentNum), R.color.Y1));
			CircleCommentsItemAdapter adapter = new CircleCommentsItemAdapter(recyclerView.getContext(), data);
			LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext());
			recyclerView.setLayoutManager(manager);
			recyclerView.setAdapter(adapter);
			// Freezes the list so it does not lay out or scroll again after the adapter is set.
			recyclerView.setLayoutFrozen(true);
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	// comments
	@Bindable
	public List<AlbumCommentView> getComments() {
		return comments;
	}

	public void setComments(List<AlbumCommentView> comments) {
		this.comments = comments;
		notifyPropertyChanged(16);
	}

	/**
	 * The add and remove helpers assume comments is non-null and notify under the same id as
	 * setComments.
	 */
	public void addComment(AlbumCommentView entity) {
		comments.add(entity);
		notifyPropertyChanged(16);
	}

	public void addComment(int pos, AlbumCommentView entity) {
		comments.add(pos, entity);
		notifyPropertyChanged(16);
	}

	public void removeComment(int pos) {
		comments.remove(pos);
		notifyPropertyChanged(16);
	}

	/**
	 * Removal by object uses equals, which AlbumCommentView does not override, so only that same
	 * instance is removed.
	 */
	public void removeComment(AlbumCommentView bean) {
		comments.remove(bean);
		notifyPropertyChanged(16);
	}

	/**
	 * 根据评论ID，找到评论的所在位置
	 *
	 * @param commentId 评论ID
	 * @return 评论所在位置, 找不到时为-1
	 */
	public int findIndexByCommentId(String commentId) {
		// Returns the first match, scanning from the front, or -1 for a null id, a null list or no
		// match. With ids a, b, b, looking up b gives 1.
		int index = -1;
		if (commentId == null || comments == null) {
			return index;
		}

		// 找到评论的位置
		final int size = comments.size();
		for (int i = 0; i < size; i++) {
			final AlbumCommentView bean = comments.get(i);
			if (commentId.equals(bean.commentId)) {
				index = i;
				break;
			}
		}

		return index;
	}

	// likeCount
	@Bindable
	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
		notifyPropertyChanged(32);
	}

	// isLike
	@Bindable
	public boolean isLike() {
		return isLike;
	}

	public void setLike(boolean like) {
		isLike = like;
		notifyPropertyChanged(31);
	}

	// answer
	@Bindable
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
		notifyPropertyChanged(4);
	}

	// comment count
	@Bindable
	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
		notifyPropertyChanged(14);
	}
}
