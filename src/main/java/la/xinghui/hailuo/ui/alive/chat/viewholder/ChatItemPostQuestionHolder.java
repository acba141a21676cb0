/*
 * Renders a chat item for a posted question as the question text led by a small rounded "问" tag,
 * and opens that question's detail screen when the item is tapped. initView inflates the item
 * layout into the inherited content container and keeps its text view. bindData then reads the
 * inherited message, builds the tagged text with buildQuestionText, and wires the click to
 * openQuestionDetail with the question's id and sourceType.
 */
package la.xinghui.hailuo.ui.alive.chat.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.view.RoundedTagSpan;

/**
 * 聊天消息列表的问题提出类型消息条目
 * 样式：问XXXXXX
 */
public class ChatItemPostQuestionHolder extends ChatItemHolder {
    private View rootView;
    protected TextView questionView;
    /**
     * Passed unchanged to the detail screen when the item is tapped; nothing in this class sets
     * it, so it stays 0 unless assigned from outside.
     */
    public int sourceType;

    public ChatItemPostQuestionHolder(Context context, ViewGroup root, boolean left, boolean showtime) {
        super(context, root, left, showtime, 2131558647);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), 2131558630, null);
        conventLayout.addView(rootView);
        questionView = rootView.findViewById(2131362272);
    }

    @Override
    protected void showUserInfo() {
        //do nothing
    }

    /**
     * The tag is built by prepending, so the result reads tag, two spaces, converted content; for
     * "abc" the builder goes "abc", "  abc", "问  abc", and both spans cover only the range 0 to 1,
     * the tag character.
     */
    private CharSequence buildQuestionText(String text) {
        CharSequence replaced = MarkDownLinkHelper.replace(getContext(), text, questionView);
        SpannableStringBuilder sb = new SpannableStringBuilder(replaced);
        String prefix = "问";
        sb.insert(0, "  ");
        sb.insert(0, prefix);
        sb.setSpan(new RoundedTagSpan(getContext().getResources().getColor(R.color.rtc_lecture_tag_color),
                        getContext().getResources().getColor(R.color.white),
                        PixelUtils.dp2px(2), PixelUtils.dp2px(1)),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the tag to 11sp so it can be sized apart from the question body.
        sb.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(11)),
                0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        if (!(message instanceof AVIMLectureInstantMessage)) {
            return;
        }
        AVIMLectureInstantMessage message = (AVIMLectureInstantMessage) this.message;
        AVIMLectureInstantMessage.LectureQuesion question = message.getLectureQuestion();
        // A message without a question still shows the bare label, and this branch clears any
        // click listener left from an earlier bind.
        if (null == question) {
            questionView.setText(buildQuestionText(""));
            rootView.setOnClickListener(null);
        } else {
            questionView.setText(buildQuestionText(question.content));
            // The lambda captures this bind's question, so a reused view opens the question it
            // currently shows.
            rootView.setOnClickListener(v-> {
                openQuestionDetail(question, v);
            });
        }
    }

    private void openQuestionDetail(AVIMLectureInstantMessage.LectureQuesion question, View v) {
        RtcLectureQuestionDetailActivity.start(getContext(), question.questionId, sourceType);
    }
}
