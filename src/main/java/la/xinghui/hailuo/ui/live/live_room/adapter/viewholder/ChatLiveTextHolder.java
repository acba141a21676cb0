/*
 * Renders a live-room text message: bindData passes the text through MarkDownLinkHelper to turn
 * markdown links into spans, then buildSpannedText puts a clickable sender name and a host or
 * guest badge in front of it before the result is set on the emoji text view. initView has to run
 * before bindData, because it inflates the text layout into conventLayout and assigns messageText.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.service.SpannableTextBuilder;

public class ChatLiveTextHolder extends BaseLiveRoomHolder {

  protected EmojiTextView messageText;

  public ChatLiveTextHolder(Context context, ViewGroup root, boolean left) {
    super(context, root, left);
  }

  // 在消息前加上可点击的发送者名称及主持人/嘉宾标识
  @SuppressLint("UseCompatLoadingForDrawables")
  private CharSequence buildSpannedText(CharSequence text, String senderId) {
    String senderName;
    // A speaker record supplies both the shown name and the guest badge; without one the name
    // falls back to getSenderName and no guest badge is added.
    SimpleUserView speaker = getSpeaker(senderId);
    if (speaker == null) {
      senderName = getSenderName();
    } else {
      senderName = speaker.name;
    }
    SpannableTextBuilder builder = new SpannableTextBuilder(text);
    if (!TextUtils.isEmpty(senderName)) {
      builder.prependClickableText(senderName + "：", getNameColor(), v -> onNameClick(senderId, v));
      // The clickable name span only receives taps when a link movement method is set, so it is
      // set only when a name is shown.
      messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // The host check comes first, so a host who also has a speaker record gets only the host
    // badge.
    if (isHost(senderId)) {
      builder.prependImage(1, getHostBadge());
    } else if (speaker != null) {
      builder.prependImage(1, getGuestBadge());
    }
    return builder.getText();
  }

  private void onNameClick(String senderId, View v) {
    openUserDetail(senderId);
  }

  @Override
  public void bindData(List messageList, int position) {
    super.bindData(messageList, position);
    // Other message types leave the text view as it was.
    if (message instanceof AVIMTextMessage) {
      AVIMTextMessage textMsg = (AVIMTextMessage) message;
      CharSequence spanStr = MarkDownLinkHelper.replace(getContext(), textMsg.getText(), messageText);
      messageText.setText(buildSpannedText(spanStr, textMsg.getFrom()));
      messageText.applyWebLinks();
      initViewLongClick(messageText, messageText);
    }
  }

  @Override
  public void initView() {
    super.initView();
    View contentView = View.inflate(getContext(), R.layout.chat_live_message_text_item, null);
    conventLayout.addView(contentView);

    messageText = (EmojiTextView) itemView.findViewById(R.id.msgTextTV);
    messageText.setBackground(getBubbleBackground());
  }

}
