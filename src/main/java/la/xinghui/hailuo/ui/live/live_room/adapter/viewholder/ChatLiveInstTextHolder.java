/*
 * Shows an instant comment in the live room as one piece of text: speaker badge, clickable speaker
 * name, then the comment. bindData first turns markdown links in the comment into spans with
 * MarkDownLinkHelper. buildText then prepends the name and badge. Web links are applied to the
 * finished text. initView must already have attached the layout and found messageText.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLiveInstantMessage;

import java.util.List;

import la.xinghui.hailuo.service.SpannableTextBuilder;

public class ChatLiveInstTextHolder extends BaseLiveRoomHolder {
    protected EmojiTextView messageText;

    public ChatLiveInstTextHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private CharSequence buildText(CharSequence text, String sender) {
        SimpleUserView simpleUserView = getSpeaker(sender);
        String name;
        if (simpleUserView == null) {
            name = getSenderName();
        } else {
            name = simpleUserView.name;
        }
        SpannableTextBuilder builder = new SpannableTextBuilder(text);
        if (!TextUtils.isEmpty(name)) {
            builder.prependClickableText(name + "：", getNameColor(),
                    view -> onSpeakerClick(sender, view));
            // LinkMovementMethod lets the clickable name span receive taps. It is set only when a
            // name exists.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (isHost(sender)) {
            builder.prependImage(1, getHostBadge());
        } else if (simpleUserView != null) {
            builder.prependImage(1, getGuestBadge());
        }
        return builder.getText();
    }

    /**
     * 点击Speaker名字打开主页
     *
     * @param sender 发送者
     * @param v      点击的view
     */
    private void onSpeakerClick(String sender, View v) {
        openUserDetail(sender);
    }

    @Override
    public void bindData(List list, int position) {
        super.bindData(list, position);
        // Only instant-comment messages are rendered; any other type leaves the text view as it
        // was last bound.
        if (message instanceof AVIMLiveInstantMessage) {
            AVIMLiveInstantMessage commentMsg = (AVIMLiveInstantMessage) message;
            CharSequence text = MarkDownLinkHelper.replace(getContext(), commentMsg.getCommentContent(), messageText);
            text = buildText(text, message.getFrom());
            messageText.setText(text);
            messageText.applyWebLinks();
            initViewLongClick(messageText, messageText);
        }
    }

    @Override
    public void initView() {
        super.initView();
        View view = View.inflate(getContext(), R.layout.chat_live_room_instant_text_msg, null);
        conventLayout.addView(view);
        messageText = itemView.findViewById(R.id.text_content_tv);
        messageText.setBackground(getBubbleBackground());
    }
}
