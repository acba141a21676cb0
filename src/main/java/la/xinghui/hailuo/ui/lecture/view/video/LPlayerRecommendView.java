/*
 * Shows a recommended further-reading item after playback, with a link button that opens the
 * item's URL and replay and share buttons forwarded to host listeners. Because the layout differs
 * by orientation, a configuration change discards the child views and inflates the matching
 * layout, then rewires the buttons and rebinds the saved reading item. The view fields are
 * therefore reassigned on each rotation, while the listener fields survive it.
 */
package la.xinghui.hailuo.ui.lecture.view.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.SysUtils;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.lecture.FurtherReadingView;

public class LPlayerRecommendView extends ConstraintLayout {

    public LPlayerRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, R.layout.layout_player_recommend);
    }

    private TextView titleView;
    private View linkButton;
    private View retryButton;
    private View shareButton;

    /**
     * Shared by construction and rotation: it looks up all four views in the given layout, which
     * must contain every one of these ids, and attaches the replay and share handlers.
     */
    private void initView(Context context, int layout) {
        LayoutInflater.from(context).inflate(layout, this);
        titleView = findViewById(R.id.recommend_reading_title);
        linkButton = findViewById(R.id.recommend_reading_link);
        retryButton = findViewById(R.id.replay_btn);
        shareButton = findViewById(R.id.share_btn);

        retryButton.setOnClickListener(v -> onRetryClicked(v));
        shareButton.setOnClickListener(v -> onShareClicked(v));
    }

    private OnClickListener retryListener;

    private void onRetryClicked(View view) {
        if (retryListener != null) {
            retryListener.onClick(view);
        }
    }

    private OnClickListener shareListener;

    private void onShareClicked(View view) {
        if (shareListener != null) {
            shareListener.onClick(view);
        }
    }

    /**
     * Kept so the item can be bound again after rotation, when the freshly inflated title and link
     * views start empty.
     */
    private FurtherReadingView readingItem;

    private void openLink(FurtherReadingView furtherReadingView, View view) {
        // The URL is handed to a system intent helper; the view argument plays no part.
        SysUtils.sendUrlIntent(getContext(), furtherReadingView.url);
    }

    /**
     * Stores the item, sets its title and replaces the link handler; calling it again with another
     * item replaces all three.
     */
    public void bindReading(FurtherReadingView furtherReading) {
        readingItem = furtherReading;
        titleView.setText(furtherReading.title);
        linkButton.setOnClickListener(v -> openLink(furtherReading, v));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Removes the old layout before inflating the new one; without this both layouts would
        // stack inside this constraint layout.
        removeAllViews();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            initView(getContext(), R.layout.layout_player_reading_land);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            initView(getContext(), R.layout.layout_player_recommend);
        }
        // Rebinds only when an item was set before the change, so a rotation before bindReading
        // leaves the title from the layout.
        if(readingItem!=null){
            bindReading(readingItem);
        }
    }

    public void setOnRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void setOnShareListener(OnClickListener listener) {
        shareListener = listener;
    }
}
