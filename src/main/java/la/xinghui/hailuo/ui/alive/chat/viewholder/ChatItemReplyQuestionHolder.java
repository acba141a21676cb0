/*
 * Renders a chat item that pairs a question line with its answer. The question name comes from the
 * inherited extra message data and is tagged "问"; for text messages, the reply is tagged "答" with
 * an optional identity tag and a clickable user name. bindData builds each line, adds links, and
 * makes the whole item open the detail for extraAVIMMessage.questionId.
 */
package la.xinghui.hailuo.ui.alive.chat.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.TouchTextView;
import com.avoscloud.leanchatlib.helper.ObletoLinkify;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.alive.chat.LectureMsgItemAdapter;
import la.xinghui.hailuo.ui.alive.qa.RtcLectureQuestionDetailActivity;
import la.xinghui.hailuo.ui.view.RoundedTagSpan;

/**
 * 聊天消息列表的问题回答类型消息条目
 * 样式：
 *  问XXXXXX
 *  答XXXXXXXXXXXXXXXXXXXXX
 */
public class ChatItemReplyQuestionHolder extends ChatItemHolder {
    private View rootView;
    protected TextView questionView;
    protected TextView replyView;
    /**
     * Forwarded to the detail screen on tap; nothing in this class sets it, so it keeps 0 unless
     * assigned from outside.
     */
    public int sourceType;


    public ChatItemReplyQuestionHolder(Context context, ViewGroup root, boolean left, boolean showtime) {
        super(context, root, left, showtime, 2131558647);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), 2131558632, null);
        conventLayout.addView(rootView);
        questionView = rootView.findViewById(2131362274);
        replyView = rootView.findViewById(2131362273);
    }

    @Override
    protected void showUserInfo() {
        //do nothing
    }

    /**
     * Prepends the label plus two spaces and styles only the range 0 to label.length(); for label
     * "答" on "hi" the text becomes "答  hi" with both spans on index 0. Anything that should sit
     * between the tag and the content must already be in sb.
     */
    private void applyLabelSpan(SpannableStringBuilder sb, String label, int bgColor, int fontSize) {
        sb.insert(0, "  ");
        sb.insert(0, label);
        sb.setSpan(new RoundedTagSpan(bgColor,
                        getContext().getResources().getColor(R.color.white),
                        PixelUtils.dp2px(2), PixelUtils.dp2px(1)),
                0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(fontSize)),
                0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private CharSequence buildQuestionText(String questionText) {
        CharSequence replaced = MarkDownLinkHelper.replace(getContext(), questionText, questionView);
        SpannableStringBuilder sb = new SpannableStringBuilder(replaced);
        String prefix = "问";
        applyLabelSpan(sb, prefix, getContext().getResources().getColor(R.color.rtc_lecture_tag_color), 11);
        return sb;
    }

    @SuppressLint("ClickableViewAccessibility")
    private CharSequence buildReplyContent(TextView contentView, AVIMTextMessage message) {
        String from = message.getFrom();
        String username = getUserName(message);
        CharSequence replaced = MarkDownLinkHelper.replace(getContext(), message.getText(), contentView);
        String identitystr = null;
        // Identity text is looked up by sender id through the adapter; with no adapter the
        // identity tag is skipped.
        if (null != messageItemAdapter) {
            identitystr = messageItemAdapter.getUserIdentityStr(from);
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(replaced);

        if (!TextUtils.isEmpty(username)) {
            String mask = username + "：";
            sb.insert(0, mask);
            sb.setSpan(new MarkDownLinkHelper.InternalURLSpan(getContext(), null,
                    getContext().getResources().getColor(R.color.T10)) {

                @Override
                public void onClick(View view) {
                    // A non-null value under this view tag swallows one click: the tag is cleared
                    // and the user callback is skipped, so the next click goes through.
                    Object tag = view.getTag(2131363504);
                    if (tag != null) {
                        view.setTag(2131363504, null);
                        return;
                    }
                    // Only a LectureMsgItemAdapter provides the action listener, so with other
                    // adapters the name is styled but clicking it does nothing.
                    if (messageItemAdapter != null && messageItemAdapter instanceof LectureMsgItemAdapter) {
                        LectureMsgItemAdapter adapter = (LectureMsgItemAdapter)messageItemAdapter;
                        adapter.getOnMessageActionListener().onUserAvatarClicked(view, from);
                    }
                }
            }, 0, mask.length(), 0);

            contentView.setOnTouchListener(new TouchTextView(sb));
        }

        if (!TextUtils.isEmpty(identitystr)) {
            int px10 = PixelUtils.sp2px(10);
            sb.insert(0, "  ");
            sb.insert(0, identitystr);
            sb.setSpan(new RoundedTagSpan(getContext().getResources().getColor(R.color.T10),
                            getContext().getResources().getColor(R.color.white),
                            PixelUtils.dp2px(2), PixelUtils.dp2px(1)),
                    0, identitystr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new AbsoluteSizeSpan(px10),
                    0, identitystr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        // This space plus the two added by applyLabelSpan leave three spaces between "答" and what
        // follows.
        sb.insert(0, " ");
        applyLabelSpan(sb, "答", getContext().getResources().getColor(R.color.rtc_lecture_reply_tag_color), 11);
        return sb;
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        // The question line comes from the extra message data and is set for every message type;
        // the answer line is filled only for text messages and cleared for other types.
        questionView.setText(buildQuestionText(extraAVIMMessage.questionName));
        ObletoLinkify.addLinks(questionView, 23);
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage message = (AVIMTextMessage) this.message;
            replyView.setText(buildReplyContent(replyView, message));
            ObletoLinkify.addLinks(replyView, 23);
        } else {
            replyView.setText(null);
        }
        // openQuestionDetail reads extraAVIMMessage when tapped, not when bound.
        rootView.setOnClickListener(v -> {
            openQuestionDetail(v);
        });
    }

    private void openQuestionDetail(View v) {
        RtcLectureQuestionDetailActivity.start(getContext(), extraAVIMMessage.questionId, sourceType);
    }

    /**
     * Returns the "username" attribute only when the attributes exist and that value is a String;
     * otherwise null, which makes buildReplyContent leave out the name prefix.
     */
    public String getUserName(AVIMTextMessage message) {
        if (message.getAttrs() == null) {
            return null;
        }
        Object name = message.getAttrs().get("username");
        if (name == null) {
            return null;
        }
        if (name instanceof String) {
            return (String)name;
        } else {
            return null;
        }
    }
}
