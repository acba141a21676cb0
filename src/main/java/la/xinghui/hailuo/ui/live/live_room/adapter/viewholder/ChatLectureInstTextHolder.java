/*
 * Row for lecture instant comments. bindData turns markdown links in the comment into text, then
 * prefixes a speaker name that opens the user's detail page when tapped, plus a host or guest
 * badge. Messages of any other class leave the view as it was last bound.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.leancloud.AVIMLectureInstantMessage;

import java.util.List;

import la.xinghui.hailuo.service.SpannableTextBuilder;

public class ChatLectureInstTextHolder extends BaseLiveRoomHolder {

    protected EmojiTextView contentView;

    public ChatLectureInstTextHolder(Context context, ViewGroup root, boolean liveMode) {
        super(context, root, liveMode);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private CharSequence buildSpeakerText(CharSequence comment, String speakerId) {
        SimpleUserView userView = getSpeaker(speakerId);
        String userName = userView == null ? getSenderName() : userView.name;
        SpannableTextBuilder textBuilder = new SpannableTextBuilder(comment);

        if (!TextUtils.isEmpty(userName)) {
            textBuilder.prependClickableText(userName + "：", getNameColor(), v -> onSpeakerClick
                    (speakerId, v));
            // Clickable spans only receive taps when the TextView uses LinkMovementMethod.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (isHost(speakerId)) {
            textBuilder.prependImage(1, getHostBadge());
        } else if (userView != null) {
            textBuilder.prependImage(1, getGuestBadge());
        }
        return textBuilder.getText();
    }

    private void onSpeakerClick(String speakerId, View v) {
        openUserDetail(speakerId);
    }

    //用于初始化每条消息的属性
    @Override
    public void bindData(List dataList, int position) {
        super.bindData(dataList, position);
        if (message instanceof AVIMLectureInstantMessage) {
            AVIMLectureInstantMessage instantMessage = (AVIMLectureInstantMessage) message;

            CharSequence contentStr = MarkDownLinkHelper.replace(getContext(), instantMessage
                    .getCommentContent(), contentView);
            contentView.setText(buildSpeakerText(contentStr, message.getFrom()));
            contentView.applyWebLinks();
            initViewLongClick(contentView, contentView);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Inflated without a parent and added to conventLayout by hand; contentView is then found
        // from itemView, which contains it.
        View itemView = View.inflate(getContext(), com.avoscloud.leanchatlib.R.layout
                .chat_item_live_inst_text_layout, null);
        conventLayout.addView(itemView);
        contentView = (EmojiTextView) this.itemView
                .findViewById(com.avoscloud.leanchatlib.R.id.tv_chat_item_content);
        contentView.setBackground(getBubbleBackground());
    }

}
