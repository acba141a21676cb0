/*
 * Shows a fallback text bubble: bindData reads an optional "tips" string from the "_lcattrs"
 * object in the message's raw JSON content and falls back to a string resource when it is absent.
 * Tapping the bubble leads to a two-button confirm dialog whose confirm button dismisses it and
 * asks the chat manager's adapter to check for an app update.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.flyco.dialog.widget.NormalDialog;

import java.util.List;

import la.xinghui.hailuo.R;

public class ChatLiveUnSupportTypeHolder extends BaseLiveRoomHolder {

  protected EmojiTextView contentText;

  public ChatLiveUnSupportTypeHolder(Context context, ViewGroup root, boolean left) {
    super(context, root, left);
  }

  @Override
  public void bindData(List messageList, int position) {
    super.bindData(messageList, position);
    JSONObject json = JSON.parseObject(message.getContent());
    JSONObject lcAttrs = json.getJSONObject("_lcattrs");
    // A missing "_lcattrs" object and an empty or missing tips value both give the same default
    // text.
    if (lcAttrs != null) {
      String tips = lcAttrs.getString("tips");
      if (!TextUtils.isEmpty(tips)) {
        contentText.setText(tips);
      } else {
        contentText.setText(getContext().getResources().getString(R.string.chat_live_unsupport_tips));
      }
    } else {
      contentText.setText(getContext().getResources().getString(R.string.chat_live_unsupport_tips));
    }

    contentText.applyWebLinks();
    // Set on every bind, replacing the listener left from the holder's previous message.
    conventLayout.setOnClickListener(v -> {
      showUpgradeDialog(v);
    });
  }

  private void showUpgradeDialog(View v) {
    NormalDialog confirmDialog = DialogUtils.getTwoBtnsDialog(getContext(), "确定升级？", "取消", "确定");
    // The first listener belongs to the cancel button and only dismisses; the second runs the
    // update check.
    confirmDialog.setOnBtnClickL(
          () -> confirmDialog.dismiss(),
          () -> onUpgradeConfirmed(confirmDialog)
    );
  }

  private void onUpgradeConfirmed(NormalDialog confirmDialog) {
    confirmDialog.dismiss();
    ChatManager.getInstance().getChatManagerAdapter().checkAppUpdate(getContext());
  }

  @Override
  public void initView() {
    super.initView();
    View contentView = View.inflate(getContext(), R.layout.chat_live_message_unsupport_item, null);
    conventLayout.addView(contentView);
    contentText = (EmojiTextView) itemView.findViewById(R.id.contentText);
    contentView.setBackground(getBubbleBackground());
  }

}
