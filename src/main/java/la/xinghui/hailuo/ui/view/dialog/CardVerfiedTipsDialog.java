/*
 * Shows a verified-status tip with a swing entrance animation, at 85% of the screen width, with a
 * single confirm button.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.flyco.animation.Attention.Swing;

import com.flyco.dialog.widget.base.BaseDialog;

public class CardVerfiedTipsDialog extends BaseDialog<CardVerfiedTipsDialog> {
    private Button confirmButton;
    private View.OnClickListener confirmListener;

    private void initViews(View view) {
        confirmButton = view.findViewById(2131363062);
    }

    protected CardVerfiedTipsDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        widthScale(.85f);

        showAnim(new Swing());

        View view = View.inflate(mContext, 2131558599, null);
        initViews(view);

        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Without a confirmListener, this dialog attaches no handler to the button.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }
    }
}
