/*
 * A title bar that inflates a shared header layout into itself and exposes chainable setters, each
 * returning this. It covers the title, back button, left button, right-side actions, a bottom line
 * and a status-bar spacer. initViews must run first because every other method uses the views it
 * looks up. Right-side content lives in rightContainer: arbitrary actions built by
 * createActionView, plus one reusable text button held in rightButton that clearActions forgets. A
 * back button with no listener finishes the hosting activity, so that path needs the context to be
 * an Activity.
 */
package la.xinghui.hailuo.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;

import la.xinghui.hailuo.ui.view.actions.ActionList;
import la.xinghui.hailuo.ui.view.actions.ClickActionSource;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.ui.view.actions.StringAction;

public class HeaderLayout extends LinearLayout {

    LinearLayout leftContainer, rightContainer;
    TextView titleView;
    /**
     * Created lazily by setRightButton. It stays null until then and again after clearActions.
     */
    TextView rightButton;
    TextView backButton;
    View bottomLine;
    View statusView;
    LayoutInflater inflater;

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void addSpace() {
        Space space = new Space(getContext());
        // An 8dp gap placed between consecutive actions in the right container.
        space.setLayoutParams(new ViewGroup.LayoutParams(PixelUtils.dp2px(8), ViewGroup.LayoutParams.MATCH_PARENT));
        this.rightContainer.addView(space);
    }

    private View createActionView(ClickActionSource action) {
        View v = null;
        // A StringAction becomes a text button and an IntegerAction becomes an image button with
        // its value as a drawable resource. Any other type yields null.
        if (action instanceof StringAction) {
            v = inflater
                    .inflate(R.layout.chat_common_base_header_txt_btn,
                            null);
            TextView textBtn = (TextView) v
                    .findViewById(R.id.textBtn);
            textBtn.setText(((StringAction) action).getValue());
        } else if (action instanceof IntegerAction) {
            v = inflater
                    .inflate(R.layout.header_right_image_btn,
                            null);
            ImageButton imageButton = (ImageButton) v.findViewById(R.id.imageBtn);
            imageButton.setImageResource(((IntegerAction) action).getValue());
            // The image button gets the listener too, because a clickable child takes the touch
            // before its wrapper.
            imageButton.setOnClickListener(action.getClickListener());
        }
        if (v != null) {
            // The action is stored as the tag so a click handler can find which action produced
            // the view.
            v.setTag(action);
            v.setOnClickListener(action.getClickListener());
        }
        return v;
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        // The header views are inflated directly into this layout, so the findViewById calls below
        // search its own children.
        inflater.inflate(R.layout.chat_common_base_header, this);
        findViewById(R.id.re_header);
        titleView = (TextView) findViewById(R.id.titleView);
        leftContainer = (LinearLayout) findViewById(R.id.header_left_container);
        rightContainer = (LinearLayout) findViewById(R.id.header_right_container);
        backButton = (TextView) findViewById(R.id.backBtn);
        bottomLine = findViewById(R.id.bottomLine);
        statusView = findViewById(R.id.status_view);
    }

    /**
     * Set title by res id.
     */
    public HeaderLayout setTitle(int resid) {
        this.titleView.setText(resid);
        return this;
    }

    /**
     * Set title by String.
     */
    public HeaderLayout setTitle(String title) {
        this.titleView.setText(title);
        return this;
    }

    /**
     * Show title.
     */
    public HeaderLayout showTitle() {
        if (titleView.getVisibility() != VISIBLE) {
            titleView.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Add action in right action area.
     */
    public HeaderLayout addAction(ClickActionSource action) {
        // An index of -1 makes the container append the view at the end.
        addActionAt(action, -1);
        return this;
    }

    public HeaderLayout addActionAt(ClickActionSource action, int index) {
        View v = createActionView(action);
        rightContainer.addView(v, index);
        return this;
    }

    public HeaderLayout addActionWithLeftMargin(ClickActionSource action, int index, int leftmargin) {
        View v = createActionView(action);

        // The new params replace whatever the inflated action view had. Only the given margin is
        // applied.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftmargin;
        rightContainer.addView(v, index, layoutParams);
        return this;
    }

    public HeaderLayout addActionWithMargins(ClickActionSource action, int index, int leftmargin, int rightmargin) {
        View v = createActionView(action);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftmargin;
        layoutParams.rightMargin = rightmargin;
        rightContainer.addView(v, index, layoutParams);
        return this;
    }

    /**
     * Add all actions in the right action area, separated by spaces.
     */
    public HeaderLayout addActions(ActionList list) {
        for (int i = 0; i < list.size(); i++) {
            // A space goes only between actions, so three actions add two spaces and five children
            // in total.
            if (i > 0) {
                addSpace();
            }
            this.addAction(list.get(i));
        }

        return this;
    }

    public HeaderLayout hideBottomLine() {
        this.bottomLine.setVisibility(View.GONE);
        return this;
    }

    public HeaderLayout hideRightButton() {
        // Does nothing if no right button has been created yet.
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
        return this;
    }

    public HeaderLayout hideTitle() {
        // Both this method and showTitle check first, so unchanged visibility is not set again.
        if (titleView.getVisibility() != View.GONE) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public void clearActions() {
        // Removes every action, space and the right button. Clearing the field makes the next
        // setRightButton inflate a fresh button instead of touching a detached view.
        this.rightContainer.removeAllViews();
        rightButton = null;
    }

    public HeaderLayout setBottomLineAlpha(float alpha) {
        bottomLine.setAlpha(alpha);
        return this;
    }

    public HeaderLayout setStatusBarPadding(boolean set) {
        if (set) {
            // Sizes the spacer to the status bar height. Passing false leaves the spacer as it is.
            int statusHeight = ScreenUtils.getStatusHeight(getContext());
            statusView.setVisibility(VISIBLE);
            statusView.getLayoutParams().height = statusHeight;
        }
        return this;
    }

    public HeaderLayout setBackButtonIcon(@DrawableRes int iconId) {
        Drawable drawable = getContext().getResources().getDrawable(iconId);
        // Placed as the left compound drawable at its intrinsic size, beside the button's text.
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public HeaderLayout setRightButtonColor(int color) {
        if (rightButton != null) {
            rightButton.setTextColor(color);
        }
        return this;
    }

    public void setTitleBold() {
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public HeaderLayout setTitleColor(@ColorInt int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * Show back button. Calling this method will replace the listener set by
     * {@link #setBackButtonListener(OnClickListener) setBackButtonListener}
     * with one that finishes the activity.
     */
    public HeaderLayout showBackButton() {
        // The null listener makes setBackButton install the finishing default and an empty label.
        setBackButtonListener(null);
        return this;
    }

    public HeaderLayout setBackButton(int resid,
                                      final OnClickListener listener) {
        this.backButton.setVisibility(VISIBLE);
        this.backButton.setText(resid);
        OnClickListener tmp = listener;
        // Any non-null listener is used as given. Only null falls back to finishing the activity.
        if (tmp == null) {
            tmp = v -> finishActivity(v);
        }
        this.backButton.setOnClickListener(tmp);
        return this;
    }

    /**
     * Set listener for back button. A null listener finishes the activity.
     */
    public HeaderLayout setBackButtonListener(final OnClickListener listener) {
        return setBackButton(R.string.chat_common_emptyStr, listener);
    }

    /**
     * Set resid and listener for left button.
     */
    public HeaderLayout setLeftButton(int resid, final OnClickListener listener) {
        View view = inflater.inflate(
                R.layout.chat_common_base_header_txt_btn, null);
        TextView textView = (TextView) view.findViewById(R.id.textBtn);
        textView.setText(resid);
        textView.setOnClickListener(listener);
        leftContainer.removeAllViews();
        leftContainer.addView(view);
        return this;
    }

    public HeaderLayout setRightButton(int resId,
                                       final OnClickListener listener) {
        // The first call inflates and adds the button. Later calls reuse it and make it visible
        // again.
        if (rightButton == null) {
            View view = inflater.inflate(
                    R.layout.chat_common_base_header_txt_btn, null, false);
            rightContainer.addView(view);
            rightButton = (TextView) view.findViewById(R.id.textBtn);
        } else {
            rightButton.setVisibility(VISIBLE);
        }
        rightButton.setText(resId);
        // The listener is set even when null, which clears a previous one. The String overload
        // keeps the old listener instead.
        rightButton.setOnClickListener(listener);
        return this;
    }

    public HeaderLayout setRightButton(String content,
                                       final OnClickListener listener) {
        if (rightButton == null) {
            View view = inflater.inflate(
                    R.layout.chat_common_base_header_txt_btn, null, false);
            rightContainer.addView(view);
            rightButton = (TextView) view.findViewById(R.id.textBtn);
        } else {
            rightButton.setVisibility(VISIBLE);
        }
        rightButton.setText(content);
        // A null listener leaves any earlier listener in place.
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * The usual header: a back button that finishes the activity, in the solid style.
     */
    public HeaderLayout initDefault() {
        // The back button gets the default finishing listener.
        showBackButton();
        showSolidStyle();
        return this;
    }

    /**
     * Style over an opaque background: the title and the bottom line are shown.
     */
    public HeaderLayout showSolidStyle() {
        showTitle();
        bottomLine.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Style over content showing through: only the buttons stay, title and bottom line are hidden.
     */
    public HeaderLayout showTransparentStyle() {
        hideTitle();
        bottomLine.setVisibility(GONE);
        return this;
    }

    /**
     * Hides the back button and any left button.
     */
    public HeaderLayout hideLeftButton() {
        backButton.setVisibility(GONE);
        leftContainer.setVisibility(GONE);
        return this;
    }

    /**
     * Shows text as a smaller second line under the title; empty text removes the line.
     */
    public HeaderLayout setSubTitle(String text) {
        CharSequence current = titleView.getText();
        // Any earlier subtitle is cut off at the first line break, so repeated calls replace it
        // rather than stack. For example, "Chat\nold" with "3 online" becomes "Chat\n3 online".
        String title = current == null ? "" : current.toString();
        int lineBreak = title.indexOf('\n');
        if (lineBreak >= 0) {
            title = title.substring(0, lineBreak);
        }
        if (text == null || text.isEmpty()) {
            // Null or empty text leaves only the first line of the title. Spans on the old title
            // are dropped by the toString above.
            titleView.setText(title);
            return this;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title).append('\n');
        int start = builder.length();
        builder.append(text);
        // The second line is drawn at 75% of the title's text size.
        builder.setSpan(new RelativeSizeSpan(0.75f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(builder);
        return this;
    }

    private void finishActivity(View v) {
        ((Activity) getContext()).finish();
    }

}
