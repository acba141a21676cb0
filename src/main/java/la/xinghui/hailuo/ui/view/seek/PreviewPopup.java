/*
 * Shows a full-width, non-touchable panel window just above an anchor view, with a time label of
 * dragged time against total duration. show attaches the window with the anchor's window token,
 * after measuring the content against the screen size to place it. updateProgress rewrites the
 * text from a value on a 0..maxProgress scale plus the duration from setDuration. dismiss removes
 * the window. The showing flag guards these paths, so a repeated show or dismiss is ignored and
 * updates while hidden are dropped.
 */
package la.xinghui.hailuo.ui.view.seek;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class PreviewPopup {


    private final WindowManager windowManager;
    private long duration;
    private PreviewView previewView;
    private boolean showing;
    /**
     * Read once in the constructor; it sets the popup's width and caps its height.
     */
    Point screenSize = new Point();

    public PreviewPopup(Context context) {
        // The default scale is 10000: progress passed to updateProgress is read as a fraction of
        // 10000.
        this(context, 10000);
    }

    public PreviewPopup(Context context, int maxProgress) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        previewView = new PreviewView(context, maxProgress);
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        screenSize.set(display.widthPixels, display.heightPixels);
    }

    /**
     * Six flags are cleared and four set back, so the result never has WATCH_OUTSIDE_TOUCH or
     * ALT_FOCUSABLE_IM and always has the other four. Being neither touchable nor focusable, the
     * window leaves touches and focus to the window beneath it.
     */
    private int addPreviewFlags(int acc) {
        int flagsToClear = WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        flagsToClear |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        flagsToClear |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        flagsToClear |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        flagsToClear |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        flagsToClear |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        int flagsToSet = WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        flagsToSet |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        flagsToSet |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        flagsToSet |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return ((acc & ~flagsToClear) | flagsToSet);
    }

    /**
     * A panel window must be tied to an existing app window token, here the anchor's. The
     * MATCH_PARENT size is overwritten in updateLayoutParams.
     */
    private WindowManager.LayoutParams createLayoutParams(IBinder windowToken) {
        final WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = Gravity.TOP | Gravity.START;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags = addPreviewFlags(p.flags);
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = windowToken;
        p.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        return p;
    }

    private void addPreviewView(WindowManager.LayoutParams p) {
        windowManager.addView(previewView, p);
    }

    /**
     * A reused buffer for getLocationInWindow, which fills x and y.
     */
    private int[] anchorLocation = new int[2];

    private boolean isShowing() {
        return showing;
    }

    /**
     * Width is exactly the screen width and height at most the screen height; PreviewView then
     * reports its child's height.
     */
    private void measurePreview() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenSize.x, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenSize.y, View.MeasureSpec.AT_MOST);

        previewView.measure(widthSpec, heightSpec);
    }

    /**
     * The popup's bottom edge meets the anchor's top. For example, an anchor top at y 1500 and a
     * popup 255px high give p.y = 1245.
     */
    private void updateLayoutParams(View anchor, WindowManager.LayoutParams p) {
        measurePreview();
        int height = previewView.getMeasuredHeight();
        anchor.getLocationInWindow(anchorLocation);

        p.x = PixelUtils.dp2px(2); // 水平方向2dp
        p.y = anchorLocation[1] - height;
        p.width = screenSize.x;
        p.height = height;
    }

    /**
     * removeView runs only after a matching addView, and the flag is cleared first.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }

        showing = false;
        windowManager.removeView(previewView);
    }

    public void updateProgress(int progress) {
        if (!isShowing()) {
            return;
        }
        previewView.updateTimeText(progress);
    }

    /**
     * 设置总时长
     *
     * @param duration 单位为毫秒
     */
    public void setDuration(long duration) {
        // Read at each text update, so a change shows on the next drag update.
        this.duration = duration;
    }

    /**
     * If the anchor has no window token yet, for example when it is not attached, nothing is added
     * and the popup stays hidden.
     */
    public void show(View anchor) {
        if (isShowing()) {
            return;
        }

        IBinder windowToken = anchor.getWindowToken();
        if (windowToken != null) {
            final WindowManager.LayoutParams p = createLayoutParams(windowToken);
            p.gravity = Gravity.TOP | Gravity.START;
            updateLayoutParams(anchor, p);
            showing = true;
            addPreviewView(p);
        }
    }

    // Preview view to present progress update
    private class PreviewView extends FrameLayout {

        /**
         * timeText and contentView refer to the same TextView.
         */
        public TextView timeText;
        public View contentView;
        private int maxProgress;

        public PreviewView(Context context, int maxProgress) {
            super(context);
            this.maxProgress = maxProgress;

            // Configure appearance of time text.
            this.timeText = new TextView(context);
            this.timeText.setPadding(0, PixelUtils.dp2px(35),0, 0);
            // A fixed box 85dp high spanning the width; onMeasure reports this height as the
            // popup's height.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtils.dp2px(85), Gravity.CENTER_HORIZONTAL);
            this.timeText.setLayoutParams(layoutParams);
            contentView = timeText;
            // 半透明白色底
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f2ffffff"));
            this.timeText.setBackground(colorDrawable);
            this.timeText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // This replaces the 35dp top padding set above, so the text sits 5dp below the top of
            // its box.
            this.timeText.setPadding(0, PixelUtils.dp2px(5), 0, 0);
            this.timeText.setTextColor(context.getResources().getColor(R.color.primary));
            this.timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, PixelUtils.dp2px(38));

            addView(contentView);
        }

        public void updateTimeText(int progress) {
            // For example, duration 120000 ms and progress 2500 out of 10000 give 30000 ms as the
            // current time.
            String curTime = DateUtils.formatPlayerTime((long) (duration * (progress * 1.0f / maxProgress)));
            String fullTime = DateUtils.formatPlayerTime(duration);
            this.timeText.setText(String.format("%s / %s", curTime, fullTime));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Pins the single child to the top-left at its measured size.
            contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width comes from the spec (the screen width); height follows the child.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), contentView.getMeasuredHeight());
        }
    }
}
