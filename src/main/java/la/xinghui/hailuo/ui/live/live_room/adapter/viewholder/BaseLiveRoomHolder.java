/*
 * Base view holder for the live-room rows. It inflates a shared row layout, marks the row as
 * left-side and live, and picks a plain or highlighted bubble from the flag it is given. It also
 * hides the time view and sends long-press replies to the adapter's ReplyListener. Subclasses
 * override initView to add their own content into conventLayout, and use the badge, name colour,
 * sender name and user-detail helpers when binding.
 */
package la.xinghui.hailuo.ui.live.live_room.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.MessageHelper;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;

import java.util.List;

import la.xinghui.hailuo.ui.live.live_room.adapter.ChatMsgItemAdapter;

public class BaseLiveRoomHolder extends ChatItemHolder {

    protected boolean highlighted;

    public BaseLiveRoomHolder(Context context, ViewGroup root, boolean highlightSender) {
        super(context, root, com.avoscloud.leanchatlib.R.layout.chat_item_base_live_room_layout);
        isLeft = true;
        isLive = true;
        // Must be assigned before initView, because subclass initView calls getBubbleBackground.
        // initView runs inside this constructor, before subclass field initializers, so any
        // subclass field set there must have no initializer or it is reset afterwards.
        highlighted = highlightSender;
        initView();
    }

    @Override
    public void bindData(List dataList, int position) {
        super.bindData(dataList, position);
    }

    @Override
    protected void replyItem() {
        // The cast assumes the holder was created by ChatMsgItemAdapter; without a listener the
        // reply is dropped.
        ChatMsgItemAdapter mAdapter = (ChatMsgItemAdapter) messageItemAdapter;
        if (mAdapter.getReplyListener() != null) {
            mAdapter.getReplyListener().onReply(message);
        }
    }

    public Drawable getBubbleBackground() {
        if (highlighted) {
            return ContextCompat.getDrawable(getContext(), com.avoscloud.leanchatlib.R.drawable
                    .chat_live_room_highlight_bg);
        } else {
            return ContextCompat.getDrawable(getContext(), com.avoscloud.leanchatlib.R.drawable.chat_live_room_bg);
        }
    }

    @Override
    protected boolean isShowReplyWhenLongClick() {
        return true;
    }

    @Override
    protected void setTimeTextView() {
        timeView.setVisibility(View.GONE);
    }

    /**
     * A drawable inside text is drawn at its bounds, so each badge gets a fixed size: 30×14 dp
     * here, 26×14 dp for guest and 38×14 dp for question. A missing drawable is returned as null.
     */
    protected Drawable getHostBadge() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), com.avoscloud.leanchatlib.R.drawable.lecture_host_icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, PixelUtils.dp2px(30), PixelUtils.dp2px(14));
        }
        return drawable;
    }

    protected Drawable getGuestBadge() {
        Drawable drawable = ContextCompat.getDrawable(getContext(),
                com.avoscloud.leanchatlib.R.drawable.lecture_guest_icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, PixelUtils.dp2px(26), PixelUtils.dp2px(14));
        }
        return drawable;
    }

    protected Drawable getQuestionBadge() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), com.avoscloud.leanchatlib.R.drawable
                .lecture_question_icon);
        if (drawable != null) {
            drawable.setBounds(0, 0, PixelUtils.dp2px(38), PixelUtils.dp2px(14));
        }
        return drawable;
    }

    protected int getNameColor() {
        return getContext().getResources().getColor(R.color.Y19);
    }

    /**
     * Never returns null: an unknown name becomes an empty string, which callers treat as no name.
     */
    protected String getSenderName() {
        String name = MessageHelper.getUserName(message);
        return name == null ? "" : name;
    }

    protected void openUserDetail(String userId) {
        if (!android.text.TextUtils.isEmpty(userId))
            Utils.goToUserDetailByUserId(getContext(), userId);
    }
}
