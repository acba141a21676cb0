package la.xinghui.hailuo.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button made of a group: its background is the rounded drawable given to it and its label is
 * a centred text. A click anywhere on the group goes to the group listener.
 */
public class RoundGroupButton extends LinearLayout {
    private final TextView buttonText;

    public RoundGroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        buttonText = new TextView(context);
        buttonText.setTextColor(Color.WHITE);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        buttonText.setGravity(Gravity.CENTER);
        addView(buttonText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    public void setGroupViewOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
