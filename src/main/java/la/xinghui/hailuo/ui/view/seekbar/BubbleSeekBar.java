/*
 * A seek bar that shows a bubble above the thumb while the user drags, with the time that matches
 * the current progress, scaled by the duration given to setDuration. It registers its own seek bar
 * listener. That listener shows the bubble when a drag starts, hides it when the drag stops, and
 * forwards each event to an optional OnBubbleSeekBarChangeListener.
 */
package la.xinghui.hailuo.ui.view.seekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.avoscloud.leanchatlib.utils.DateUtils;

public class BubbleSeekBar extends AppCompatSeekBar {
    private BubbleIndicator bubble;
    private OnBubbleSeekBarChangeListener changeListener;
    /**
     * Set only through setThumb. The drag handlers read its bounds to place the bubble, so a thumb
     * must be set before any drag.
     */
    private Drawable thumb;
    /**
     * Treated as milliseconds, because the scaled value goes to a milliseconds formatter. It stays
     * 0 until setDuration is called, and then every position shows as zero.
     */
    private int duration;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubble = new BubbleIndicator(context);
        // The listener field initializer has already run after super(), so a non-null listener is
        // registered here. Callers should use setOnBubbleSeekBarChangeListener, because
        // setOnSeekBarChangeListener would replace this wiring.
        setOnSeekBarChangeListener(seekBarChangeListener);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            bubble.hide();
            if (null != changeListener) {
                changeListener.onStopTracking(seekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            bubble.show(seekBar, thumb.getBounds());
            if (null != changeListener) {
                changeListener.onStartTracking(seekBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (null != changeListener) {
                changeListener.onProgressChanged(seekBar, progress, fromUser);
            }
            // Only user drags move the bubble; progress set from code is just forwarded. For
            // example, duration 60000 with progress 25 of max 100 gives 15000 ms.
            if (fromUser) {
                // Shows the time position matching the progress above the thumb
                bubble.update(thumb.getBounds(), DateUtils.milliSecondsToFormatTimeString(
                        (long) (duration * ((float) progress/(float) seekBar.getMax()))));
            }
        }
    };

    /**
     * Takes the time bubble away, as when a drag ends.
     */
    public void hideIndicator() {
        bubble.hide();
    }

    public void setOnBubbleSeekBarChangeListener(OnBubbleSeekBarChangeListener onBubbleSeekBarChangeListener) {
        this.changeListener = onBubbleSeekBarChangeListener;
    }

    public interface OnBubbleSeekBarChangeListener {
        void onStopTracking(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTracking(SeekBar seekBar);
    }
}
