/*
 * Shows a placeholder bubble for message types the client cannot render. The text comes from a
 * "tips" attribute in the message's JSON content when present, and from a string resource
 * otherwise. A tap on the bubble goes to showUpgradeDialog, whose confirm path dismisses the
 * dialog and asks the adapter to check for an app update.
 */
package com.avoscloud.leanchatlib.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

public class ChatItemUnSupportTypeHolder extends ChatItemHolder {
  protected EmojiconTextView contentView;

  public ChatItemUnSupportTypeHolder(Context context, ViewGroup root, boolean isLeft, boolean isNext) {
    super(context, root, isLeft);
  }

  private void showUpgradeDialog(View view) {
    // Two-button dialog: the first listener only dismisses it, and the second runs confirmUpgrade.
    final NormalDialog dialog = DialogUtils.getTwoBtnsDialog(getContext(), "确定升级？", "取消", "确定");
    dialog.setOnBtnClickL(() -> dialog.dismiss(),
      ()-> confirmUpgrade(dialog)
    );
  }

  private void confirmUpgrade(NormalDialog dialog) {
    dialog.dismiss();
    ChatManager.getInstance().getChatManagerAdapter().checkAppUpdate(this.getContext());
  }

  @Override
  public void bindData(List list, int position) {
    super.bindData(list, position);
    // The raw content is parsed as JSON on every bind, and the extra attributes are read from the
    // "_lcattrs" key.
    JSONObject json = JSON.parseObject(message.getContent());
    JSONObject attrs = json.getJSONObject("_lcattrs");
    String tips = null;
    if (attrs != null) {
      tips = attrs.getString("tips");
      // A missing attribute object and a null or empty tips value both fall back to the same
      // resource string.
      if (!TextUtils.isEmpty(tips)) {
        contentView.setText(tips);
      } else {
        contentView.setText(getContext().getResources().getString(R.string.not_support_txt_tips));
      }
    } else {
      contentView.setText(getContext().getResources().getString(R.string.not_support_txt_tips));
    }
    contentView.applyWebLinks();

    this.conventLayout.setOnClickListener((view) -> showUpgradeDialog(view));
  }

  @Override
  public void initView() {
    super.initView();
    this.conventLayout.addView(View.inflate(getContext(), R.layout.chat_item_unsupport_layout, null));
    this.contentView = (EmojiconTextView) this.itemView.findViewById(R.id.unsupport_tips_tv);
  }
}
