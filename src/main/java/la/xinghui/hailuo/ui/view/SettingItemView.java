/*
 * A settings row view that reads its look from XML attributes, falling back to defaults where an
 * attribute is absent. It inflates a row layout into itself and applies those values to an icon, a
 * label, a forward text with an optional arrow, a switch and a divider. The stored attribute
 * fields are read only once, by updateViews during construction. The public setters then change
 * the child views directly and leave those fields as they are.
 */
package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import la.xinghui.hailuo.R;
import la.xinghui.ptr_lib.util.DensityUtils;

public class SettingItemView extends RelativeLayout {
    private Drawable iconDrawable;
    private String  labelText;
    private boolean showDivider;

    private int     labelColor;
    private float   labelSize;
    private int     forwardColor;
    private float   forwardSize;
    private boolean showArrow;
    private boolean showSwitch;
    private boolean switchChecked;

    private ImageView  icon;
    private TextView   labelView;
    private TextView   badgeView;
    private TextView   forwardView;
    private View       divider;
    private SwitchButton switchButton;

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must be set before initAttributes runs, because updateViews reads this field to
        // load the arrow drawable. The field has no initializer, so the value assigned here stays.
        this.context = context;
        initAttributes(context, attrs);

    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.settingView);
        // By default the divider and the arrow are shown, while the switch is hidden but starts
        // checked if it is turned on.
        showDivider = array.getBoolean(R.styleable.settingView_showDivider, true);
        labelText = array.getString(R.styleable.settingView_labelText);
        iconDrawable = array.getDrawable(R.styleable.settingView_src);
        labelColor = array.getColor(R.styleable.settingView_labelColor, context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
        // getDimensionPixelSize returns whole pixels, which are kept in a float and later applied
        // in pixel units.
        labelSize = array.getDimensionPixelSize(R.styleable.settingView_labelSize, context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.text_30pt));
        forwardColor = array.getColor(R.styleable.settingView_forwardColor, context.getResources().getColor(R.color.Y6));
        forwardSize = array.getDimensionPixelSize(R.styleable.settingView_forwardSize, context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.text_26pt));
        showArrow = array.getBoolean(R.styleable.settingView_showArrow, true);
        showSwitch = array.getBoolean(R.styleable.settingView_showSwitch, false);
        switchChecked = array.getBoolean(R.styleable.settingView_switchChecked, true);
        // All values have been copied into fields, so the TypedArray can be recycled before the
        // layout is inflated.
        array.recycle();

        // Passing this as the root attaches the inflated children to this RelativeLayout, which is
        // why the findViewById calls below can locate them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_settingitem, this);
        icon = (ImageView) findViewById(R.id.icon);
        labelView = (TextView) findViewById(R.id.label_txt);
        badgeView = (TextView) findViewById(R.id.badge_view);
        forwardView = (TextView) findViewById(R.id.forward_txt);
        divider = findViewById(R.id.divider);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        // This needs every child view found first, since it writes to each of them.
        updateViews();
    }

    private void updateViews() {
        // GONE rather than INVISIBLE, so a row without an icon keeps no empty space for it.
        if (iconDrawable == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(iconDrawable);
        }
        labelView.setText(labelText);
        // The pixel unit is required because labelSize is already in pixels. Using the default sp
        // unit would scale the size a second time.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        labelView.setTextColor(labelColor);
        if (showArrow) {
            // The arrow is drawn to the right of the forward text, with a 4dp gap between them.
            Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_arrow);
            forwardView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            forwardView.setCompoundDrawablePadding(DensityUtils.dp2px(4.0F));
        } else {
        	forwardView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        	forwardView.setCompoundDrawablePadding(0);
        }
        if (showSwitch) {
            switchButton.setVisibility(View.VISIBLE);
            // The stored checked state is applied only when the switch is shown.
            switchButton.setChecked(switchChecked);
        } else {
            switchButton.setVisibility(View.GONE);
        }
        forwardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, forwardSize);
        forwardView.setTextColor(forwardColor);

        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so rows have the same height whether or not the
            // divider shows.
            divider.setVisibility(View.INVISIBLE);
        }
    }
    private Context context;
    /**
     * A count of zero or less hides the badge. For a positive count with containText, the badge
     * wraps its text, so a count of 3 shows "3". Without containText it becomes a fixed 6dp dot.
     */
    public void setBadgeCount(int count, boolean containText) {
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = badgeView.getLayoutParams();
            if (containText) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                badgeView.setText(String.valueOf(count));
            } else {
                // without text the badge is shown as a small dot
                params.width = DensityUtils.dp2px(6.0F);
                params.height = DensityUtils.dp2px(6.0F);
            }
            badgeView.setLayoutParams(params);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public CharSequence getForwardText() {
        return forwardView.getText();
    }

    public void setForwardEllipsize(TextUtils.TruncateAt ellipsize) {
        forwardView.setEllipsize(ellipsize);
    }

    public void setForwardText(CharSequence charSequence) {
        forwardView.setText(charSequence);
    }

    public void setForwardTextColor(int color) {
        forwardView.setTextColor(color);
    }

    public void setForwardTextSize(float size) {
        // This single-argument overload takes sp units, unlike the pixel sizes read from
        // attributes, so 14 means 14sp.
        forwardView.setTextSize(size);
    }

    public void setLabelTxt(CharSequence Text){
        labelView.setText(Text);
    }

    /**
     * The wrapper first animates the switch to the new state and then forwards the event. The
     * listener must be non-null, or a state change will throw.
     */
    public void setSwitchChangeListener(final SwitchButton.OnStateChangedListener listener){
        switchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
                @Override
                public void onStateChanged(SwitchButton sb, boolean state) {
                    switchButton.setCheckedWithAnimation(state);
                    listener.onStateChanged(sb,state);
                }
            });
    }
    /**
     * Only the switch changes here; the stored switchChecked field is left unchanged.
     */
    public void setSwitchChecked(boolean checked){
        switchButton.setChecked(checked);
    }

}
