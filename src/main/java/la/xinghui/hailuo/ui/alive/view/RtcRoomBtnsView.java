/*
 * Shows a live room's button strip and forwards taps on the end, mute and expand buttons to a
 * single RoomBtnsActionListener. The room-number block appears only for a non-empty number. End
 * and mute buttons fade in over 300 ms and vanish at once when hidden. The expand button is either
 * shown at its narrow 30 dp width straight away, or shrunk to it by startAutoShrink. After a delay
 * that method animates the button from 98 dp down to 30 dp while the hint collapses and fades.
 * Once a shrink completes, shrinkEnabled stays false and later calls skip the animation. minimize
 * and startAutoShrink set the flag that isMinimized reports.
 */
package la.xinghui.hailuo.ui.alive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;

import com.avoscloud.leanchatlib.R;

public class RtcRoomBtnsView extends ConstraintLayout {
    private TextView roomNumText;
    private RoundLinearLayout roomNumLayout;
    private RoundLinearLayout endButton;
    private RoundLinearLayout muteButton;
    private TextView hintText;
    private RoundConstrainLayout expandButton;
    private RoomBtnsActionListener actionListener;
    /**
     * Read only by isMinimized; minimize sets it and hides the expand button, and startAutoShrink
     * clears it.
     */
    private boolean minimized;
    /**
     * Cleared when the width animation ends, so later startAutoShrink calls show the button
     * without animating.
     */
    private boolean shrinkEnabled = true;

    public RtcRoomBtnsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.alive_anchor_buttons, this);
        roomNumText = findViewById(R.id.alive_anchor_roomNumText);
        roomNumLayout = findViewById(R.id.alive_anchor_roomNumLayout);
        ImageView anchorOpen = findViewById(R.id.alive_anchor_iv);
        hintText = findViewById(R.id.alive_anchor_hintText);
        expandButton = findViewById(R.id.alive_anchor_openOrCloseB);
        endButton = findViewById(R.id.alive_anchor_endLiveB);
        muteButton = findViewById(R.id.alive_anchor_microB);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while no listener is set; the end and mute handlers follow the
                // same rule.
                if (actionListener != null) {
                    actionListener.onExpandClick();
                }
            }
        });
        endButton.setOnClickListener(this::onEndClick);
        muteButton.setOnClickListener(this::onMuteClick);
    }

    private void onEndClick(View view) {
        if (actionListener != null) {
            actionListener.onEndClick();
        }
    }

    private void onMuteClick(View view) {
        if (actionListener != null) {
            actionListener.onMuteClick();
        }
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void showEndButton() {
        endButton.setVisibility(VISIBLE);
        // Alpha is reset to zero first, so a repeated call replays the fade from transparent.
        endButton.setAlpha(0f);
        endButton.animate().alpha(1f).setDuration(300).start();
    }

    public void hideEndButton() {
        endButton.setVisibility(GONE);
    }

    public void showMuteButton() {
        muteButton.setVisibility(VISIBLE);
        muteButton.setAlpha(0f);
        muteButton.animate().alpha(1f).setDuration(300).start();
    }

    public void hideMuteButton() {
        // Cancelling first stops a running fade-in from continuing on the hidden button.
        muteButton.animate().cancel();
        muteButton.setVisibility(GONE);
    }


    public void setOnBtnsActionListener(RoomBtnsActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setRoomNum(String roomNum) {
        // A null or empty number hides the whole room-number layout.
        if (TextUtils.isEmpty(roomNum)) {
            roomNumLayout.setVisibility(GONE);
        } else {
            roomNumLayout.setVisibility(VISIBLE);
            roomNumText.setText(roomNum);
        }
    }

    public void showExpandButton() {
        hintText.setVisibility(GONE);
        expandButton.setVisibility(VISIBLE);
        ((MarginLayoutParams) expandButton.getLayoutParams()).width = PixelUtils.dp2px(30.0f);
        expandButton.setAlpha(0f);
        expandButton.animate().alpha(1f).setDuration(300).start();
    }

    public void minimize() {
        minimized = true;
        expandButton.setVisibility(GONE);
    }

    public void startAutoShrink() {
        minimized = false;
        expandButton.setVisibility(VISIBLE);
        if (!shrinkEnabled) {
            return;
        }
        if (expandButton.getVisibility() == VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            // After a 1500 ms delay, the hint's horizontal scale runs to zero over 1000 ms and its
            // alpha over 300 ms, together with the width change, all under accelerate-decelerate
            // easing.
            animatorSet.setStartDelay(1500);
            ObjectAnimator hide1 = ObjectAnimator.ofFloat(hintText, View.SCALE_X, 0).setDuration(1000);
            ObjectAnimator hide2 = ObjectAnimator.ofFloat(hintText, View.ALPHA, 0).setDuration(300);
            hide2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hint becomes GONE once its fade ends.
                    hintText.setVisibility(GONE);
                }
            });
            // Each frame writes the current value, from 98 dp down to 30 dp, into the button width
            // through applyExpandWidth.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(PixelUtils.dp2px(98.0f),
                    PixelUtils.dp2px(30.0f)).setDuration(1000);
            valueAnimator.addUpdateListener(this::applyExpandWidth);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    shrinkEnabled = false;
                }
            });
            animatorSet.playTogether(hide1, hide2, valueAnimator);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    private void applyExpandWidth(ValueAnimator animation) {
        ((MarginLayoutParams) expandButton.getLayoutParams()).width =
                (int) animation.getAnimatedValue();
        // Writing the width field alone does not lay the view out again, so a layout pass is
        // requested for each frame.
        expandButton.requestLayout();
    }

    public interface RoomBtnsActionListener {
        void onEndClick();

        void onMuteClick();

        void onExpandClick();
    }
}
