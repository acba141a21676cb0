/*
 * Renders a reply message in the live room. The reply bubble reads badge, sender name, "回复 ", the
 * target and then the reply text. A second info view quotes the message being answered. bindData
 * picks the target from the message attributes. A questionName key marks a reply to a lecture
 * question, labelled with a fixed question word in the question color. An "at" key names the user
 * being answered, and the name becomes clickable when a user id is known. getBubbleBackground and
 * getNameBackground choose drawables by the inherited highlighted flag.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.MessageAgent;

import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.service.SpannableTextBuilder;

/**
 * 回复
 */
public class ChatLiveReplyTextHolder extends BaseLiveRoomHolder {
    protected EmojiTextView replyView;
    protected TextView infoView;

    public ChatLiveReplyTextHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void buildReplyText(String replyContent, String who, String from, int color, String userId) {
        CharSequence text = MarkDownLinkHelper.replace(getContext(), replyContent, replyView);
        SpannableTextBuilder builder = new SpannableTextBuilder(text);
        if (!TextUtils.isEmpty(who)) {
            if (TextUtils.isEmpty(userId)) {
                builder.prependColoredText("：", getNameColor());
                builder.prependColoredText(who, color);
            } else {
                builder.prependClickableText(who + "：", color,
                        view -> onReplyNameClick(userId, view));
                // Any clickable span, for the target or the sender, needs LinkMovementMethod on
                // the view to receive taps.
                replyView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            builder.prependText("回复 ");
        }

        SimpleUserView simpleUserView = getSpeaker(from);
        String name;
        if (simpleUserView == null) {
            name = getSenderName();
        } else {
            name = simpleUserView.name;
        }
        if (!TextUtils.isEmpty(name)) {
            builder.prependText(" ");
            builder.prependClickableText(name, getNameColor(),
                    view -> onSenderClick(from, view));
            replyView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The badge is prepended last, so it sits in front of the sender name. The host gets the
        // host badge and other known speakers get the guest badge.
        if (isHost(from)) {
            builder.prependImage(1, getHostBadge());
        } else if (simpleUserView != null) {
            builder.prependImage(1, getGuestBadge());
        }
        replyView.setText(builder.getText());
        replyView.applyWebLinks();
    }

    /**
     * 点击被回复者名字打开主页
     *
     * @param userId 被回复者
     * @param v      点击的view
     */
    private void onReplyNameClick(String userId, View v) {
        openUserDetail(userId);
    }

    /**
     * 点击发送者名字打开主页
     *
     * @param sender 发送者
     * @param v      点击的view
     */
    private void onSenderClick(String sender, View v) {
        openUserDetail(sender);
    }

    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage msg = (AVIMTextMessage) message;
            Map<String, Object> attr = msg.getAttrs();
            // Both views are cleared first, because the same holder shows a new message on each
            // bind. A message with neither attribute, or with an "at" key whose entity does not
            // parse, leaves both views empty.
            replyView.setText("");
            infoView.setText("");
            // questionName is checked before "at", so a message with both keys is shown as a reply
            // to a question.
            boolean isLectureQuestion = attr.containsKey("questionName");
            if (isLectureQuestion) {
                infoView.setTextColor(getContext().getResources().getColor(R.color.lecture_ori_question_text_color));
                int color = ContextCompat.getColor(getContext(), R.color.lecture_ori_question_text_color);
                // Passing a null userId makes the question label plain colored text instead of a
                // link.
                buildReplyText(msg.getText(), "提问", message.getFrom(), color, null);
                AtEntity atEntity = MessageAgent.getAtEntity(attr);

                // The quoted original appears only when an at entity can be read from the
                // attributes; otherwise the info view stays empty.
                if (atEntity != null) {
                    String originText = String.format("%s：%s", "提问", atEntity.msgText);
                    CharSequence replyReason = MarkDownLinkHelper.replace(getContext(), originText, replyView);
                    infoView.setText(replyReason);
                }
            } else if (attr.containsKey("at")) {
                infoView.setTextColor(getContext().getResources().getColor(R.color.Y19));
                AtEntity atEntity = MessageAgent.getAtEntity(attr);
                if (atEntity != null) {
                    int color = getNameColor();
                    String name;
                    // A known speaker's profile name takes precedence over the userName stored in
                    // the at entity. The chosen name is used both in the reply line and in the
                    // quote.
                    SimpleUserView simpleUserView = getSpeaker(atEntity.userId);
                    if (simpleUserView == null) {
                        name = atEntity.userName;
                    } else {
                        name = simpleUserView.name;
                    }

                    buildReplyText(msg.getText(), name, message.getFrom(), color, atEntity.userId);
                    String originText = String.format("%s：%s", name, atEntity.msgText);
                    CharSequence replyReason = MarkDownLinkHelper.replace(getContext(), originText, replyView);
                    infoView.setText(replyReason);
                }
            }
            replyView.applyWebLinks();
            initViewLongClick(replyView, replyView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        View view = View.inflate(getContext(), R.layout.chat_live_room_instant_reply, null);
        conventLayout.addView(view);
        replyView = itemView.findViewById(R.id.text_content_tv);
        infoView = itemView.findViewById(R.id.tv_info);
        replyView.setBackground(getBubbleBackground());
        infoView.setBackground(getNameBackground());
    }

    @Override
    public Drawable getBubbleBackground() {
        if (highlighted) {
            return ContextCompat.getDrawable(getContext(), R.drawable.reply_msg_bg_right_2);
        }
        return ContextCompat.getDrawable(getContext(), R.drawable.reply_msg_bg_right_1);
    }

    /**
     * Background for the quote view, with the same highlighted flag choosing between its two
     * variants.
     */
    public Drawable getNameBackground() {
        if (highlighted) {
            return ContextCompat.getDrawable(getContext(), R.drawable.reply_tv_name_background_left_2);
        }
        return ContextCompat.getDrawable(getContext(), R.drawable.reply_tv_name_background_left_1);
    }
}
