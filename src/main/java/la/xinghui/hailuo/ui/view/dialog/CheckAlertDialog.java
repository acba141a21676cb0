/*
 * Alert with a title, a checkbox, a positive button and an action button. The checkbox state is
 * copied into the checked field on every change, and tapping the action button reports that value
 * to the CheckListener. Listeners are wired in setUiBeforShow only when they were set beforehand
 * through the chained setters.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CheckAlertDialog extends BaseDialog<CheckAlertDialog> {
    private TextView titleView;
    private CheckBox checkBox;
    private TextView actionButton;
    /**
     * Starting state of the checkbox; the short constructor sets it to true, and onCheckedChanged
     * keeps it in step with the box afterwards.
     */
    private boolean checked = false;
    private String title;
    private String checkText;
    private String actionText;
    private TextView positiveButton;
    private View.OnClickListener positiveListener;
    private CheckListener checkCallback;

    public interface CheckListener {
        void onCheck(boolean checked);
    }

    public interface Callback {
        void call();
    }

    /**
     * title, checkText and actionText replace the layout's text only when non-empty.
     */
    public CheckAlertDialog(Context context, String title, String checkText, String actionText, boolean checked) {
        super(context);
        this.title = title;
        this.checkText = checkText;
        this.actionText = actionText;
        this.checked = checked;
    }

    public CheckAlertDialog(Context context) {
        super(context);
        this.checked = true;
    }

    private void onCheckedChanged(CompoundButton btn, boolean checked) {
        this.checked = checked;
    }

    private void onActionClick(View view) {
        checkCallback.onCheck(this.checked);
    }

    private void initViews(View view) {
        TextView mTitleView = view.findViewById(R.id.titleView);
        this.titleView = view.findViewById(2131362427);
        this.positiveButton = view.findViewById(2131362199);
        this.actionButton = view.findViewById(2131363745);
        this.checkBox = view.findViewById(androidx.appcompat.R.id.checkbox);
        // Applies the initial state before the listener is attached, so the constructor value is
        // not reported as a change.
        checkBox.setChecked(this.checked);
        checkBox.setOnCheckedChangeListener((btn, checked) -> onCheckedChanged(btn, checked));
    }

    public CheckAlertDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public CheckAlertDialog setCheckListener(CheckListener listener) {
        this.checkCallback = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        widthScale(.85f);

        View view = View.inflate(mContext, 2131558655, null);
        initViews(view);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        if (!TextUtils.isEmpty(checkText)) {
            this.checkBox.setText(checkText);
        }

        if (!TextUtils.isEmpty(actionText)) {
            this.actionButton.setText(actionText);
        }
        if (this.positiveListener != null) {
            this.positiveButton.setOnClickListener(this.positiveListener);
        }

        if (this.checkCallback != null) {
            // The action button stays unwired unless a CheckListener was set before show, since
            // onActionClick calls that listener directly.
            this.actionButton.setOnClickListener(v -> onActionClick(v));
        }
    }
}
