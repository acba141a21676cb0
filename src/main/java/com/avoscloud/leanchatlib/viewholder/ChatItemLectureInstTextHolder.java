/*
 * Shows a lecture instant message's comment text, with MarkDownLinkHelper turning link markup into
 * spans, web links applied afterwards, and a long-click handler attached. initView inflates the
 * shared left text layout into conventLayout, and that must happen before any bind reads
 * contentView.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import java.util.List;

public class ChatItemLectureInstTextHolder extends ChatItemHolder {

  protected EmojiconTextView contentView;

  public ChatItemLectureInstTextHolder(Context context, ViewGroup root, boolean isLeft,
                                       boolean isShowUserInfo) {
    super(context, root, isLeft, isShowUserInfo);
  }

  @Override
  public void bindData(List datas, int position) {
    super.bindData(datas, position);
    // Messages of any other type leave contentView untouched for this bind.
    if (message instanceof AVIMLectureInstantMessage) {
      AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) message;
      contentView.setText(
              MarkDownLinkHelper.replace(getContext(), instantMessage.getCommentContent(), contentView));
      // Runs after setText so it works on the text already produced by the link replacement.
      contentView.applyWebLinks();
      initViewLongClick(contentView, contentView);
    }
  }

  @Override
  public void initView() {
    super.initView();
    View textLayout = View.inflate(getContext(), R.layout.live_room_left_text_layout, null);
    conventLayout.addView(textLayout);
    contentView = itemView.findViewById(R.id.chat_left_text_tv_content);
  }

}
