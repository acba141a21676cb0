/*
 * A seek bar that paints a "current / total" time label sliding with the thumb, and shows a
 * PreviewPopup above itself while the user drags. It registers its own change listener in the
 * constructor to drive the popup, and passes every event on to the listener given through
 * setOnTextSeekBarChangeListener. The label is computed from duration and progress unless
 * setPreviewTime has supplied an explicit time.
 */
package la.xinghui.hailuo.ui.view.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DateUtils;

public class TextThumbSeekBar extends AppCompatSeekBar {

    private OnTextSeekBarChangeListener textListener;
    private long duration;
    private TextPaint textPaint;
    private Rect textBounds;
    private PreviewPopup previewPopup;
    /**
     * This is the bar's only SeekBar listener; replacing it with setOnSeekBarChangeListener would
     * stop both the popup and the forwarding to textListener.
     */
    private OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (textListener != null) {
                textListener.onProgressChanged(seekBar, progress, fromUser);
            }
            // Only user drags update the popup; progress set from code does not.
            if (fromUser) {
                previewPopup.updateProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            previewPopup.show(seekBar);
            if (textListener != null) {
                textListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            previewPopup.dismiss();
            if (textListener != null) {
                textListener.onStopTrackingTouch(seekBar);
            }
        }
    };
    // 时间和thumb的差距
    private int thumbMargin;
    // 外部指定的当前时间文本，为空时按进度计算
    private String customTimeText;

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        previewPopup = new PreviewPopup(context);
        setOnSeekBarChangeListener(seekBarChangeListener);
        thumbMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_medium);
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_20pt));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
    }

    /**
     * For example, duration 60000 ms with progress 50 of max 100 gives 30000 ms, followed by " / "
     * and the full time. Once customTimeText is set, it is used for every later draw.
     */
    private String buildTimeLabel() {
        String curTime = (customTimeText == null ? DateUtils.formatPlayerTime((long) (duration * (getProgress() * 1.0f / getMax())))
                : customTimeText);
        return curTime + " / " + DateUtils.formatPlayerTime(duration);
    }

    public void setPreviewTime(int progress, int previewTime) {
        setPreviewTimeAndProgress(progress, previewTime, true);
    }

    /**
     * postInvalidate schedules a redraw and may be called from a non-UI thread. With setProgress
     * false, only the label changes.
     */
    public void setPreviewTimeAndProgress(int progress, int previewTime, boolean setProgress) {
        customTimeText = DateUtils.formatPlayerTime(previewTime);
        postInvalidate();
        if (setProgress) {
            // super.setProgress reports fromUser as false, so the popup is not updated.
            super.setProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String timeText = buildTimeLabel();
        textPaint.getTextBounds(timeText, 0, timeText.length(), textBounds);
        int width = getWidth();
        // For example, width 1000, both paddings 20, thumb offset 0 and thumbMargin m: left = 20
        // and available = 960. Scale 0 gives x = 20 + m/2, scale 0.5 gives 500, and scale 1 gives
        // 980 - m/2, so the centered text leans inward at both ends.
        int left = getPaddingLeft() - getThumbOffset();
        int right = getPaddingRight() - getThumbOffset();
        int available = width - left - right;
        float scale = (float) getProgress() / (float) getMax();
        float x = left + available * scale + thumbMargin * (0.5f - scale);
        // A baseline at half the view height plus half the text height centers the text
        // vertically.
        float y = getHeight() / 2f + textBounds.height() / 2f;
        canvas.drawText(timeText, x, y, textPaint);
    }

    public void setOnTextSeekBarChangeListener(OnTextSeekBarChangeListener textListener) {
        this.textListener = textListener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        previewPopup.setDuration(duration);
        // Durations of at least one hour (3600000 ms) use the smaller text_18pt size; shorter ones
        // return to text_20pt.
        if (this.duration / 3600000L > 0) {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_18pt));
        } else {
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_20pt));
        }
    }

    public interface OnTextSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

}
