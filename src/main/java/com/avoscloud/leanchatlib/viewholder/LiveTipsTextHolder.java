/*
 * Shows a lecture tip as a bare text line in the chat list. The inherited time label is hidden,
 * and the user-info step does nothing.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;

import java.util.List;

public class LiveTipsTextHolder extends ChatItemHolder {

  protected TextView contentView;
  private View holerView;
  public int role;

  public LiveTipsTextHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft);
  }

  public LiveTipsTextHolder(Context context, ViewGroup root, boolean isLeft, boolean isNext) {
    super(context, root, isLeft, isNext);
  }

  @Override
  public void bindData(List list, int position) {
    super.bindData(list, position);
    // Any other message type leaves the previous text in place.
    if (message instanceof LectureTipsMessage) {
      LectureTipsMessage tipsMessage = (LectureTipsMessage) message;
      String text = tipsMessage.getText();
      contentView.setText(text);
    }
  }

  @Override
  public void initView() {
    super.initView();
    // Inflated without a parent and then added to the content container, so the layout's own root
    // layout params are not applied.
    holerView = View.inflate(getContext(), R.layout.chat_item_live_tips_layout, null);
    conventLayout.addView(holerView);
    contentView = (TextView) holerView.findViewById(R.id.chat_lecture_tips_tv);
  }

  @Override
  protected void setTimeTextView() {
    timeView.setVisibility(View.GONE);
  }

  /**
   * The empty body replaces the inherited user-info behaviour entirely.
   */
  @Override
  protected void showUserInfo() {
  }
}
