/*
 * Asks the user to type the characters of a captcha image before a verification code is sent to a
 * phone number. When the dialog is about to show, setUiBeforShow fetches an image, and the key
 * returned with it later pairs the typed code with that image. The confirm button is enabled only
 * while an image is loaded and the input is non-empty; both the text watcher and the image
 * callbacks keep that rule. Confirming posts the key, code, mobile and voice, reports progress
 * through ImageVerifyCodeListener and dismisses on success. Tapping the image fetches a new one.
 */
package la.xinghui.hailuo.ui.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.flyco.animation.BaseAnimatorSet;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;

import java.util.HashMap;
import java.util.Map;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LoginService;
import la.xinghui.hailuo.ui.view.ClearEditText;

public class ImageVerifyCodeDialog extends BottomTopBaseDialog<ImageVerifyCodeDialog> {

    private String mobile;
    private ClearEditText codeInput;
    private RoundTextView cancelButton;
    private RoundTextView confirmButton;
    private ImageVerifyCodeListener listener;
    private SimpleDraweeView verifyImage;
    private ProgressBar loadingBar;
    /**
     * Set true by a successful image load and false by a failed one; together with the input text
     * it decides whether confirm is enabled.
     */
    private boolean imageLoaded = false;
    /**
     * Key returned with the current image. sendCode sends it so the typed code can be matched, and
     * each successful load replaces it.
     */
    private String imageKey;
    /**
     * Passed through unchanged: it is sent as the voice parameter and handed back in onSuccess.
     */
    private int voice;
    public ImageVerifyCodeDialog(Context context, String phoneNumber, int voice) {
        super(context);
        this.mobile = phoneNumber;
        this.voice = voice;
    }

    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    private void onRefreshClick(View view) {
        loadImageCode();
    }

    private void initViews(View inflate) {
        // getWindow may be null here, so the soft-input request is guarded; asking for a visible
        // keyboard lets the user type the code at once.
        if (this.getWindow() != null) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        verifyImage = (SimpleDraweeView) inflate.findViewById(R.id.iv_verify);
        codeInput = (ClearEditText) inflate.findViewById(R.id.et_code);
        cancelButton = (RoundTextView) inflate.findViewById(R.id.rtv_cancel);
        confirmButton = (RoundTextView) inflate.findViewById(R.id.rtv_confirm);
        loadingBar = (ProgressBar) inflate.findViewById(R.id.pb_loading);

        verifyImage.setOnClickListener(this::onRefreshClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked again on each edit: clearing the field disables confirm, and typing
                // enables it only once an image has arrived.
                setConfirmEnabled(imageLoaded && !TextUtils.isEmpty(s));
            }
        });
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onConfirmClick(View view) {
        sendCode();
    }

    /**
     * On success the listener hears onComplete before onSuccess, which carries the message from
     * the response, and then the dialog closes. With a null listener only the dismiss happens.
     */
    private void handleCodeResponse(LoginService.MsgResponse response) throws Exception {
        if (listener != null) {
            listener.onComplete();
        }
        if (listener != null) {
            listener.onSuccess(voice,response.msg);
        }
        dismiss();
    }

    /**
     * Hides the spinner, stores the key and shows the image from response.data. Confirm is then
     * checked against any text typed while the image was loading, so a field that is already
     * filled is enabled at once.
     */
    private void onImageLoaded(LoginService.ImageBase64Response response) throws Exception {
        loadingBar.setVisibility(View.GONE);
        imageLoaded = true;
        imageKey = response.key;
        verifyImage.setImageURI(response.data);
        setConfirmEnabled(!TextUtils.isEmpty(codeInput.getText()));
    }

    @SuppressLint("CheckResult")
    private void sendCode() {
        Map<String, String> params = new HashMap<>();
        params.put("key", imageKey);
        params.put("code", codeInput.getText().toString());
        params.put("mobile", mobile);
        params.put("voice", String.valueOf(voice));
        if (listener != null) {
            listener.onStart();
        }
        RestClient.getInstance()
                .getLoginService()
                .verifyAndRequestCode(params)
                .compose(RxUtils.io_main())
                .subscribe((LoginService.MsgResponse response) -> handleCodeResponse(response)
                        , new ErrorAction(getContext()) {
                            @Override
                            public void onError(Throwable throwable) {
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        });
    }

    @SuppressLint("CheckResult")
    private void loadImageCode() {
        loadingBar.setVisibility(View.VISIBLE);
        RestClient.getInstance()
                .getLoginService()
                .requestImageCode()
                .compose(RxUtils.io_main())
                .subscribe((LoginService.ImageBase64Response response) -> onImageLoaded(response)
                        , new ErrorAction(getContext()) {
                            @Override
                            public void onError(Throwable throwable) {
                                imageLoaded = false;
                                setConfirmEnabled(false);
                                loadingBar.setVisibility(View.GONE);
                            }
                        });
    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.dialog_image_verify, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    protected void onStart() {
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Together with getWindowOutAs, returns null, so no enter or exit animator set is supplied.
     */
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    @Override
    public void setUiBeforShow() {
        loadImageCode();
    }

    /**
     * Set this before confirm is pressed to receive callbacks. A null listener is allowed, since
     * every call site checks for it.
     */
    public void setListener(ImageVerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * onStart comes before the request and onComplete follows it either way. onSuccess follows
     * onComplete only on success, carrying the voice value and the server message.
     */
    public interface ImageVerifyCodeListener {
        void onSuccess(int voice, String title);

        void onComplete();

        void onStart();
    }
}
