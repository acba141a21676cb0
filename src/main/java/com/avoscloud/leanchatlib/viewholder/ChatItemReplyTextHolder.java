/*
 * Shows a text message that replies to either a question or an at-mention. contentView gets a
 * colored reply prefix plus the body, and replyOriTv gets a quote of the original message.
 * bindData picks the case from the message attributes, checking questionName before at, and sets
 * replyOriTv's colors for that case. It then builds the body through buildContent and
 * getReplySpanbable; all text passes through MarkDownLinkHelper so link markup becomes spans.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.entity.AtEntity;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.MessageAgent;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import java.util.List;
import java.util.Map;

public class ChatItemReplyTextHolder extends ChatItemHolder {

    protected EmojiconTextView contentView;
    protected RoundTextView replyOriTv;

    public ChatItemReplyTextHolder(Context context, ViewGroup root, boolean isLeft,
                                   boolean isShowUserInfo) {
        super(context, root, isLeft, isShowUserInfo);
    }

    /**
     * Converts the body first and then inserts the prefix at index 0. The prefix therefore sits
     * before the body, and its color span is copied into the builder along with it.
     */
    private void buildContent(String msgStr, String replyName) {
        CharSequence body = MarkDownLinkHelper.replace(getContext(), msgStr, contentView);
        CharSequence spannable = getReplySpanbable(replyName);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(body);
        stringBuilder.insert(0, spannable);
        contentView.setText(stringBuilder);
        contentView.applyWebLinks();
    }

    private CharSequence getReplySpanbable(String replyName) {
        // The colored range starts at index 2, the space after the two-character prefix word, and
        // ends at 3 + replyName.length(), the end of the name, leaving the final colon uncolored.
        // For replyName "提问" the string has six characters and the span covers indices 2 to 5.
        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the color.
        SpannableString spannableString = new SpannableString(String.format("回复 %s：", replyName));
        spannableString.setSpan(
                new ForegroundColorSpan(getContext().getResources().getColor(R.color.Y7)), 2,
                3 + replyName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @Override
    public void bindData(List datas, int position) {
        super.bindData(datas, position);
        if (message instanceof AVIMTextMessage) {
            AVIMTextMessage textMsg = (AVIMTextMessage) message;
            Map<String, Object> attrs = textMsg.getAttrs();
            // A question reply uses the fixed label instead of a user name in both the prefix and
            // the quote. The body is built even if no at entity can be read.
            if (attrs.containsKey("questionName")) {
                replyOriTv.setRv_backgroundColor(Color.parseColor("#1eF8A700"));
                replyOriTv.setTextColor(getContext().getResources().getColor(R.color.Y7));
                buildContent(textMsg.getText(), "提问");
                // The quote text comes from MessageAgent.getAtEntity even in the question case;
                // when it returns null, replyOriTv keeps whatever text it had.
                AtEntity entity = MessageAgent.getAtEntity(attrs);
                if (entity != null) {
                    String oriMsgStr = String.format("%s：%s", "提问", entity.msgText);
                    CharSequence oriCs =
                            MarkDownLinkHelper.replace(getContext(), oriMsgStr, contentView);
                    replyOriTv.setText(oriCs);
                }
            } else if (attrs.containsKey("at")) {
                replyOriTv.setRv_backgroundColor(Color.parseColor("#14ffffff"));
                replyOriTv.setTextColor(getContext().getResources().getColor(R.color.white_50alpha));
                AtEntity atmsgEntity = MessageAgent.getAtEntity(attrs);
                // For an at reply both the body and the quote depend on the entity, so a null
                // entity leaves contentView and replyOriTv as they were.
                if (atmsgEntity != null) {
                    buildContent(textMsg.getText(), atmsgEntity.userName);
                    String atOriMsgstr =
                            String.format("%s：%s", atmsgEntity.userName, atmsgEntity.msgText);
                    CharSequence atoriCs =
                            MarkDownLinkHelper.replace(getContext(), atOriMsgstr, contentView);
                    replyOriTv.setText(atoriCs);
                }
            }
            contentView.applyWebLinks();
            initViewLongClick(contentView, contentView);
        }
    }

    @Override
    public void initView() {
        super.initView();
        View textLayout = View.inflate(getContext(), R.layout.live_room_reply_text_layout, null);
        conventLayout.addView(textLayout);
        contentView = itemView.findViewById(R.id.chat_reply_text_tv_content);
        replyOriTv = itemView.findViewById(R.id.lrr_ori_tv);
    }

}
