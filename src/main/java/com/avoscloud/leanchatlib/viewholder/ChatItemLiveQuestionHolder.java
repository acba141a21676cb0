/*
 * Shows a question from a live instant message with a fixed question icon as the avatar. bindData
 * prefers the message's LiveQuesion and falls back to its LectureQuesion. showUserInfo also
 * forwards avatar long clicks to the LiveRoomMsgItemAdapter's message long-click listener, but
 * only when that adapter and listener exist.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.adapter.LiveRoomMsgItemAdapter;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;
import com.facebook.common.util.UriUtil;

import java.util.List;

public class ChatItemLiveQuestionHolder extends ChatItemHolder {

  protected EmojiconTextView contentView;

  public ChatItemLiveQuestionHolder(Context context, ViewGroup root, boolean isLeft,
                                    boolean isShowUserInfo) {
    super(context, root, isLeft, isShowUserInfo);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    if (message instanceof AVIMLiveInstantMessage) {
      AVIMLiveInstantMessage instantMessage = (AVIMLiveInstantMessage) message;
      AVIMLiveInstantMessage.LiveQuesion question = instantMessage.getLiveQuestion();
      if (question == null) {
        // fall back to the lecture question
        AVIMLiveInstantMessage.LectureQuesion lectureQuesion = instantMessage.getLectureQuestion();
        if (lectureQuesion == null) {
          // With neither question present, the text is cleared so nothing from a previous bind
          // remains.
          contentView.setText("");
        } else {
          contentView.setText(lectureQuesion.content);
        }
      } else {
        contentView.setText(question.content);
      }
      initViewLongClick(contentView, contentView);
    }
  }

  @Override
  protected void showUserInfo() {
    nameView.setVisibility(View.GONE);
    avatarView.setVisibility(View.VISIBLE);
    avatarView.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
    // The listener is checked at this moment, so an adapter whose listener is set only later gets
    // no avatar long-click handler from this call.
    if (messageItemAdapter != null && messageItemAdapter instanceof LiveRoomMsgItemAdapter) {
      LiveRoomMsgItemAdapter adapter = (LiveRoomMsgItemAdapter) messageItemAdapter;
      if (adapter.getOnMessageLongClickListener() != null){
        avatarView.setOnLongClickListener(v -> onAvatarLongClick(adapter, v));
      }
    }
  }

  @Override
  public void initView() {
    super.initView();
    View textLayout = View.inflate(getContext(), R.layout.live_room_left_text_layout, null);
    conventLayout.addView(textLayout);
    contentView = itemView.findViewById(R.id.chat_left_text_tv_content);
    contentView.setTextColor(getContext().getResources().getColor(R.color.app_common_txt_color));
  }

  /**
   * Reads the listener from the adapter again at click time and passes it the avatar view and the
   * holder's current message. Returning false reports the long click as not consumed.
   */
  private boolean onAvatarLongClick(LiveRoomMsgItemAdapter adapter, View view) {
    adapter.getOnMessageLongClickListener().onUserAvatarLongClicked(view, message);
    return false;
  }

}
