/*
 * Draws a header split into a red left shape and a blue right shape with a slanted gap of
 * separatorWidth between them. A white label sits 10 dp in from each outer edge, centred
 * vertically. Text size and label bounds are set once in the three-argument constructor, which the
 * two-argument one also reaches.
 */
package la.xinghui.hailuo.ui.view.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class VoteTitleView extends View {
    private int redColor = Color.parseColor("#d84644");
    private int blueColor = Color.parseColor("#5c8cdf");
    private int textColor = Color.WHITE;
    private Path path = new Path();
    private int separatorWidth = PixelUtils.dp2px(10);
    private String redLabel = "红方";
    private String blueLabel = "蓝方";
    private Paint paint;
    private Rect redBounds;
    private Rect blueBounds;


    public VoteTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        path.reset();
        path.moveTo(0, 0);
        // For width 400 and a 30 px separator, the left shape is (0,0), (170,0), (200,h), (0,h).
        // The right shape is (200,0), (400,0), (400,h), (230,h), which leaves a slanted band 30 px
        // wide between them.
        path.lineTo(width / 2 - separatorWidth, 0);
        path.lineTo(width / 2, height);
        path.lineTo(0, height);
        path.lineTo(0, 0);
        paint.setColor(redColor);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(width / 2, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(width / 2 + separatorWidth, height);
        path.lineTo(width / 2, 0);
        paint.setColor(blueColor);
        canvas.drawPath(path, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fw =fm.top;
        float fh=fm.bottom;
        // top is negative and bottom positive, so subtracting their average from half the height
        // centres the text box. For example, height 100, top -28 and bottom 7 give 60.
        int dy = (int) ((height / 2) - (fw / 2) - (fh/2));
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(redLabel, PixelUtils.dp2px(10),dy, paint);
        // The right label is right-aligned by subtracting its measured width from the inset edge.
        canvas.drawText(blueLabel, width - blueBounds.width() - PixelUtils.dp2px(10),dy, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public VoteTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_26pt));
        redBounds = new Rect();
        paint.getTextBounds(redLabel, 0, redLabel.length(), redBounds);
        blueBounds = new Rect();
        paint.getTextBounds(blueLabel, 0, blueLabel.length(), blueBounds);
        paint.setAntiAlias(true);

    }
}
