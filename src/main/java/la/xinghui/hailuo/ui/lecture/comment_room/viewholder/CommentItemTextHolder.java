/*
 * Shows a text message with emoji and web links in the comment answer list. reset sets the display
 * mode from host: host rows show the full text without the expand button, while other rows are cut
 * to two lines with an ellipsis. bindData then shows the expand button on non-host rows only when
 * the estimated line count is above two. Tapping the content area forwards to the adapter's item
 * click listener.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;

import java.util.List;

import la.xinghui.hailuo.ui.lecture.comment_room.model.MessageItem;

public class CommentItemTextHolder extends BaseAnswerItemHolder {
    protected EmojiconTextView contentText;
    private ImageView expandButton;

    public CommentItemTextHolder(Context context, ViewGroup root) {
        super(context, root);
    }

    @Override
    public void reset() {
        if(host) {
            expandButton.setVisibility(View.GONE);
            // Host rows are never truncated, so no expand control is needed.
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            expandButton.setVisibility(View.VISIBLE);
            contentText.setMaxLines(2);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void bindData(List<MessageItem> items, int position) {
        super.bindData(items, position);
        String msgText = item.message.getMsgText();
        // Only non-host rows toggle the button, and it shows whenever the estimate exceeds two
        // lines.
        if(!host) {
            int count = calculateLineCount(msgText);
            if (count > 2) {
                expandButton.setVisibility(View.VISIBLE);
            } else {
                expandButton.setVisibility(View.GONE);
            }
        }
        // Links are applied after the text is set, since they are found in the text that has just
        // been set.
        contentText.setText(item.message.getMsgText());
        contentText.applyWebLinks();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        super.setHighlighted(highlighted);
        // The null check covers a call made before initView has found contentText.
        if (highlighted && contentText != null) {
            contentText.setTextColor(getContext().getResources().getColor(R.color.cc132436));
        }

    }

    @Override
    public void initView() {
        super.initView();
        // View.inflate with a parent returns that parent, so the click listener set below covers
        // the whole sender area, not just the text.
        View view = View.inflate(getContext(), R.layout.view_avoscloud_comment_answers_text, senderLayout);
        contentText = (EmojiconTextView) itemView.findViewById(R.id.comment_answers_item_text);
        expandButton = (ImageView) itemView.findViewById(R.id.comment_answers_item_exp);
        view.setOnClickListener(this::onExpandClick);
    }

    /**
     * Estimates how many lines the content takes in the available text width.
     */
    private int calculateLineCount(String content) {
        // The available width is the screen width minus fixed dp insets, three extra margins and
        // 15 dp on each side. The content's measured height divided by one line's height, rounded
        // up, gives the count; for example, 100 px over 40 px gives 2.5 and so 3.
        int screen = ScreenUtils.getScreenWidth(getContext()) - PixelUtils.dp2px(7) - PixelUtils.dp2px(45) - getContext().getResources().getDimensionPixelSize(R.dimen.commom_margin_extra) * 3 - PixelUtils.dp2px(15) * 2;
        int expectHeight = Utils.getTextHeight(contentText, content, screen, 0);
        // A short two-character sample gives the height of one line at the same width.
        int oneLineHeight = Utils.getTextHeight(contentText, "测试", screen, 0);
        return (int) Math.ceil(expectHeight * 1.0f / oneLineHeight);
    }

    private void onExpandClick(View v) {
        // Nothing happens when there is no adapter or no click listener registered on it.
        if (answerAdapter != null && answerAdapter.getItemClickListener() != null) {
            answerAdapter.getItemClickListener().onItemClick();
        }
    }


}
