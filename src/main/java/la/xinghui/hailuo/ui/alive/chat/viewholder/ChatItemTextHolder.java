/*
 * Renders a plain text chat item: the message text after markdown link conversion. The text can be
 * led by a rounded identity tag and a clickable "name：" prefix that reports the sender to the
 * adapter's listener. initView inflates the layout into the inherited content container. bindData
 * skips any message that is not an AVIMTextMessage, builds the text with buildMessageContent, adds
 * links and sets up long-click handling.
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
import la.xinghui.hailuo.ui.view.RoundedTagSpan;

/**
 * 聊天消息列表的文字消息
 */
public class ChatItemTextHolder extends ChatItemHolder {
    private View rootView;
    protected TextView messageView;

    public ChatItemTextHolder(Context context, ViewGroup root, boolean left, boolean showtime) {
        super(context, root, left, showtime, 2131558647);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), 2131558619, null);
        conventLayout.addView(rootView);
        messageView = rootView.findViewById(2131362288);
    }

    @Override
    protected void showUserInfo() {
        //do nothing
    }

    @SuppressLint("ClickableViewAccessibility")
    private CharSequence buildMessageContent(TextView contentView, AVIMTextMessage message) {
        String from = message.getFrom();
        String username = getUserName(message);
        CharSequence replaced = MarkDownLinkHelper.replace(getContext(), message.getText(), contentView);
        String identitystr = null;
        // Identity lookup keys on the sender id and needs the adapter; without one no identity tag
        // appears.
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
                    // A non-null value under this tag key swallows one click: it is cleared and
                    // the sender callback is skipped, so the following click is delivered.
                    Object tag = view.getTag(2131363504);
                    if (tag != null) {
                        view.setTag(2131363504, null);
                        return;
                    }
                    // Only a LectureMsgItemAdapter exposes the action listener; with any other
                    // adapter the name prefix is styled but inert.
                    if (messageItemAdapter != null && messageItemAdapter instanceof  LectureMsgItemAdapter) {
                        LectureMsgItemAdapter adapter = (LectureMsgItemAdapter)messageItemAdapter;
                        adapter.getOnMessageActionListener().onUserAvatarClicked(view, from);
                    }
                }
            }, 0, mask.length(), 0);

            contentView.setOnTouchListener(new TouchTextView(sb));
        }

        if (!TextUtils.isEmpty(identitystr)) {
            // The identity tag is drawn at 10sp in white on the T10 color.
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
        return sb;
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        if (!(message instanceof AVIMTextMessage)) {
            return;
        }
        AVIMTextMessage message = (AVIMTextMessage) this.message;
        messageView.setText(buildMessageContent(messageView, message));
        ObletoLinkify.addLinks(messageView, 23);
        initViewLongClick(messageView, messageView);
    }


    /**
     * Returns the "username" attribute only when the attributes exist and the value is a String,
     * else null, which drops the name prefix.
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
