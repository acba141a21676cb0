/*
 * Each show method switches the overlay between three exclusive looks by toggling the icon and
 * action views, and every one makes the whole view visible, so callers need no separate
 * setVisibility call. Only the title is set in every mode; the other views keep their last content
 * while hidden.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.R;

/**
 * 显示视频播放状态：文本、图标或操作按钮
 */
public class LPlayerPlayStatusView extends ConstraintLayout {
    public LPlayerPlayStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private TextView titleView, actionView;
    private ImageView iconView;
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_player_status_view, this);
        titleView = findViewById(R.id.player_status_title);
        actionView = findViewById(R.id.player_status_action);
        iconView = findViewById(R.id.player_status_icon);
    }

    public void setOnRetryListener(OnClickListener listener) {
    }

    public void showImageStatus(String description, Drawable statusIcon) {
        setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        iconView.setImageDrawable(statusIcon);
        // The action view is hidden but keeps any click listener attached by an earlier
        // showActionStatus call.
        actionView.setVisibility(GONE);
        titleView.setText(description);
    }

    public void showTextStatus(String description) {
        this.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        actionView.setVisibility(GONE);
        titleView.setText(description);
    }

    public void showActionStatus(String description, String action,OnClickListener listener){
        this.setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        actionView.setVisibility(VISIBLE);
        titleView.setText(description);
        actionView.setText(action);
        // A null listener removes click handling from the action text.
        actionView.setOnClickListener(listener);
    }
}
