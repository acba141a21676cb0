/*
 * Centered dialog that asks for an email address and calls requestPpt for the lecture with that
 * address. onCreateView sizes the window, inflates the layout and wires the cancel and submit
 * buttons. setUiBeforShow then prefills the default email when one was given. On submit, a valid
 * address fires the request and closes the dialog at once, and the result toast appears later from
 * the request callback.
 */
package la.xinghui.hailuo.ui.lecture.live_room.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.utils.Validator;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomTopBaseDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;

import okhttp3.ResponseBody;

public class MemberGainPptDialog extends BottomTopBaseDialog<MemberGainPptDialog> {
    private String lectureId;
    private String defaultEmail;

    private View cancelButton, submitButton;
    private EditText emailInput;

    public MemberGainPptDialog(Context context, String lectureId, String defaultEmail) {
        super(context);
        this.lectureId = lectureId;
        this.defaultEmail = defaultEmail;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * An invalid address keeps the dialog open and shows a toast. A valid one dismisses right
     * after subscribing, without waiting for the result.
     */
    private void onSubmitClick(View v) {
        String text = emailInput.getText().toString();
        if (Validator.isEmail(text)) {
            RestClient.getInstance().getLectureService()
                    .requestPpt(lectureId, text)
                    .compose(RxUtils.io_main())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            // Both result toasts use mContext, because they can fire after the
                            // dialog has been dismissed.
                            ToastUtils.showToast(mContext, "已发送至您的邮箱");
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(mContext, "发送失败，请稍后重试");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            dismiss();
        } else {
            ToastUtils.showToast(mContext, "请输入合法的email地址.");
        }
    }

    /**
     * Must run on the inflated layout before onCreateView returns, because the click handlers and
     * setUiBeforShow read these fields.
     */
    private void initViews(View parent) {
        cancelButton = parent.findViewById(2131362350);
        submitButton = parent.findViewById(2131362814);
        emailInput = parent.findViewById(R.id.email_et);

        cancelButton.setOnClickListener(this::onCancelClick);
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public View onCreateView() {
        // In landscape the width factor is scaled by height/width so the dialog keeps its portrait
        // width. On a 1080x1920 screen turned landscape, 0.9 * 1080 / 1920 ≈ 0.506 of 1920 is 972
        // pixels, the same as 0.9 of the portrait width.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.9f);
        } else {
            widthScale(0.9f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
        }
        View inflate = View.inflate(mContext, 2131559084, null);
        initViews(inflate);
        getWindow().setGravity(Gravity.CENTER);
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return inflate;
    }

    @Override
    protected void onStart() {
        // Replaces the base start handling: the top container fills the window and the window is
        // centered again.
        mLlTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void setUiBeforShow() {
        // An empty or null default leaves the input as inflated.
        if (!TextUtils.isEmpty(defaultEmail)) {
            emailInput.setText(defaultEmail);
        }
    }

    /**
     * Both animation getters return null, so no animator set is supplied for showing or
     * dismissing.
     */
    @Override
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

}
