/*
 * Binds one elite Q&A post into an item_elite_qa row: the author's avatar, name and optional
 * title, an optional question, and the post text. Rows are recycled, so each optional view is set
 * to VISIBLE or GONE on every bind rather than only hidden when empty. A tap anywhere on the row,
 * including on the post text, ends in one debounced handler that opens the post's comment page
 * through a URL formatted with postId.
 */
package la.xinghui.hailuo.ui.ficc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.entity.ui.post.content.BaseContent;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.util.DataBindingAdapters;

public class EliteQaItemAdapter extends BaseRecvQuickAdapter<PostListView> {
    public EliteQaItemAdapter(Context context, List<PostListView> datas) {
        super(context, datas, R.layout.item_elite_qa);
    }


    /**
     * item.author and item.content.content must be non-null because they are read without checks.
     * item.question may be null, and then its title view is hidden.
     */
    @Override
    public void convert(final BaseViewHolder holder, final PostListView item, int position) {
        ((SimpleDraweeView) holder.getView(R.id.iv_avatar)).setImageURI(YJFile.getUrl(item.author.avatar));
        TextView tvQuestionTitle = holder.getView(R.id.tv_question_title);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvCharge = holder.getView(R.id.tv_charge);
        ((TextView) holder.getView(R.id.tv_name)).setText(item.author.displayName());
        // An empty or null author title hides the label so no blank space is left in the row.
        if (TextUtils.isEmpty(item.author.title)) {
            tvCharge.setVisibility(View.GONE);
        } else {
            tvCharge.setVisibility(View.VISIBLE);
            tvCharge.setText(item.author.title);
        }
        if (item.question != null) {
            tvQuestionTitle.setVisibility(View.VISIBLE);
            DataBindingAdapters.bindQuestionText(tvQuestionTitle, item.question.question);
        } else {
            tvQuestionTitle.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.content.content.text)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            BaseContent content = item.content.content;
            DataBindingAdapters.bindPostText(tvContent, content.text, content.tag, false);
            // The text view has its own listener and would take the tap. Forwarding to
            // performClick runs the row's debounced listener below, so both areas open the same
            // page.
            tvContent.setOnClickListener( (v)-> {holder.itemView.performClick();});
        }
        // A new listener is set on each bind, so a recycled row always opens the post it currently
        // shows.
        holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
            /**
             * Called when the view is clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            protected void onDebouncedClick(View v) {
                SysUtils.sendUrlIntent(context,
                        String.format("demoapp://app.example/post_comment?postId=%s&fromList=false", item.postId));
            }
        });
    }
}
