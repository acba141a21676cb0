/*
 * Shows a title and message passed to the constructor, with a single confirm control that
 * dismisses the dialog; it fades in and out at 88% of the screen width on a white background with
 * 5dp rounded corners.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.flyco.dialog.widget.base.BaseDialog;

public class CommonTipsDialog extends BaseDialog<CommonTipsDialog> {
    private View confirmView;
    private TextView titleView;
    private TextView messageView;
    private String title;
    private String message;

    public CommonTipsDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    private void onConfirmClick(View view) {
        dismiss();
    }

    private void initViews(View view) {
        confirmView = view.findViewById(2131362348);
        titleView = view.findViewById(2131364897);
        messageView = view.findViewById(2131364890);
    }

    @Override
    public View onCreateView() {
        widthScale(.88f);

        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());

        View view = View.inflate(mContext, 2131558704, null);
        initViews(view);

        view.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        confirmView.setOnClickListener(v -> onConfirmClick(v));
        // Text is set as given, so a null title or message leaves the view blank rather than
        // hiding it.
        titleView.setText(title);
        messageView.setText(message);
    }
}
