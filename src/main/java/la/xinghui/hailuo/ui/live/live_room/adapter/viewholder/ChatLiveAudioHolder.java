/*
 * Row for audio messages in the live room. Each one is shown as the fixed label "[音频]" in the
 * reply highlight colour, preceded by the speaker's name and a host or guest badge. Other message
 * classes leave the view text as last bound.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.emoji.EmojiTextView;
import com.avoscloud.leanchatlib.entity.lecture.SimpleUserView;

import java.util.List;

import la.xinghui.hailuo.service.SpannableTextBuilder;

public class ChatLiveAudioHolder extends BaseLiveRoomHolder {

    protected EmojiTextView contentView;

    public ChatLiveAudioHolder(Context context, ViewGroup root, boolean liveMode) {
        super(context, root, liveMode);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private CharSequence buildSpeakerText(CharSequence comment, String speakerId) {
        SimpleUserView userView = getSpeaker(speakerId);
        String userName = userView == null ? getSenderName() : userView.name;
        SpannableTextBuilder textBuilder = new SpannableTextBuilder();

        textBuilder.prependColoredText(comment, getContext().getResources().getColor(R.color
                .reply_hl_color));

        if (!TextUtils.isEmpty(userName)) {
            textBuilder.prependText("：");
            textBuilder.prependColoredText(userName, getContext().getResources().getColor(la
                    .xinghui.hailuo.R.color.T6));
        }

        if (isHost(speakerId)) {
            textBuilder.prependImage(1, getHostBadge());
        } else if (userView != null) {
            textBuilder.prependImage(1, getGuestBadge());
        }
        return textBuilder.getText();
    }

    @Override
    public void bindData(List dataList, int position) {
        super.bindData(dataList, position);

        if (message instanceof AVIMAudioMessage) {
            CharSequence audioTag = "[音频]";
            contentView.setText(buildSpeakerText(audioTag, message.getFrom()));
            initViewLongClick(contentView, contentView);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Reuses the instant-text layout; the content view is found through itemView after being
        // added to conventLayout.
        View itemView = View.inflate(getContext(), com.avoscloud.leanchatlib.R.layout
                .chat_item_live_inst_text_layout, null);
        conventLayout.addView(itemView);
        contentView = (EmojiTextView) this.itemView
                .findViewById(com.avoscloud.leanchatlib.R.id.tv_chat_item_content);
        contentView.setBackground(getBubbleBackground());
    }

}
