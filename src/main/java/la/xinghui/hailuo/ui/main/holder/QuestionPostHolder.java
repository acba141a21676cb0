/*
 * Binds a question-type post with an optional question, an optional source link under it, and the
 * post text. Tapping the row opens the post's comment page, as PostListHolder does. Every branch
 * sets each view's visibility, because row views are reused.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class QuestionPostHolder extends BaseRowHolder<PostListView> {


	public QuestionPostHolder(Context context) {
		super(context, R.layout.common_row_question_post);
	}

	/**
	 * Wired only when question.source is non-null, so the url lookup does not meet a null source.
	 */
	private void openSourceLink(@NonNull PostListView post, View view) {
		String sourceUrl = post.question.source.url;
		SysUtils.sendUrlIntent(context, sourceUrl);
	}

	@Override
	public void bindRow(final BaseHolder holder, @NonNull final PostListView post) {
		// 问题
		TextView questionView = holder.getTextView(R.id.question_view);
		TextView contentView = (TextView) holder.retrieveView(R.id.post_content_view);
		TextView sourceView = (TextView) holder.retrieveView(R.id.source_view);
		// A missing question hides both the question and its source.
		if (post.question != null) {
			questionView.setVisibility(View.VISIBLE);
			DataBindingAdapters.bindQuestionText(questionView, post.question.question);

			if (post.question.source != null) {
				sourceView.setVisibility(View.VISIBLE);
				sourceView.setText(post.question.source.title);
				sourceView.setOnClickListener(v->openSourceLink(post, v));
			} else {
				sourceView.setVisibility(View.GONE);
			}
		} else {
			sourceView.setVisibility(View.GONE);
			questionView.setVisibility(View.GONE);
		}
		// post.content.content is dereferenced unguarded and must be present.
		String text = post.content.content.text;
		if (TextUtils.isEmpty(text)) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			// The last argument is always false here, where PostListHolder passes post.isTop.
			DataBindingAdapters.bindPostText(contentView, post.content.content.text, post.content.content.tag, false);
			// The text view takes its own clicks, so they are forwarded to the row's listener to
			// open the comment page.
			contentView.setOnClickListener(v -> holder.itemView.performClick());
		}

		// 点击跳转到评论详情页面
		holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View v) {
				SysUtils.sendUrlIntent(context, String.format("obleto://com.yunjilink/post_comment?postId=%s&fromList=false", post.postId));
			}
		});
	}
}
