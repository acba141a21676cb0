/*
 * Lays out a circle of friends: a center view in the middle, plus one inflated item per friend
 * spread over three concentric dashed rings. setMenuItemIconsAndTexts needs the center view to be
 * the first child. It drops older items, inflates new ones and wires their clicks to the listener.
 * onLayout walks the children in order. It picks the ring by child index modulo 3, steps the angle
 * by an equal share of 360 degrees, and pulls any outer-ring item that would cross the top or
 * bottom edge back along the circle. dispatchDraw paints the three rings under the children.
 */
package la.xinghui.hailuo.ui.view.relationship;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserFriend;
import la.xinghui.hailuo.util.AppHelper;

public class CircleItemLayout extends ViewGroup {
    /**
     * The ring radii are in pixels, converted once from dp, so ring sizes never follow the view's
     * size; onLayout picks one per item by child index modulo 3.
     */
    private static final int innerRadius = PixelUtils.dp2px(50);
    private static final int middleRadius = PixelUtils.dp2px(91);
    private static final int outerRadius = PixelUtils.dp2px(132);

    /**
     * In degrees, turning clockwise on screen because y grows downward, so 60 puts the first item
     * below and right of center. onLayout sets it back to 60 at the start of each pass.
     */
    private double angle = 60;


    /**
     * One dashed stroke paint is shared by all three rings and is set up once in the constructor.
     */
    private Paint linePaint = new Paint();

    /**
     * The inflated item may lack the avatar or name view; a missing or non-visible one is skipped.
     * A change takes effect only at the next setMenuItemIconsAndTexts.
     */
    private int menuItemLayoutId = R.layout.relationship_circle_item;
    private List<UserFriend> friends;
    private int friendCount;
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * Stays null until setMenuItemIconsAndTexts runs; while null, onLayout only places the ring
     * items.
     */
    private View centerView;

    public CircleItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With padding zeroed, the padding terms in onMeasure add nothing and the rings center on
        // the full view.
        setPadding(0, 0, 0, 0);

        linePaint.setAntiAlias(true);
        // Dashes and gaps are each 12px, with the pattern started 5px in.
        PathEffect effects = new DashPathEffect(new float[]{12, 12, 12, 12}, 5);
        linePaint.setPathEffect(effects);
        linePaint.setColor(getResources().getColor(R.color.circle_line_color));
        linePaint.setStrokeWidth(PixelUtils.dp2px(0.8f));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Inflates one item per friend in list order, so friends[i] ends up at child index i + 1,
     * right after the center view.
     */
    private void addMenuItems() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < friendCount; i++) {
            // The lambda needs an effectively final copy; the reported position is the zero-based
            // friend index, not the child index.
            int position = i;
            // Inflating with attachToRoot false still gives the item layout params from this
            // parent; addView below attaches it.
            View view = mInflater.inflate(menuItemLayoutId, this, false);
            SimpleDraweeView userAvatar = view.findViewById(R.id.relationship_circle_item_avatar);
            TextView userName = view.findViewById(R.id.relationship_circle_item_name);
            if (userAvatar != null && userAvatar.getVisibility() == View.VISIBLE) {
                if (friends.get(i).avatar != null) {
                    QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, userAvatar)
                            .addUserAvatarUrl(friends.get(i).avatar.fileUrl)
                            .display();
                } else {
                    // Friends without an avatar object show the app's default avatar.
                    userAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
                }
                // Only the avatar is clickable, not the whole item.
                userAvatar.setOnClickListener(v -> onMenuItemClicked(position, v));
            }
            if (userName != null && userName.getVisibility() == View.VISIBLE) {
                userName.setText(friends.get(i).getNickName());
            }
            addView(view);
        }
    }

    private void drawCircles(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int progressCircleCenterX = width / 2;
        int progressCircleCenterY = height / 2;

        canvas.drawCircle(progressCircleCenterX, progressCircleCenterY, innerRadius, linePaint);
        canvas.drawCircle(progressCircleCenterX, progressCircleCenterY, middleRadius, linePaint);
        canvas.drawCircle(progressCircleCenterX, progressCircleCenterY, outerRadius, linePaint);
    }

    /**
     * Without a listener, a click does nothing.
     */
    private void onMenuItemClicked(int position, View v) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(v, position);
        }
    }

    private void onCenterViewClicked(View v) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onCenterClick(v);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The rings are drawn before the children, so the avatars cover the dashed lines.
        drawCircles(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // These hold the full width and height; their halves give the circle center used for every
        // item.
        int wrappedViewLeft = getWidth();
        int wrappedViewTop = getHeight();
        if (centerView != null) {
            int wrapWidth = centerView.getMeasuredWidth();
            int wrapHeight = centerView.getMeasuredHeight();
            // Centers the center view using its measured size.
            centerView.layout((wrappedViewLeft - wrapWidth) / 2, (wrappedViewTop - wrapHeight) / 2,
                    (wrappedViewLeft + wrapWidth) / 2, (wrappedViewTop + wrapHeight) / 2);
        }
        int childCount = getChildCount();
        // 每个menuItem之间的间距
        float perAngle;
        // Each child other than the center gets one slot. With 7 children, 360 / 6 = 60, so items
        // sit at 60, 120, ..., 360. Integer division rounds down: with 8 children, 360 / 7 = 51,
        // so 7 items span 357 degrees.
        if (childCount > 1) {
            perAngle = 360 / (childCount - 1);
        } else {
            perAngle = 30;
        }
        // The reset makes every layout pass start the first item at the same spot.
        angle = 60;
        int left, top;
        int cWidth, cHeight;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // The index i also counts the center view at index 0. So the first friend (i = 1)
            // lands on the middle ring, the second on the outer ring and the third on the inner
            // ring, and the cycle repeats.
            if (child.getId() != R.id.relationship_center_avatar) {
                // A gone child takes no angle slot, because the step below is skipped.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                // angle is reset at the start of each pass. Each placed item adds perAngle, and
                // angle is kept within [0, 360).
                angle %= 360;
                cWidth = child.getMeasuredWidth();
                cHeight = child.getMeasuredHeight();
                // Math.cos and Math.sin take radians; angle is kept in degrees.
                double ang = Math.toRadians(angle);
                switch (i % 3) {
                    case 0:
                        // 第一排数据
                        left = wrappedViewLeft / 2 + (int) Math.round(innerRadius * Math.cos(ang));
                        top = wrappedViewTop / 2 + (int) Math.round(innerRadius * Math.sin(ang));
                        break;
                    case 1:
                        // 第二排数据
                        left = wrappedViewLeft / 2 + (int) Math.round(middleRadius * Math.cos(ang));
                        top = wrappedViewTop / 2 + (int) Math.round(middleRadius * Math.sin(ang));
                        break;
                    default:
                        // 第三排数据
                        left = wrappedViewLeft / 2 + (int) Math.round(outerRadius * Math.cos(ang));
                        top = wrappedViewTop / 2 + (int) Math.round(outerRadius * Math.sin(ang));
                        // 判断是否超出上下边界, 这里需要加上半个头像的高度
                        int topBoundary = top - cHeight / 2;
                        int bottomBoundary = top + cHeight / 2;
                        // The asin of (half item height minus half view height) / outerRadius is
                        // the angle at which the item's top edge touches the view's top. Items
                        // with angle below 270 sit upper-left and take the mirrored angle (3π
                        // equals π modulo 2π); the rest stay right. The extra π/15, 12 degrees,
                        // turns each further down the ring, away from the edge. Only outer-ring
                        // items get this check.
                        if (topBoundary <= 0) {
                            if (angle < 270) {
                                ang = Math.PI * 3 - Math.asin((cHeight / 2 - wrappedViewTop / 2) / (float) outerRadius) - Math.PI / 15;
                            } else {
                                ang = Math.asin((cHeight / 2 - wrappedViewTop / 2) / (float) outerRadius) + Math.PI / 15;
                            }
                            left = wrappedViewLeft / 2 + (int) Math.round(outerRadius * Math.cos(ang));
                            top = wrappedViewTop / 2 + (int) Math.round(outerRadius * Math.sin(ang));
                        } else if (bottomBoundary >= wrappedViewTop) {
                            // 超出下边界时，沿大圈把头像移回边界内
                            if (angle < 90) {
                                ang = Math.asin((wrappedViewTop / 2 - cHeight / 2) / (float) outerRadius) - Math.PI / 15;
                            } else {
                                ang = Math.PI - Math.asin((wrappedViewTop / 2 - cHeight / 2) / (float) outerRadius) + Math.PI / 15;
                            }
                            left = wrappedViewLeft / 2 + (int) Math.round(outerRadius * Math.cos(ang));
                            top = wrappedViewTop / 2 + (int) Math.round(outerRadius * Math.sin(ang));
                        }
                        break;
                }

                // (left, top) is the item's center; the item's box is laid out around it.
                child.layout(left - cWidth / 2, top - cHeight / 2, left + cWidth / 2,
                        top + cHeight / 2);
                // Only placed items advance the angle, so skipped children leave no gaps.
                angle += perAngle;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each visible child is measured with this view's specs. Widths are summed, and the
        // max(sum + h, h) form also leaves the heights summed, since heights are not negative.
        // resolveSize then lets an EXACTLY spec win outright and caps the result under AT_MOST.
        int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                maxWidth += view.getMeasuredWidth();
                maxHeight = Math.max(maxHeight + view.getMeasuredHeight(),
                        view.getMeasuredHeight());
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        int width = Math.max(maxWidth, getSuggestedMinimumWidth());
        int height = Math.max(maxHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height,
                heightMeasureSpec));
    }


    /**
     * Keeps child 0, expected to be the center view with id relationship_center_avatar, and
     * removes every other child. A null list throws only after the old items are gone. Calling it
     * again replaces all items and sets the center click listener again.
     */
    public void setMenuItemIconsAndTexts(List<UserFriend> friends) {
        // 去除除中间view的其他views
        removeViews(1, getChildCount() - 1);
        centerView = findViewById(R.id.relationship_center_avatar);
        centerView.setOnClickListener(v -> onCenterViewClicked(v));
        this.friends = friends;
        if (friends == null) {
            throw new IllegalArgumentException("请设置图片或者文字");
        }
        friendCount = friends.size();
        addMenuItems();
    }

    public void setMenuItemLayoutId(int menuItemLayoutId) {
        this.menuItemLayoutId = menuItemLayoutId;
    }


    /**
     * position is the friend's index in the list passed to setMenuItemIconsAndTexts.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int position);

        void onCenterClick(View v);
    }

    /**
     * The listener is read when a click happens, so it can be set before or after the items are
     * built.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener mMenuItemClickListener) {
        this.menuItemClickListener = mMenuItemClickListener;
    }
}
