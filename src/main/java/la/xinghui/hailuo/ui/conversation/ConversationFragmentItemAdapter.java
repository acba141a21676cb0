package la.xinghui.hailuo.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.emoji.EmojiconTextView;
import com.avoscloud.leanchatlib.helper.ConversationHelper;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.Constants;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.chat.ChatRoomActivity;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.repository.entity.Chapter;

/**
 * Adapter for the recent-conversation list. Chapter fields are reused here: bookId is passed as
 * the conversation id, title as a user id, volumeName as the avatar key, url as a display name,
 * index as the unread count and slug as the last-message text.
 */
public class ConversationFragmentItemAdapter extends BaseRecycerViewAdapter<Chapter> {

    public ConversationFragmentItemAdapter(Context context, List<Chapter> data) {
        super(context, data);
    }

    private void openChatRoom(Chapter conversationRecent, View v) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.CONVERSATION_ID, conversationRecent.getBookId());
        context.startActivity(intent);
    }

    private void openUserDetail(Chapter conversationRecent, View v) {
        Utils.goToUserDetailByUserId(context, conversationRecent.getTitle());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Chapter conversationRecent = data.get(position);
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // A null avatar key falls back to the default avatar. The recycled view's previous image
        // is replaced either way.
        if (conversationRecent.getVolumeName() == null){
            childViewHolder.ivRecentAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
        }else {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, childViewHolder.ivRecentAvatar).addUserAvatarUrl(conversationRecent.getVolumeName()).display();
        }
        // The downloaded flag decides what an avatar tap does: open the chat itself, or open the
        // profile of the user id held in title.
        if (conversationRecent.getDownloaded()) {
            childViewHolder.ivRecentAvatar.setOnClickListener((view) -> openChatRoom(conversationRecent, view));
        } else {
            childViewHolder.ivRecentAvatar.setOnClickListener((view) -> openUserDetail(conversationRecent, view));
        }
        // The VIP badge is always hidden in this list.
        childViewHolder.imgVip.setVisibility(View.GONE);
        // A null or empty custom name falls back to the name derived from the conversation id.
        if (conversationRecent.getUrl() != null && !conversationRecent.getUrl().isEmpty()) {
            childViewHolder.userNameText.setText(conversationRecent.getUrl());
        } else {
            childViewHolder.userNameText.setText(ConversationHelper.nameOfConversation(conversationRecent.getBookId()));
        }
        // The badge is updated only when an unread count is present.
        if (conversationRecent.getIndex() != null) {
            int unreadCount = conversationRecent.getIndex().intValue();
            UiUtils.setBadgeCountOrHide(childViewHolder.recentUnread, unreadCount, false);
        }
        // updatedTime is unboxed, so every row must carry a non-null time.
        childViewHolder.recentTimeText.setText(DateUtils.fromToday(conversationRecent.getUpdatedTime().longValue()));
        // Markdown links are resolved against the row's text view, but only the plain string is
        // shown and the movement method is cleared. The row therefore has no clickable links, and
        // a tap on the text reaches the item listener.
        CharSequence content = MarkDownLinkHelper.replace(context, conversationRecent.getSlug(), childViewHolder.recentMsgText);
        childViewHolder.recentMsgText.setMovementMethod(null);
        childViewHolder.recentMsgText.setText(content.toString());

        // A tap on the row always opens the chat, whatever the avatar tap does.
        childViewHolder.itemView.setOnClickListener((view) -> openChatRoomOnItemClick(conversationRecent,view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the row's root element are not
        // applied.
        View convertView = inflater.inflate(2131558718, null);
        return new ChildViewHolder(convertView);
    }

    private void openChatRoomOnItemClick(Chapter conversationRecent, View v) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra(Constants.CONVERSATION_ID, conversationRecent.getBookId());
        context.startActivity(intent);
    }

    /**
     * Row holder whose fields ButterKnife fills in the constructor. Every bound id must exist in
     * the row layout.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivRecentAvatar)
        SimpleDraweeView ivRecentAvatar;
        @BindView(R.id.recentUnread)
        TextView recentUnread;
        @BindView(R.id.userNameText)
        TextView userNameText;
        @BindView(R.id.recentMsgText)
        EmojiconTextView recentMsgText;
        @BindView(R.id.recentTimeText)
        TextView recentTimeText;
        @BindView(R.id.imgVip)
        ImageView imgVip;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
