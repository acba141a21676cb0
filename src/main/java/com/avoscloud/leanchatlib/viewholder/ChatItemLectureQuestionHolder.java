/*
 * Shows the question text of a lecture instant message, with a fixed question icon in place of the
 * sender's avatar and no name. bindData reads the LectureQuesion from the message. The
 * showUserInfo override replaces the inherited avatar and name handling.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;
import com.facebook.common.util.UriUtil;

import java.util.List;

public class ChatItemLectureQuestionHolder extends ChatItemHolder {

  protected EmojiconTextView contentView;

  public ChatItemLectureQuestionHolder(Context context, ViewGroup root, boolean isLeft,
                                       boolean isShowUserInfo) {
    super(context, root, isLeft, isShowUserInfo);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    if (message instanceof AVIMLectureInstantMessage) {
      AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) message;
      AVIMLectureInstantMessage.LectureQuesion question = instantMessage.getLectureQuestion();
      // Setting an empty string when the question is missing clears any text left from an earlier
      // bind of this holder.
      if (question == null) {
        contentView.setText("");
      } else {
        contentView.setText(question.content);
      }

      initViewLongClick(contentView, contentView);
    }
  }

  @Override
  protected void showUserInfo() {
    // The name is hidden and the avatar shows a bundled drawable turned into a resource URI, so no
    // sender data is read here.
    nameView.setVisibility(View.GONE);
    avatarView.setVisibility(View.VISIBLE);
    avatarView.setImageURI(UriUtil.getUriForResourceId(R.drawable.icon_live_question));
  }

  @Override
  public void initView() {
    super.initView();
    View textLayout = View.inflate(getContext(), R.layout.live_room_left_text_layout, null);
    conventLayout.addView(textLayout);
    contentView = itemView.findViewById(R.id.chat_left_text_tv_content);
    // Text color is forced to app_common_txt_color after the shared layout is inflated.
    contentView.setTextColor(getContext().getResources().getColor(R.color.app_common_txt_color));
  }
}
