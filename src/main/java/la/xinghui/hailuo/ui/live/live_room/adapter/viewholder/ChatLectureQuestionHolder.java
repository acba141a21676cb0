/*
 * Row for lecture questions: shows the question content with a question badge in front, inside the
 * tips layout and the bubble chosen by the base holder. Only AVIMLectureInstantMessage items are
 * bound.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import java.util.List;

import la.xinghui.hailuo.service.SpannableTextBuilder;

public class ChatLectureQuestionHolder extends BaseLiveRoomHolder {

    protected EmojiTextView contentView;

    public ChatLectureQuestionHolder(Context context, ViewGroup root, boolean liveMode) {
        super(context, root, liveMode);
    }


    /**
     * The badge has the fixed 38×14 dp size set by getQuestionBadge.
     */
    private void setQuestionText(TextView textView, String content) {
        SpannableTextBuilder textBuilder = new SpannableTextBuilder(content);
        textBuilder.prependImage(1, getQuestionBadge());
        textView.setText(textBuilder.getText());
    }

    @Override
    public void bindData(List dataList, int position) {
        super.bindData(dataList, position);

        if (message instanceof AVIMLectureInstantMessage) {
            AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) message;
            // The question object is read without a null check, so this holder relies on
            // getItemViewType giving it only messages in the new-question category.
            AVIMLectureInstantMessage.LectureQuesion question = instantMessage.getLectureQuestion();
            setQuestionText(contentView, question.content);
            initViewLongClick(contentView, contentView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Uses the tips layout, unlike the comment holders, which use the instant-text layout.
        View itemView = View.inflate(getContext(), com.avoscloud.leanchatlib.R.layout
                .chat_item_live_tips_layout, null);
        conventLayout.addView(itemView);
        contentView = (EmojiTextView) this.itemView
                .findViewById(com.avoscloud.leanchatlib.R.id.tv_chat_item_content);
        contentView.setBackground(getBubbleBackground());
    }

}
