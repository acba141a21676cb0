package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.List;

/**
 * A plain text message of the chat, on the left (received) or the right (sent). Links in the
 * text are tappable and a long press opens the copy menu. The text view is built in code.
 */
public class ChatItemTextHolder extends ChatItemHolder {

  protected EmojiconTextView contentView;

  public ChatItemTextHolder(Context context, ViewGroup root, boolean isLive, boolean isLeft) {
    super(context, root, isLive, isLeft);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    // Other message types leave the text view with its previous text.
    if (message instanceof AVIMTextMessage) {
      setLinkContent(contentView, ((AVIMTextMessage) message).getText());
      initViewLongClick(contentView, contentView);
    }
  }

  @Override
  public void initView() {
    super.initView();
    contentView = new EmojiconTextView(getContext());
    contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    contentView.setTextColor(Color.parseColor("#333333"));
    contentView.setMaxWidth(PixelUtils.dp2px(240));
    int paddingH = PixelUtils.dp2px(12);
    int paddingV = PixelUtils.dp2px(9);
    contentView.setPadding(paddingH, paddingV, paddingH, paddingV);
    conventLayout.addView(contentView, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
  }
}
