/*
 * Row for tips lines. Check-in room-state messages are turned into a tips message using the
 * sender's avatar and shown with a round icon, while ready-made tips messages get a non-round one.
 * With no icon URL the text is shown alone; otherwise it follows an 18 dp image loaded through a
 * DraweeSpan.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.leancloud.AVIMRoomStateMessage;
import com.avoscloud.leanchatlib.leancloud.AVIMTipsMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.richtext.DraweeSpan;
import com.avoscloud.leanchatlib.view.richtext.DraweeTextView;

import java.util.List;

public class ChatLiveCommonTipsHolder extends BaseLiveRoomHolder {

    private DraweeTextView tipsView;

    public ChatLiveCommonTipsHolder(Context context, ViewGroup root, boolean liveMode) {
        super(context, root, liveMode);
    }

    /**
     * The "[img]" placeholder is appended first and the span is set over exactly its length before
     * the space and text are added, so only the placeholder is replaced by the image. Example:
     * text "joined" gives the image over the placeholder, a space, then "joined".
     */
    private CharSequence buildText(String icon, String text, boolean isRoundIcon) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("[img]");
        DraweeSpan tipsSpan = new DraweeSpan.Builder(icon)
                .setRound(isRoundIcon)
                .setLayout(PixelUtils.dp2px(18), PixelUtils.dp2px(18))
                .build();
        builder.setSpan(tipsSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ").append(text);
        return builder;
    }

    @Override
    public void bindData(List dataList, int position) {
        super.bindData(dataList, position);
        AVIMTipsMessage tipsMessage = null;
        boolean isRoundIcon = false;
        if (message instanceof AVIMRoomStateMessage) {
            isRoundIcon = true;
            String avatar = ChatManager.getInstance().getChatManagerAdapter().getUserAvatar(message.getFrom());
            tipsMessage = AVIMTipsMessage.createTipsMessage((AVIMRoomStateMessage) message, avatar);
        } else if (message instanceof AVIMTipsMessage) {
            tipsMessage = (AVIMTipsMessage) message;
        }

        // Messages of other classes leave tipsView untouched; a null text is shown as empty.
        if (tipsMessage != null) {
            String icon = tipsMessage.getIconUrl();
            String text = tipsMessage.getText();
            if (text == null) {
                text = "";
            }
            if (TextUtils.isEmpty(icon)) {
                tipsView.setText(text);
            } else {
                tipsView.setText(buildText(icon, text, isRoundIcon));
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Unlike the other holders, this inflates straight into conventLayout by passing it as the
        // parent.
        View.inflate(getContext(), com.avoscloud.leanchatlib.R.layout
                .chat_item_tips_layout, conventLayout);
        tipsView = (DraweeTextView) this.itemView
                .findViewById(com.avoscloud.leanchatlib.R.id.tv_chat_item_content);
        tipsView.setBackground(getBubbleBackground());
    }

}
