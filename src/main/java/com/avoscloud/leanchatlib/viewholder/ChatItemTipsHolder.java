/*
 * Shows a centered tip line in the chat list, optionally preceded by a small inline icon. initView
 * turns the inherited content container into a centered, wrap-width strip and inflates the tips
 * layout into it. bindData turns the bound message into an icon URL and text, and buildText merges
 * them into one spannable. Room-state messages first become a tips message carrying the sender's
 * avatar and get a round icon, while plain tips messages get a square one.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMTipsMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.richtext.DraweeSpan;
import com.avoscloud.leanchatlib.view.richtext.DraweeTextView;

import java.util.List;

public class ChatItemTipsHolder extends ChatItemHolder {
  /**
   * Assigned in initView, and bindData writes to it without a null check.
   */
  private DraweeTextView tipsTv;

  public ChatItemTipsHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  /**
   * Appends the five-character placeholder "[img]" first and covers exactly that range with an
   * 18dp DraweeSpan, so the icon is drawn in its place. The exclusive flags keep the later " " +
   * text outside the span: for text "hi" the result is "[img] hi" with the image over range 0 to
   * 5.
   */
  private CharSequence buildText(String iconUrl, String text, boolean round) {
    SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    spanBuilder.append("[img]");
    DraweeSpan drawee = new DraweeSpan.Builder(iconUrl).setRound(round).setLayout(PixelUtils.dp2px(18), PixelUtils.dp2px(18)).build();
    spanBuilder.setSpan(drawee, 0, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spanBuilder.append(" ").append(text);
    return spanBuilder;
  }


  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    boolean round = false;
    AVIMTipsMessage tipsMessage = null;
    if (message instanceof AVIMRoomStateMessage) {
      round = true;
      AVIMRoomStateMessage stateMessage = (AVIMRoomStateMessage) message;
      // The avatar comes from the adapter keyed by the sender id, and only this branch sets round.
      tipsMessage = AVIMTipsMessage.createTipsMessage(stateMessage, ChatManager.getInstance().getChatManagerAdapter().getUserAvatar(message.getFrom()));
    } else if (message instanceof AVIMTipsMessage) {
      tipsMessage = (AVIMTipsMessage) message;
    }
    // Any other message type leaves the view's current text untouched.
    if (tipsMessage != null) {
      String imgUrl = tipsMessage.getIconUrl();
      String content = tipsMessage.getText();
      // A null text becomes empty, so an icon can still show on its own.
      if (content == null) {
        content = "";
      }
      // A null or empty URL skips the span entirely and shows plain text.
      if (TextUtils.isEmpty(imgUrl)) {
        tipsTv.setText(content);
      } else {
        tipsTv.setText(buildText(imgUrl, content, round));
      }
    }

  }

  @Override
  public void initView() {
    super.initView();
    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) conventLayout
      .getLayoutParams();
    marginLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    marginLayoutParams.rightMargin = PixelUtils.dp2px(15);
    marginLayoutParams.leftMargin = PixelUtils.dp2px(15);
    conventLayout.setGravity(Gravity.CENTER);
    View.inflate(getContext(), R.layout.chat_item_tips, conventLayout);
    tipsTv = (DraweeTextView) itemView.findViewById(R.id.chat_tips_tv);
  }
}
