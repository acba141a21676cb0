/*
 * Shows a compact panel for a pending request in one of two states chosen by showPending from the
 * data's remain count. While some remain, the initiator's avatar sits in a horizontal list on a
 * translucent white background. Once none remain, a status icon with failure text sits on a tinted
 * background. showPending builds a new one-item adapter on each call. The panel intercepts every
 * touch, so its children never receive any.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.OverlapItemDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.ui.alive.RTCRecentPendingView;
import la.xinghui.hailuo.entity.ui.alive.RTCSimplyUserView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;

public class RtcSmallPanelView extends ConstraintLayout {
    private Context context;
    private ImageView statusIcon;
    private RoundConstrainLayout panelBackground;
    private TextView statusText;
    private RecyclerView avatarList;

    public RtcSmallPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtcSmallPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.alive_rtc_small, this);
        panelBackground = findViewById(R.id.alive_rtc_small_layout);
        avatarList = findViewById(R.id.alive_rtc_small_icon_list);
        avatarList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A negative spacing of 18 dp makes adjacent avatars overlap in the horizontal list.
        avatarList.addItemDecoration(new OverlapItemDecoration(-PixelUtils.dp2px(18)));
        statusIcon = findViewById(R.id.alive_rtc_small_status_iv);
        statusText = findViewById(R.id.alive_rtc_small_status_text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture to this panel's own touch handling instead of the
        // list or other children.
        return true;
    }

    public void showPending(RTCRecentPendingView pendingView) {
        // A remain count of zero or less selects the failure state and hides the avatar list.
        if (pendingView.remain <= 0) {
            panelBackground.setRv_backgroundColor(0x4DE02020);
            avatarList.setVisibility(GONE);
            statusIcon.setVisibility(VISIBLE);
            statusText.setText("连麦失败");
        } else {
            panelBackground.setRv_backgroundColor(getResources().getColor(R.color.white_30alpha));
            avatarList.setVisibility(VISIBLE);
            List<RTCSimplyUserView> users = new ArrayList<>();
            // Only the initiator is listed, and the new adapter replaces any previous one.
            users.add(pendingView.initiator);
            avatarList.setAdapter(new SmallPanelAdapter(context, users));
            statusIcon.setVisibility(GONE);
            statusText.setText("连麦申请");
        }
        // Both states clear the status text's compound drawables and use the same text color.
        statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        statusText.setTextColor(getResources().getColor(R.color.color_00BFA5));
    }

    private static class SmallPanelAdapter extends BaseRecvQuickAdapter<RTCSimplyUserView> {
        public SmallPanelAdapter(Context context, List<RTCSimplyUserView> data) {
            super(context, data, R.layout.alive_rtc_small_item);
        }

        @Override
        public void convert(BaseViewHolder holder, RTCSimplyUserView item, int position) {
            // Each row only loads the user's avatar into its image.
            holder.loadImage(R.id.alive_rtc_small_icon, item.avatar);
        }
    }
}
