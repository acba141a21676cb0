/*
 * Renders a live-room gift message as text with the gift icon drawn inline. bindData casts the
 * bound message to a gift message. When the message carries a gift entity, bindData passes the
 * entity's icon URL, the message text and the gift name to buildGiftText. buildGiftText inserts a
 * five-character placeholder and covers it with an 18dp image span. Without an entity, the plain
 * message text is shown. initView must run before bindData, because it inflates the gift layout
 * into the shared content container and finds the text view that bindData writes to.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureGiftMessage;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.richtext.DraweeSpan;
import com.avoscloud.leanchatlib.view.richtext.DraweeTextView;

import java.util.List;

/**
 * 直播间礼物消息头
 */
public class ChatLiveGiftHolder extends BaseLiveRoomHolder {
    private DraweeTextView giftTextView;

    public ChatLiveGiftHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    /**
     * Places the icon right after the last occurrence of the gift name, or at the very start when
     * the name is not found. For example, text "sent Rose" with name "Rose" gives index 5, so
     * "[img]" is inserted at 9 and the span covers 9 to 14. A null or empty name gives index 0,
     * which counts as found, so the placeholder also lands at 0.
     */
    private CharSequence buildGiftText(String giftUrl, String giftText, String giftName) {
        if (giftName == null) {
            giftName = "";
        }
        int index = TextUtils.isEmpty(giftName) ? 0 : giftText.lastIndexOf(giftName);
        int spanStartIndex, spanEndIndex;
        SpannableStringBuilder spannableString = new SpannableStringBuilder(giftText);
        if (index == -1) {
            spanStartIndex = 0;
            spanEndIndex = spanStartIndex + 5;
            spannableString.insert(spanStartIndex, "[img]");

        } else {
            spanStartIndex = index + giftName.length();
            spanEndIndex = spanStartIndex + 5;
            spannableString.insert(spanStartIndex, "[img]");
        }
        DraweeSpan span = new DraweeSpan.Builder(giftUrl)
                .setLayout(PixelUtils.dp2px(18), PixelUtils.dp2px(18))
                .build();
        // The span covers exactly the five inserted placeholder characters, so the icon takes
        // their place rather than any of the gift text.
        spannableString.setSpan(span, spanStartIndex, spanEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
        AVIMLectureGiftMessage msg = (AVIMLectureGiftMessage) message;
        AVIMLectureGiftMessage.GiftEntity entity = msg.getGiftEntity();
        if (entity == null) {
            giftTextView.setText(msg.getText());
        } else {
            CharSequence text = buildGiftText(entity.icon, msg.getText(), entity.name);
            giftTextView.setText(text);
        }
    }

    @Override
    public void initView() {
        super.initView();
        View.inflate(getContext(), R.layout.chat_live_room_gift_text_msg, conventLayout);
        giftTextView = itemView.findViewById(R.id.text_content_tv);
        giftTextView.setBackground(getBubbleBackground());
    }
}
