/*
 * Shows a centered dialog that collects a link title and URL, checks them, and hands the result to
 * a caller-supplied listener as a Link. onCreateView sets the width to 85% of the screen and the
 * scale animations, inflates the layout, and wires the views through initViews. onStart then
 * stretches the top container and centers the window. A submit passes the listener only after
 * isInputValid accepts both fields, and the dialog closes right after the listener returns.
 */
package la.xinghui.hailuo.ui.college.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.flyco.dialog.widget.base.BaseDialog;

import lib.animation.dialog.enter.ScaleInAnim;
import lib.animation.dialog.exit.ScaleOutAnim;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.Link;

public class AddLinkDialog extends BaseDialog<AddLinkDialog> {
  @BindView(R.id.add_link_title)
    EditText addLinkTitle;
  @BindView(R.id.add_link_url)
    EditText addLinkUrl;
  @BindView(R.id.add_link_btn)
    RoundTextView addLinkBtn;
  @BindView(R.id.close_add_link_icon)
    ImageView closeAddLinkIcon;
    /**
     * May be null; validation still runs and shows its toasts, but nothing is delivered and the
     * dialog stays open.
     */
    private OnLinkAddListener listener;

    public AddLinkDialog(Context context, OnLinkAddListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        // 0.85 of the screen width.
        widthScale(0.85f);
        showAnim(new ScaleInAnim());
        dismissAnim(new ScaleOutAnim());
        View v= View.inflate(mContext, R.layout.dialog_add_link, null);
        this.initViews(v);
        return v;
    }

    @Override
    protected void onStart() {
        // mLlTop comes from BaseDialog; it is made to fill its parent so the inflated content is
        // laid out across the whole dialog window.
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews(View view) {
        addLinkTitle = (EditText)view.findViewById(R.id.add_link_title);
        addLinkUrl = (EditText)view.findViewById(R.id.add_link_url);
        addLinkBtn = (RoundTextView)view.findViewById(R.id.add_link_btn);
        closeAddLinkIcon = (ImageView)view.findViewById(R.id.close_add_link_icon);
        closeAddLinkIcon.setOnClickListener(v -> onCancelClick(v));
        addLinkBtn.setOnClickListener(v -> onSubmitClick(v));
        // Focus on the URL field can pre-fill it from its hint, so the user starts from a
        // template.
        addLinkUrl.setOnFocusChangeListener((v, hasFocus) -> onUrlFocusChanged(v, hasFocus));
    }

    // Pre-fills the URL field with its hint the first time it gains focus.
    private void onUrlFocusChanged(View v, boolean hasFocus) {
        // Runs on every focus gain, not only the first, but changes the text only while the field
        // is empty, so a typed URL is never replaced.
        if (hasFocus && TextUtils.isEmpty(addLinkUrl.getText())) {
            addLinkUrl.setText(addLinkUrl.getHint());
        }
    }

    private void onSubmitClick(View v) {
        if (isInputValid()) {
            if (listener != null) {
                Link link = new Link();
                // Title and URL are taken exactly as typed, with no trimming.
                link.title = addLinkTitle.getText().toString();
                link.url = addLinkUrl.getText().toString();
                listener.onLinkAdded(link);
                dismiss();
            }
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast. For example, a
     * 31-character title with an empty URL reports only the length error.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(addLinkTitle.getText())) {
            ToastUtils.showToast(mContext, "请输入标题");
            return false;
        }
        // Length counts Java chars, so at most 30 UTF-16 units are allowed.
        if (addLinkTitle.getText().length() > 30) {
            ToastUtils.showToast(mContext, "标题不能超过30字");
            return false;
        }
        if (TextUtils.isEmpty(addLinkUrl.getText())) {
            ToastUtils.showToast(mContext, "请输入链接地址");
            return false;
        }
        String url = addLinkUrl.getText().toString();
        // Either a web URL or an app-native scheme is accepted.
        if (!Validator.isUrl(url) && !Validator.isNativeSchema(url)) {
            ToastUtils.showToast(mContext, "请输入有效的链接地址");
            return false;
        }
        return true;
    }

    /**
     * Called once per successful submit, before the dialog is dismissed.
     */
    public interface OnLinkAddListener {
        void onLinkAdded(Link link);
    }
}
