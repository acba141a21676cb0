/*
 * Binds the avatar strip of RTC lecture participants, where an optional placeholder item
 * (isAddBtn) acts as an add button. Full binds in convert set the role tag, connection badge,
 * volume icon and avatar. Binds that carry payloads go to partialUpdate, which refreshes only the
 * part named by the first payload flag. The lookup and count helpers scan the backing data list
 * and skip the placeholder where a real user is needed. Taps on avatars and on the placeholder go
 * to OnUserItemActionListener.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCUserView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

/**
 * RTC 讲座页用户操作区 Adapter。
 */
public class RtcPanelUserItemAdapter extends BaseRecvQuickAdapter<RTCUserView> {
    /**
     * RTC 用户操作区事件回调。
     */
    public interface OnUserItemActionListener {
        /**
         * 点击用户项时触发。
         *
         * @param item 当前用户数据。
         */
        void onUserItemClick(RTCUserView item);

        /**
         * 点击添加按钮时触发。
         */
        void onAddClick();
    }

    /**
     * While this is null, taps on avatars and on the add item have no effect.
     */
    private OnUserItemActionListener listener;

    protected RtcPanelUserItemAdapter(Context context) {
        // Starts with no data; several helpers check for null data before scanning.
        super(context, null, R.layout.alive_rtc_panel_user_item);
    }

    /**
     * 添加用户头像的占位按钮。
     */
    public void addAddButton() {
        RTCUserView userView = new RTCUserView();
        // Lookups for real users skip items by this flag.
        userView.isAddBtn = true;
        addItem(userView);
    }

    /**
     * 检查主持人是否就绪。
     *
     * @return 始终返回 true
     */
    public boolean isHostReady() {
        if (data == null) {
            return true;
        }
        for (RTCUserView rtcUserView : getData()) {
            if (!rtcUserView.isAddBtn && rtcUserView.isHost()) {
                return true;
            }
        }
        return true;
    }

    /**
     * 检查指定用户是否存在于当前列表中。
     *
     * @param userView 目标用户。
     * @return 是否已存在。
     */
    public boolean containsUser(RTCUserView userView) {
        if (data == null) {
            return false;
        }
        for (RTCUserView rtcUserView : getData()) {
            // Matches by userId among real users only; the placeholder is excluded.
            if (!rtcUserView.isAddBtn && rtcUserView.userId.equals(userView.userId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, RTCUserView item, int position) {
        SimpleDraweeView avatarView = viewHolder.getView(R.id.img_avatar);
        RoundTextView roleTag = viewHolder.getView(R.id.tv_tag);
        ImageView connectionStatus = viewHolder.getView(R.id.img_status);
        ImageView audioStatus = viewHolder.getView(R.id.img_audio_state);
        RoundTextView countTime = viewHolder.getView(R.id.tv_count_time);

        // The placeholder hides every status view. Its role tag is INVISIBLE rather than GONE, so
        // it keeps its space in the layout.
        if (item.isAddBtn) {
            countTime.setVisibility(View.GONE);
            audioStatus.setVisibility(View.GONE);
            roleTag.setVisibility(View.INVISIBLE);
            connectionStatus.setVisibility(View.GONE);
            avatarView.setImageResource(R.drawable.ic_video_add);
            avatarView.setOnClickListener(this::onAddButtonClick);
        } else {
            roleTag.setVisibility(View.VISIBLE);
            // Speaker takes priority over host, so an item that is both shows 主讲人; all other users
            // show their nickname.
            if (item.isSpeaker) {
                roleTag.setText("主讲人");
                roleTag.setRv_backgroundColor(context.getResources().getColor(R.color.app_theme_color));
                roleTag.setTextColor(context.getResources().getColor(R.color.Y8));
            } else if (item.isHost()) {
                roleTag.setText("主持人");
                roleTag.setRv_backgroundColor(context.getResources().getColor(R.color.Y23));
                roleTag.setTextColor(context.getResources().getColor(R.color.Y8));
            } else {
                roleTag.setText(item.nickname);
                roleTag.setRv_backgroundColor(context.getResources().getColor(R.color.Y20));
                roleTag.setTextColor(context.getResources().getColor(R.color.Y8));
            }

            // 连接状态：1 显示倒计时，2 显示失败
            if (item.connectStatus == 1) {
                countTime.setVisibility(View.VISIBLE);
                connectionStatus.setImageResource(R.drawable.svg_connect_ing);
                connectionStatus.setVisibility(View.VISIBLE);
                countTime.setText(item.countTime);
                countTime.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
            } else if (item.connectStatus == 2) {
                countTime.setVisibility(View.VISIBLE);
                connectionStatus.setImageResource(R.drawable.video_stop_small_pinned);
                connectionStatus.setVisibility(View.VISIBLE);
                countTime.setText("失败");
                countTime.setRv_backgroundColor(context.getResources().getColor(R.color.theme_color_red));
            } else {
                countTime.setVisibility(View.GONE);
                connectionStatus.setVisibility(View.GONE);
            }

            // The volume icon appears only above 50: a volume of 51 shows it, and 50 hides it.
            if (item.audioVolume <= 50) {
                audioStatus.setVisibility(View.GONE);
            } else {
                audioStatus.setVisibility(View.VISIBLE);
            }
            avatarView.setImageURI(item.avatar);

            // The click listener is rebound on every bind, so a recycled view reports its current
            // item.
            avatarView.setOnClickListener(v -> onItemViewClick(item, v));
        }
    }

    public void partialUpdate(BaseViewHolder viewHolder, RTCUserView item, int position, List<Object> payloads) {
        RoundTextView roleTag = viewHolder.getView(R.id.tv_tag);
        ImageView connectionStatus = viewHolder.getView(R.id.img_status);
        ImageView audioStatus = viewHolder.getView(R.id.img_audio_state);
        RoundTextView countTime = viewHolder.getView(R.id.tv_count_time);
        // Only the first payload is read, and it must be an Integer or the cast throws. Flags that
        // match no case change nothing.
        int flag = (int) payloads.get(0);
        // 14：倒计时，12：连接状态，11：音量
        switch (flag) {
            // Shows the count badge with the current countTime and leaves the status icon as it
            // is.
            case 14:
                countTime.setVisibility(View.VISIBLE);
                countTime.setText(item.countTime);
                countTime.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
                break;
            // Repeats the connection branch of convert, so a status change needs no full rebind.
            case 12:
                if (item.connectStatus == 1) {
                    connectionStatus.setImageResource(R.drawable.svg_connect_ing);
                    connectionStatus.setVisibility(View.VISIBLE);
                    countTime.setVisibility(View.VISIBLE);
                    countTime.setText(item.countTime);
                    countTime.setRv_backgroundColor(context.getResources().getColor(R.color.Y10));
                } else if (item.connectStatus == 2) {
                    connectionStatus.setImageResource(R.drawable.video_stop_small_pinned);
                    connectionStatus.setVisibility(View.VISIBLE);
                    countTime.setVisibility(View.VISIBLE);
                    countTime.setText("失败");
                    countTime.setRv_backgroundColor(context.getResources().getColor(R.color.theme_color_red));
                } else {
                    countTime.setVisibility(View.GONE);
                    connectionStatus.setVisibility(View.GONE);
                }
                break;
            case 11:
                // On a volume update the icon shows above 40: a volume of 41 shows it, and 40
                // hides it.
                if (item.audioVolume <= 40) {
                    audioStatus.setVisibility(View.GONE);
                } else {
                    audioStatus.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void onItemViewClick(RTCUserView userView, View v) {
        if (listener != null) {
            listener.onUserItemClick(userView);
        }
    }

    private void onAddButtonClick(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    /**
     * 根据 agoraId 查询列表位置。
     *
     * @param agoraId Agora 用户 ID。
     * @return 所在位置，不存在时返回 -1。
     */
    public int indexOfAgoraId(int agoraId) {
        // Scans every item, including the placeholder, and returns the first match; data must be
        // non-null here.
        for (int i = 0; i < data.size(); i++) {
            RTCUserView rtcUserView = data.get(i);
            if (rtcUserView.agoraId == agoraId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据 userId 查询列表位置。
     *
     * @param userId 目标用户 ID。
     * @return 所在位置，不存在时返回 -1。
     */
    public int indexOfUserId(String userId) {
        for (int i = 0; i < data.size(); i++) {
            RTCUserView rtcUserView = data.get(i);
            // equals is called on the argument, so items whose userId is null simply do not match.
            // The argument itself must not be null.
            if (userId.equals(rtcUserView.userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 判断当前列表是否已经存在添加按钮。
     *
     * @return 是否存在添加按钮项。
     */
    public boolean hasAddButton() {
        if (data == null) {
            return false;
        }
        for (RTCUserView rtcUserView : getData()) {
            if (rtcUserView.isAddBtn) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前列表是否只有添加按钮而没有真实用户。
     *
     * @return 是否只有添加按钮项。
     */
    public boolean hasOnlyAddButton() {
        // Null or empty data counts as holding only the placeholder, because no real user is
        // found.
        if (data == null) {
            return true;
        }
        for (RTCUserView rtcUserView : getData()) {
            if (!rtcUserView.isAddBtn) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i, @NonNull List<Object> list) {
        // An empty payload list means a full rebind. Otherwise the payloads are applied through
        // partialUpdate, and nothing happens if data is null.
        if (list.isEmpty()) {
            onBindViewHolder(baseViewHolder, i);
        } else {
            if (data != null) {
                RTCUserView rtcUserView = data.get(i);
                partialUpdate(baseViewHolder, rtcUserView, i, list);
            }
        }
    }

    public int countAudience() {
        if (data == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            RTCUserView item = data.get(i);
            // Counts real users who are not the host; a speaker counts unless also the host. For
            // example, host, speaker, guest and placeholder give 2.
            if (!item.isHost() && !item.isAddBtn) {
                count++;
            }
        }
        return count;
    }
}
