/*
 * Shows an activity notification made of a picture, a text body and an optional link that opens
 * when the card is tapped. bindData reads these three fields from the message through static
 * getters and rebinds them each time the view is reused.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMActivityInformMessage;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

// 活动通知
public class ChatItemInformActivityHolder extends ChatItemHolder {
  private View informActiRootView;
  private SimpleDraweeView userAvatar;
  private TextView contentTxtView;

  public ChatItemInformActivityHolder(Context context, ViewGroup root,
      boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void initView() {
    super.initView();
    // Added with MATCH_PARENT width so the card fills the row.
    conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_inform_acti, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    informActiRootView = itemView.findViewById(R.id.inform_acti_root);
    contentTxtView = (TextView) itemView.findViewById(R.id.acti_action_content_tv);
    userAvatar = itemView.findViewById(R.id.sdv_user_avatar_img);

  }

  private void openActionUrl(String actionUrl, View view) {
    SysUtils.sendUrlIntent(getContext(), actionUrl);
  }

  @Override
  public void bindData(List items, int i) {
    super.bindData(items, i);
    AVIMActivityInformMessage informActionMessage = (AVIMActivityInformMessage) message;
    String msgTxt = AVIMActivityInformMessage.getContent(informActionMessage);
    String actionUrl = AVIMActivityInformMessage.getActionUrl(informActionMessage);
    // The picture URL is passed straight to the drawee view, with no null check of its own.
    String picUrl = AVIMActivityInformMessage.getPicUrl(informActionMessage);


    // A null body leaves the previous text in place on a recycled view.
    if (null != msgTxt) {
      contentTxtView.setText(msgTxt);
    }
    userAvatar.setImageURI(picUrl);
    // Only null disables the click, so an empty URL still installs a listener that passes "" to
    // sendUrlIntent. The listener is cleared in the else branch so a reused view drops the
    // previous link.
    if (null != actionUrl) {
      informActiRootView.setOnClickListener(view -> openActionUrl(actionUrl, view));
    } else {
      informActiRootView.setOnClickListener(null);
    }
    initViewLongClick(informActiRootView);
  }
}
