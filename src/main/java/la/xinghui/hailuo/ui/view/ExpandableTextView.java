/*
 * A vertical layout that shows text at a fixed collapsed height of maxLines lines and, when the
 * text is longer, an icon that animates it open to its full line count and back. The constructor
 * reads styled attributes and calls initViews, which builds the text view and, if expanding is
 * allowed, the icon. setContentText fills the text and posts checkLineCount, which runs after
 * layout and decides whether the icon is needed. Clicks on the icon go through onClick to
 * toggleExpand, which flips the expanded flag and resizes the text view. setAbleExpand only takes
 * effect before these calls.
 */
package la.xinghui.hailuo.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private TextView contentView;

    private CharSequence contentText;
    private float textSize;
    private int textColor;
    /**
     * Collapsed height in lines. It is also the ellipsized line limit when expanding is off.
     */
    private int maxLines; // the origin displaying lines
    private int lineSpacing;
    /**
     * The full line count measured by checkLineCount. It is used as the expanded height in lines.
     */
    private int totalLines = 0; // the integral lines
    private boolean animated; // whether expanding and collapsing are animated
    private int animDuration; // the duration of animation
    private boolean ableExpand = true;

    private Drawable expandIconDrawable;

    private ImageView expandIcon; // the indicator icon that toggles expanding

    private boolean expanded = false; // whether the content view is currently expanded

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        // attribute indices of the app's ExpandableTextView styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, la.xinghui.hailuo.R.styleable.ExpandableTextView);
        // Defaults are black text, 15dp size, 5 lines, 3dp extra spacing, animation on and 100 ms
        // duration.
        textColor = typedArray.getColor(1, Color.BLACK);
        textSize = typedArray.getDimension(2, dpToPx(15));
        maxLines = typedArray.getInt(6, 5);
        lineSpacing = typedArray.getDimensionPixelSize(5, PixelUtils.dp2px(3f));
        contentText = typedArray.getString(7);
        animated = typedArray.getBoolean(4, true);
        animDuration = typedArray.getInt(0, 100);
        expandIconDrawable = typedArray.getDrawable(3);
        typedArray.recycle();
        initViews(context);

    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel. For example, 15dp at density 2.75 is 41.25 + 0.5 =
        // 41.75, which truncates to 41.
        return (int) (dp * density + 0.5);
    }

    @SuppressWarnings("NewApi")
    private void initViews(Context context) {
        // The null checks make this build each child only once.
        if (contentView == null) {
            contentView = new TextView(context);
            if (contentText != null) {
                contentView.setText(contentText);
            }
            contentView.setTextColor(textColor);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Spacing is set before getLineHeight is read below, so the collapsed height includes
            // the extra spacing for each line.
            contentView.setLineSpacing(lineSpacing, 1);
            //设置文本原始高度
            LayoutParams params;
            if (ableExpand) {
                // The height is fixed to maxLines lines, not capped by setMaxLines, so the text
                // can be resized smoothly by the height animation.
                params = new LayoutParams(LayoutParams.MATCH_PARENT, contentView.getLineHeight() *  maxLines);
            } else {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            contentView.setLayoutParams(params);
            addView(contentView);
        }
        if (ableExpand) {
            if (expandIcon == null) {
                expandIcon = new ImageView(context);
                if (expandIconDrawable != null) {
                    expandIcon.setImageDrawable(expandIconDrawable);
                } else {
                    expandIcon.setImageResource(R.drawable.expand_icon);
                }
                LayoutParams iconParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                iconParams.gravity = Gravity.CENTER;
                iconParams.topMargin = PixelUtils.dp2px(5f);
                addView(expandIcon, iconParams);
                expandIcon.setOnClickListener(this);
            }
        } else {
            // Without the icon, long text is cut at maxLines and ends with an ellipsis.
            contentView.setMaxLines(maxLines);
            // 以省略号结尾
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setAbleExpand(boolean ableExpand) {
        this.ableExpand = ableExpand;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = contentText;

        if (ableExpand) {
            contentView.setText(contentText);
            contentView.getLayoutParams().height = contentView.getLineHeight() * maxLines;
            //完全展开
            contentView.setMaxLines(Integer.MAX_VALUE);
            // The count is only valid after layout, hence post instead of a direct call.
            post(() -> checkLineCount());
        } else {
            if (expandIcon != null) {
                expandIcon.setVisibility(GONE);
            }

            contentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            contentView.setMaxLines(maxLines);
            // 以省略号结尾
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.setText(contentText);
        }
    }

    private void checkLineCount() {
        totalLines = contentView.getLineCount();
        // If the text fits, the icon goes away and the view wraps its content. For example, 3
        // lines with maxLines 5 takes this branch.
        if (totalLines <= maxLines) {
            expandIcon.setVisibility(GONE);
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.height = LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(params);
            setOnClickListener(null);
        } else {
            // Keeps every line drawable while the height stays at the collapsed value. This resets
            // the toggle state for the new text.
            contentView.setMaxLines(totalLines);
            expandIcon.setVisibility(VISIBLE);
            expandIcon.setRotation(0);
            expanded = false;
        }
    }

    private void toggleExpand() {
        int targetHeight;
        expanded = !expanded;
        if (expanded) {
            // For example, with a line height of 40, totalLines 8 and maxLines 5, the target is
            // 320 when expanding and 200 when collapsing.
            targetHeight = totalLines * contentView.getLineHeight();
            contentView.setMaxLines(totalLines);
            ObjectAnimator.ofFloat(expandIcon, "rotation", 0, -180).setDuration(animDuration).start();
        } else {
            targetHeight = contentView.getLineHeight() * maxLines;
            ObjectAnimator.ofFloat(expandIcon, "rotation", -180, 0).setDuration(animDuration).start();
        }
        // The final height is written at once. When animated, the updates below immediately
        // override it from the current on-screen height.
        final LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.height = targetHeight;
        contentView.setLayoutParams(params);
        // When collapsing, the line limit is restored only after the height change. Without
        // animation that is here; otherwise it happens at animation end, so lines are not cut
        // while the view is still tall.
        if (!expanded && !animated) {
            contentView.setMaxLines(maxLines);
        }
        if (animated) {
            // Starts from the height last laid out, which is still the old size at this point.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(contentView.getHeight(), targetHeight);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    params.height = animatedValue;
                    contentView.setLayoutParams(params);

                }
            });
            final AnimatorSet set = new AnimatorSet();
            set.setDuration(animDuration);
            set.play(valueAnimator);
            set.start();
            // Registered after start. It still fires because the set ends after its duration.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!expanded) {
                        contentView.setMaxLines(maxLines);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == expandIcon) {
            toggleExpand();
        }
    }
}
