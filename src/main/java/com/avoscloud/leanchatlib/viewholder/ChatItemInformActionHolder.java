/*
 * Shows a notification message with a text body and an optional action bar. When the message
 * carries an action URL, tapping the item opens that URL through SysUtils. Views are looked up
 * once in initView and refilled in each bindData call.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMInformActionMessage;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.List;

public class ChatItemInformActionHolder extends ChatItemHolder {
  private View informActionRootView;
  private TextView contentTxtView;

  private FrameLayout actionFl;
  private TextView actionTitleTv;

  public ChatItemInformActionHolder(Context context, ViewGroup root,
      boolean isLeft) {
    super(context, root, isLeft);
  }

  @Override
  public void initView() {
    super.initView();
    // Added with MATCH_PARENT width, so the card spans the row instead of wrapping its content
    // like a bubble.
    conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_inform_action, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    informActionRootView = itemView.findViewById(R.id.inform_action_root);
    contentTxtView = (TextView) itemView.findViewById(R.id.action_content_tv);

    actionFl = (FrameLayout) itemView.findViewById(R.id.fl_action);
    actionTitleTv = (TextView) itemView.findViewById(R.id.action_btn_tv);
  }

  private void openActionUrl(String actionUrl, View view) {
    SysUtils.sendUrlIntent(getContext(), actionUrl);
  }

  @Override
  public void bindData(List items, int i) {
    super.bindData(items, i);
    // The cast assumes the adapter only routes AVIMInformActionMessage instances to this holder.
    AVIMInformActionMessage informActionMessage = (AVIMInformActionMessage) message;
    String msgTxt = AVIMInformActionMessage.getContent(informActionMessage);
    String actionTitle = AVIMInformActionMessage.getActionTitle(informActionMessage);
    String actionUrl = AVIMInformActionMessage.getActionUrl(informActionMessage);

    initViewLongClick(informActionRootView);

    // A null body leaves whatever text the recycled view already held.
    if (null != msgTxt) {
      contentTxtView.setText(msgTxt);
    }
    // An empty URL hides the action bar and clears the click listener. Without that, a recycled
    // view would keep the previous message's link.
    if (TextUtils.isEmpty(actionUrl)) {
      actionFl.setVisibility(View.GONE);
      informActionRootView.setOnClickListener(null);
    } else {
      actionFl.setVisibility(View.VISIBLE);
      // An empty title keeps the text already in actionTitleTv, which is either the layout's
      // default or the previous binding's title.
      if (!TextUtils.isEmpty(actionTitle)) {
        actionTitleTv.setText(actionTitle);
      }
      informActionRootView.setOnClickListener(view -> openActionUrl(actionUrl, view));
    }
  }
}
