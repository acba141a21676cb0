/*
 * Lets the user check in to a lecture under a typed name, or shows that they already have. Back
 * and outside touches cannot close it, so it closes only through the close icon shown for the
 * current orientation or after a successful submission. setUiBeforShow wires the icons and binds
 * the state from checkIn. Only the not-yet-checked-in state prefills the name and enables submit.
 * submitCheckin holds its request in disposable so a repeat submit or onStop can cancel it.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.flyco.animation.FadeEnter.FadeEnter;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundEditTextView;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.response.lecture.CheckInResponse;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookSource;

import okhttp3.ResponseBody;

public class LiveCheckinDialog extends BaseDialog<LiveCheckinDialog> {
    /**
     * State passed in by the caller. When it is null, the layout stays as inflated and submit gets
     * no handler.
     */
    private final CheckInResponse checkIn;
    private SimpleDraweeView avatar;
    private TextView checkedInText;
    private RoundEditTextView nameInput;
    private TextView nameCountText;
    private RoundTextView submitButton;
    private Group formGroup;
    /**
     * The pending check-in request, disposed and cleared by cancelRequest.
     */
    private Disposable disposable;
    private ImageView portraitCloseIcon;
    private ImageView landscapeCloseIcon;

    public LiveCheckinDialog(Context context, CheckInResponse checkIn) {
        super(context);
        this.checkIn = checkIn;
    }

    private void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * An empty name shows a toast and sends nothing. Otherwise any earlier request is cancelled,
     * and the button is made unclickable, greyed and relabelled until the result. The error
     * handler restores its label, colours and clickability so the user can retry.
     */
    private void submitCheckin() {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(mContext, "签到姓名或机构不能为空~");
            return;
        }
        cancelRequest();
        submitButton.setClickable(false);
        submitButton.setText("签到中...");
        submitButton.setRv_backgroundColor(mContext.getResources().getColor(R.color.app_unusable_info));
        submitButton.setTextColor(mContext.getResources().getColor(R.color.Y4));
        disposable = RestClient.getInstance().getLiveService()
                .checkin(checkIn.lectureId, name)
                .compose(RxUtils.io_main())
                .subscribe(this::onCheckinSuccess, new ErrorAction(mContext) {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        submitButton.setClickable(true);
                        submitButton.setText("签到");
                        submitButton.setRv_backgroundColor(mContext.getResources().getColor(com.avoscloud.leanchatlib.R.color.app_background));
                        submitButton.setTextColor(mContext.getResources().getColor(R.color.Y15));
                    }
                });
    }

    /**
     * The label changes, but superDismiss closes the dialog at once without the fade-out.
     */
    private void onCheckinSuccess(ResponseBody response) throws Exception {
        submitButton.setText(("签到成功"));
        superDismiss();
    }

    private void initViews(View view) {
        avatar = view.findViewById(com.avoscloud.leanchatlib.R.id.avatar);
        checkedInText = view.findViewById(com.avoscloud.leanchatlib.R.id.checkedInText);
        nameInput = view.findViewById(com.avoscloud.leanchatlib.R.id.nameInput);
        nameCountText = view.findViewById(com.avoscloud.leanchatlib.R.id.nameCountText);
        submitButton = view.findViewById(com.avoscloud.leanchatlib.R.id.submitButton);
        formGroup = view.findViewById(com.avoscloud.leanchatlib.R.id.formViews);
        portraitCloseIcon = view.findViewById(com.avoscloud.leanchatlib.R.id.closeIconPortrait);
        landscapeCloseIcon = view.findViewById(com.avoscloud.leanchatlib.R.id.closeIconLandscape);
        // The watcher is built with a limit of 15 on nameInput. After its own handling, the
        // counter is refreshed from the current text through the name_or_nickname_count format
        // string.
        nameInput.addTextChangedListener(new LimitCountTextWatcher(mContext, nameInput, 15) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                nameCountText.setText(mContext.getResources().getString(com.avoscloud.leanchatlib.R.string.name_or_nickname_count, s.toString()));
            }
        });
    }

    private void onPortraitCloseClick(View view) {
        dismiss();
    }

    private void onLandscapeCloseClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        submitCheckin();
    }

    private void bindCheckInState() {
        if (checkIn == null) {
            return;
        }
        // A checked-in user sees only the checked-in text and their avatar. The form group is
        // hidden and no submit listener is set.
        if (checkIn.isCheckIn) {
            checkedInText.setVisibility(View.VISIBLE);
            formGroup.setVisibility(View.GONE);
            // 填充用户头像
            BookSource currentUserEntity = AppHelper.getCurrentUserEntity();
            if (currentUserEntity != null) {
                avatar.setImageURI(currentUserEntity.getIconUrl());
            }
        } else {
            checkedInText.setVisibility(View.GONE);
            formGroup.setVisibility(View.VISIBLE);

            BookSource user = AppHelper.getCurrentUserEntity();
            if (user != null) {
                avatar.setImageURI(user.getIconUrl());
                // Prefills the input with the current user's getSearchUrl value and puts the
                // cursor after it; the counter is filled from the same value.
                nameInput.setText(user.getSearchUrl());
                nameInput.setSelection(nameInput.getText().length());
                nameCountText.setText(mContext.getResources().getString(com.avoscloud.leanchatlib.R.string.name_or_nickname_count, user.getSearchUrl()));
            }
            // Submit is wired only in this branch, so a checked-in or null state never sends a
            // request.
            submitButton.setOnClickListener(this::onSubmitClick);
        }
    }

    @Override
    public View onCreateView() {
        showAnim(new FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        // Both are off, so the dialog stays until a close icon is tapped or the check-in succeeds.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View inflate = View.inflate(mContext, com.avoscloud.leanchatlib.R.layout.dialog_live_checkin, null);
        initViews(inflate);
        // Exactly one close icon is visible per orientation. Landscape keeps 0.85 of the portrait
        // width: 0.85*1080/1920 ≈ 0.478, about 918px on 1920x1080.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.85f);
            portraitCloseIcon.setVisibility(View.VISIBLE);
            landscapeCloseIcon.setVisibility(View.GONE);
        } else {
            widthScale(0.85f * mDisplayMetrics.heightPixels / mDisplayMetrics.widthPixels);
            portraitCloseIcon.setVisibility(View.GONE);
            landscapeCloseIcon.setVisibility(View.VISIBLE);
        }
        return inflate;
    }

    /**
     * Cancels a pending check-in so its callbacks do not touch this dialog's views after it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelRequest();
    }

    /**
     * The close icons are looked up in onCreateView, which must run before their listeners are
     * attached here.
     */
    @Override
    public void setUiBeforShow() {
        portraitCloseIcon.setOnClickListener(this::onPortraitCloseClick);
        landscapeCloseIcon.setOnClickListener(this::onLandscapeCloseClick);
        bindCheckInState();
    }
}
