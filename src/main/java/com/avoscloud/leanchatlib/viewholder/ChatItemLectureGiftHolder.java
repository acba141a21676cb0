/*
 * Renders a lecture gift chat message as centered text that can begin with an inline gift icon.
 * initView reshapes the inherited conventLayout and inflates the gift layout into it. bindData
 * then fills the DraweeTextView with either the plain message text or a span-built string from
 * buildText.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.richtext.DraweeSpan;
import com.avoscloud.leanchatlib.view.richtext.DraweeTextView;

import java.util.List;

public class ChatItemLectureGiftHolder extends ChatItemHolder {

  /**
   * Assigned once in initView and rewritten on every bind.
   */
  private DraweeTextView draweeTextView;

  public ChatItemLectureGiftHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  /**
   * Uses "[img]" as five placeholder characters and lays a DraweeSpan over all of them, so the
   * icon loaded from giftUrl is drawn at 18dp by 18dp in their place. A space and the message text
   * follow; for msgText "hi" the result is "[img] hi", with the span on indices 0 to 5.
   */
  private CharSequence buildText(String giftUrl, String msgText) {
    SpannableStringBuilder spannableString = new SpannableStringBuilder();
    spannableString.append("[img]");
    // The span is set before the later append, so its end is the placeholder's length and not the
    // full text's.
    spannableString.setSpan(
            new DraweeSpan.Builder(giftUrl).setLayout(PixelUtils.dp2px(18), PixelUtils.dp2px(18)).build(),
            0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.append(" ").append(msgText);
    return spannableString;
  }


  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    AVIMLectureGiftMessage message = (AVIMLectureGiftMessage) this.message;
    AVIMLectureGiftMessage.GiftEntity giftEntity = message.getGiftEntity();
    // Without a gift entity there is no icon URL, so the raw text is shown with no span.
    if (giftEntity == null) {
      draweeTextView.setText(message.getText());
    } else {
      draweeTextView.setText(buildText(giftEntity.icon, message.getText()));
    }
  }

  @Override
  public void initView() {
    super.initView();
    // The cast needs conventLayout's params to support margins. Width becomes wrap-content with
    // 15dp on each side, so the bubble sizes to its text, and CENTER gravity centers it.
    ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) conventLayout.getLayoutParams();
    linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    linearParams.rightMargin = PixelUtils.dp2px(15);
    linearParams.leftMargin = PixelUtils.dp2px(15);
    conventLayout.setGravity(Gravity.CENTER);
    // Inflating with conventLayout as root attaches the gift layout directly, with no separate
    // addView call.
    View.inflate(getContext(), R.layout.chat_item_lecture_gift, conventLayout);
    draweeTextView = itemView.findViewById(R.id.chat_gift_tv);
  }
}
