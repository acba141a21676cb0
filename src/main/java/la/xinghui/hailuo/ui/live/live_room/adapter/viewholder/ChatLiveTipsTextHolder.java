/*
 * Shows a lecture tips message as plain text in its own bubble, with the time label hidden and
 * showUserInfo overridden to do nothing, so no sender details are drawn.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;

import java.util.List;

import la.xinghui.hailuo.R;

public class ChatLiveTipsTextHolder extends BaseLiveRoomHolder {

  protected TextView tipsText;
  private View tipsContainer;

  public ChatLiveTipsTextHolder(Context context, ViewGroup root, boolean left) {
    super(context, root, left);
  }

  @Override
  public void bindData(List messageList, int position) {
    super.bindData(messageList, position);
    // Other message types leave the previous text in place.
    if (message instanceof LectureTipsMessage) {
      LectureTipsMessage textMsg = (LectureTipsMessage) message;
      tipsText.setText(textMsg.getText());
    }
  }

  @Override
  public void initView() {
    super.initView();
    tipsContainer = View.inflate(getContext(), R.layout.chat_live_message_text_tips_item, null);
    conventLayout.addView(tipsContainer);

    // Looked up in the inflated tips view, which also carries the bubble background.
    tipsText = (TextView) tipsContainer.findViewById(R.id.msgTextTipsTV);
    tipsContainer.setBackground(getBubbleBackground());
  }

  @Override
  protected void setTimeTextView() {
    timeView.setVisibility(View.GONE);
  }

  @Override
  protected void showUserInfo() {

  }
}
