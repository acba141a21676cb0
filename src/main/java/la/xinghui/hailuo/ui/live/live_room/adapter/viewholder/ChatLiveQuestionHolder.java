/*
 * Shows a question message in the live room as the question text preceded by a question badge, in
 * the question text color. bindData prefers the live question and falls back to the lecture
 * question. When the message holds neither, it shows an empty text with only the badge. The color
 * and bubble are set once in initView, which must run first to attach the layout and find
 * questionView.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;

import java.util.List;

import la.xinghui.hailuo.service.SpannableTextBuilder;

/**
 * 提问
 */
public class ChatLiveQuestionHolder extends BaseLiveRoomHolder {
    protected EmojiTextView questionView;

    public ChatLiveQuestionHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }


    /**
     * The badge is prepended whatever the text is, so an empty question still shows the badge.
     */
    private void setQuestionText(TextView textView, String text) {
        SpannableTextBuilder builder = new SpannableTextBuilder(text);
        builder.prependImage(1, getQuestionBadge());
        textView.setText(builder.getText());
    }


    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
        if (message instanceof AVIMLiveInstantMessage) {
            AVIMLiveInstantMessage qMsg = (AVIMLiveInstantMessage) message;
            AVIMLiveInstantMessage.LiveQuesion question = qMsg.getLiveQuestion();
            if (question == null) {
                AVIMLiveInstantMessage.LectureQuesion question1 = qMsg.getLectureQuestion();
                if (question1 == null) {
                    setQuestionText(questionView, "");
                } else {
                    setQuestionText(questionView, question1.content);
                }

            } else {
                setQuestionText(questionView, question.content);
            }
            // The long-press handler is attached to the question view for each bound question
            // message.
            initViewLongClick(questionView, questionView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        View questionLayout = View.inflate(getContext(), R.layout.chat_live_room_instant_question, null);
        conventLayout.addView(questionLayout);
        questionView = itemView.findViewById(R.id.text_content_tv);
        // The color is set only once when the view is created, not on each bind, so every question
        // bound to this holder uses it.
        questionView.setTextColor(getContext().getResources().getColor(R.color.lecture_question_text_color));
        questionView.setBackground(getBubbleBackground());
    }
}
