/*
 * Shows a notice that a user posted a new comment in a topic activity. It fills an avatar, falling
 * back to a default when none is set, the nickname and the date from DateUtils.fromToday. A title
 * sentence is built with the post name in a highlight color, followed by the comment text. Tapping
 * the row passes reply.url to SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.main.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.home.NewPostReplyView;
import la.xinghui.hailuo.util.AppHelper;

public class NewPostReplyHolder extends BaseRowHolder<NewPostReplyView> {

	public NewPostReplyHolder(Context context) {
		super(context, R.layout.common_row_new_post_reply);
	}

	@Override
	public void bindRow(final BaseHolder holder, final NewPostReplyView reply) {
		SimpleDraweeView simpleDraweeView = holder.getSimpleDrawView(R.id.reply_imv_head);
		TextView nickNameTxv = holder.getTextView(R.id.reply_txv_user_name);
		TextView dateTxv = holder.getTextView(R.id.reply_txv_date);
		TextView titleTxv = holder.getTextView(R.id.reply_txv_post_title);
		TextView contentTxv = holder.getTextView(R.id.reply_txv_content);

        // reply.user is dereferenced without a check, so every NewPostReplyView bound here must
        // carry a user.
        if (reply.user.avatar != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(
                    context, simpleDraweeView)
			        .addUserAvatarUrl(reply.user.avatar.fileUrl).display();
        } else {
			simpleDraweeView.setImageURI(AppHelper.getDefaultAvatarUri());
        }

		nickNameTxv.setText(reply.user.getNickName());
		dateTxv.setText(DateUtils.fromToday(reply.date));
		titleTxv.setText(buildReplyTitle(reply.name));
		contentTxv.setText(reply.content);
		// The listener is replaced on every bind, so it always refers to the reply currently
		// shown.
		holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View v) {
				SysUtils.sendUrlIntent(context, reply.url);
			}
		});
	}

	private CharSequence buildReplyTitle(String postName) {
		String pretitle = "在主题活动";
		String title = pretitle + postName + "中发布了新的评论";
		SpannableStringBuilder builder = new SpannableStringBuilder(title);
		// The span runs from the end of the prefix to the end of prefix plus name, so only the
		// post name is colored. Example: with the 5-character prefix and the name "ABC", the span
		// is [5, 8). A null name is concatenated as "null" and colored the same way.
		builder.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.C10)), pretitle.length(), (pretitle + postName).length(), Spannable
				.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
