/*
 * Runs a card-draw prize dialog for one live activity, driven by a prize detail whose status picks
 * the screen: three face-down cards, or a result panel with a claim button or a thanks image.
 * Tapping a card sends its index (0, 1 or 2) to the live service. The response replaces the stored
 * detail and fills the still-hidden result panel, and a flip animation then reveals it. The claim
 * button either calls the gain endpoint directly or first asks for a shipping address through a
 * tips dialog and an address dialog, which reports back via onResult. Both request subscriptions
 * and the background rotation are stopped in onStop.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.avoscloud.leanchatlib.widget.dialog.TipsDialog;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LiveService;
import la.xinghui.hailuo.entity.response.lecture.GetPrizeDetailResponse;
import la.xinghui.hailuo.util.HighlightUtils;

/**
 * 直播——抽奖弹框
 */

public class LiveLuckydrawDialog extends BaseDialog<LiveLuckydrawDialog> implements
    LiveEditAddrDialog.ResultCallback {

    /**
     * Subscription of the pending flip request; disposed before each new flip and in onStop.
     */
    private Disposable flipDisposable;
    /**
     * Subscription of the pending claim request; disposed before each new claim and in onStop.
     */
    private Disposable gainDisposable;
    private final String activityId;
    /**
     * Current prize state: set by the constructor, replaced by every flip response, and given a
     * new orderRecordId by onResult. Its status chooses the layout in updateStatusUi.
     */
    private GetPrizeDetailResponse prizeDetail;
    /**
     * Kept so onStop can cancel the endless background rotation; it stays null until
     * setUiBeforShow runs.
     */
    private ObjectAnimator rotateAnimator;
    private ImageView rotatingImage;
    private ImageView closeButton;
    private ImageView cardLeft;
    private ImageView cardCenter;
    private ImageView cardRight;
    private SimpleDraweeView prizeIcon;
    private TextView prizeName;
    private TextView tipText;
    private RoundTextView actionButton;
    private View resultLayout;

    /**
     * prizeDetail must be non-null, because updateStatusUi reads its status without a check.
     */
    public LiveLuckydrawDialog(Context context, String activityId, GetPrizeDetailResponse prizeDetail) {
        super(context);
        this.activityId = activityId;
        this.prizeDetail = prizeDetail;
    }

    /**
     * Cancelling both requests here stops their callbacks from touching this dialog's views after
     * it stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        disposeQuietly(flipDisposable);
        disposeQuietly(gainDisposable);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public View onCreateView() {
        // Portrait uses 85% of the screen width. Landscape picks the fraction that makes the width
        // 75% of the screen height: for 2160x1080 the scale is 1080*0.75/2160 = 0.375, and
        // 0.375*2160 = 810 px.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            widthScale(0.85f);
        } else {
            widthScale(((float) mDisplayMetrics.heightPixels) * 0.75f / ((float) mDisplayMetrics.widthPixels));
        }
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        // The back key and outside taps are both disabled, so the close button is the only way to
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View layout = View.inflate(mContext, R.layout.dialog_live_luckydraw, null);
        initViews(layout);
        return layout;
    }

    @Override
    public void setUiBeforShow() {
        // The 20000 ms value is passed to the shared rotation helper, and the returned animator is
        // stored so it can be cancelled later.
        rotateAnimator = HighlightUtils.startRotation(rotatingImage, 20000L);
        rotateAnimator.start();
        closeButton.setOnClickListener(this::onCloseClick);
        // This must run after initViews, because updateStatusUi writes to the views found there.
        updateStatusUi();
    }

    private void updateStatusUi() {
        // A status outside 0 to 3 changes no visibility and leaves the inflated layout as it is;
        // only the tip text is set.
        switch (prizeDetail.status) {
            // Draw not taken yet: the cards are shown and clickable, and the result panel stays
            // hidden until a flip animation ends.
            case 0:
                cardLeft.setVisibility(View.VISIBLE);
                cardCenter.setVisibility(View.VISIBLE);
                cardRight.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                cardLeft.setOnClickListener(this::onLeftCardClick);
                cardCenter.setOnClickListener(this::onMiddleCardClick);
                cardRight.setOnClickListener(this::onRightCardClick);
                break;
            // The prize is shown with an active claim button; status 2 below differs only in
            // drawing the button as already claimed.
            case 1:
                cardLeft.setVisibility(View.GONE);
                cardCenter.setVisibility(View.GONE);
                cardRight.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                prizeIcon.setImageURI(prizeDetail.prize.icon);
                prizeName.setText(prizeDetail.prize.name);
                updateActionButton(false);
                break;
            case 2:
                cardLeft.setVisibility(View.GONE);
                cardCenter.setVisibility(View.GONE);
                cardRight.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                prizeIcon.setImageURI(prizeDetail.prize.icon);
                prizeName.setText(prizeDetail.prize.name);
                updateActionButton(true);
                break;

            // No prize: a local drawable and fixed text replace the prize data, and the action
            // button is removed.
            case 3:
                cardLeft.setVisibility(View.GONE);
                cardCenter.setVisibility(View.GONE);
                cardRight.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                prizeIcon.setImageURI(UriUtil.getUriForResourceId(R.drawable.live_draw_card_result_thanks));
                prizeName.setText("谢谢参与");
                prizeName.setTextSize(13);
                prizeName.setTextColor(mContext.getResources().getColor(com.avoscloud.leanchatlib.R.color.red1));
                actionButton.setVisibility(View.GONE);
                break;
        }
        // The tip is set for every status, including values the switch does not match.
        tipText.setText(prizeDetail.tip);
    }

    /**
     * A null or already disposed subscription is skipped, so this can be called at any time.
     */
    private void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Cards are disabled while a flip request is in flight, so no second index can be sent. Only
     * the error path turns them back on.
     */
    private void setCardsClickable(boolean clickable) {
        if (clickable) {
            cardLeft.setClickable(true);
            cardCenter.setClickable(true);
            cardRight.setClickable(true);
        } else {
            cardLeft.setClickable(false);
            cardCenter.setClickable(false);
            cardRight.setClickable(false);
        }
    }

    private void initViews(View layout) {
        rotatingImage = layout.findViewById(R.id.iv_rotating);
        ImageView glowImg = layout.findViewById(R.id.iv_glow);
        ImageView borderImg = layout.findViewById(R.id.iv_border);
        ImageView highlightImg = layout.findViewById(R.id.iv_highlight);
        cardLeft = layout.findViewById(R.id.iv_card_left);
        cardCenter = layout.findViewById(R.id.iv_card_center);
        cardRight = layout.findViewById(R.id.iv_card_right);
        prizeIcon = layout.findViewById(R.id.drawee_view_prize_icon);
        prizeName = layout.findViewById(R.id.tv_prize_name);
        actionButton = layout.findViewById(R.id.btn_action);
        resultLayout = layout.findViewById(R.id.layout_result);
        tipText = layout.findViewById(R.id.label_tip);
        RoundConstrainLayout closeBtnLayout = layout.findViewById(R.id.layout_close_button);
        closeButton = layout.findViewById(R.id.iv_close_button);

        // A square of side 0.85 × screen width has diagonal side × √2, so this circle passes
        // through the square's corners. Example: 1080 px → 918 × 1.4142 ≈ 1298 px. The screen
        // width is used in both orientations.
        int circlewidth = (int) Math.round(
            ScreenUtils.getScreenWidth(mContext) * 0.85f * Math.sqrt(2));
        rotatingImage.getLayoutParams().width = circlewidth;
        rotatingImage.getLayoutParams().height = circlewidth;
    }

    /**
     * Any earlier flip request is disposed before the new one, and its results arrive on the main
     * thread through io_main. On success the card stays locked, because the draw is over.
     */
    private void flipPrize(int index) {
        setCardsClickable(false);
        disposeQuietly(flipDisposable);
        flipDisposable = RestClient.getInstance().getLiveService()
            .flipPrize(activityId, index)
            .compose(RxUtils.io_main())
            .subscribe(resp -> onFlipPrizeSuccess(index, resp), err -> onFlipPrizeError(err));
    }

    /**
     * The button is locked before the request to block duplicate claims. Only the error path
     * unlocks it; on success updateActionButton(true) keeps it locked.
     */
    private void gainPrize() {
        disposeQuietly(gainDisposable);
        actionButton.setClickable(false);
        LiveService.CardGameGetForm form = new LiveService.CardGameGetForm();
        form.activityId = activityId;
        gainDisposable = RestClient.getInstance().getLiveService()
            .gainPrize(form)
            .compose(RxUtils.io_main())
            .subscribe(this::onGainPrizeSuccess, new ErrorAction(mContext) {
                @Override
                public void onError(Throwable throwable) {
                    // Unlocks the button so the user can try to claim again.
                    actionButton.setClickable(true);
                }
            });
    }

    /**
     * The tips dialog closes first. The address editor then opens with this dialog as its
     * callback, so the outcome arrives in onResult.
     */
    private void onAddressTipConfirmed(TipsDialog tipsDialog) {
        tipsDialog.superDismiss();
        new LiveEditAddrDialog(mContext, true, this.activityId, this).show();
    }

    /**
     * prizeDetail is replaced before updateActionButton runs, because that method reads
     * needEditAddr from it. The result views are filled while the panel is still hidden, and the
     * flip animation's end listener makes it visible. Any status other than 1 or 2 gets the thanks
     * layout.
     */
    private void onFlipPrizeSuccess(int index, GetPrizeDetailResponse resp) throws Exception {
        prizeDetail = resp;
        switch (resp.status) {
            case 1:
                prizeIcon.setImageURI(resp.prize.icon);
                prizeName.setText(resp.prize.name);
                updateActionButton(false);
                break;
            case 2:
                prizeIcon.setImageURI(resp.prize.icon);
                prizeName.setText(resp.prize.name);
                updateActionButton(true);
                break;
            default:
                prizeIcon.setImageURI(UriUtil.getUriForResourceId(R.drawable.live_draw_card_result_thanks));
                prizeName.setText("谢谢参与");
                prizeName.setTextSize(13);
                prizeName.setTextColor(mContext.getResources().getColor(com.avoscloud.leanchatlib.R.color.red1));
                actionButton.setVisibility(View.GONE);
                break;
        }
        playFlipAnimation(index);
    }

    /**
     * Maps 0 to the left card and 1 to the center card; any other index plays the right-card flip.
     */
    private void playFlipAnimation(int index) {
        if (index == 0) {
            playLeftFlip();
        } else if (index == 1) {
            playCenterFlip();
        } else {
            playRightFlip();
        }
    }

    /**
     * Unlocks the cards so another one can be picked after a failed flip.
     */
    private void onFlipPrizeError(Throwable err) throws Exception {
        setCardsClickable(true);
    }

    /**
     * The button switches to claimed and the response tip appears in a one-button dialog.
     * prizeDetail is not replaced with this response.
     */
    private void onGainPrizeSuccess(GetPrizeDetailResponse resp) throws Exception {
        updateActionButton(true);
        DialogUtils.getOneBtnDialog(mContext, resp.tip,
            mContext.getResources().getString(R.string.btn_confirm)).show();
    }

    /**
     * In the claimed case, setOnClickListener makes an Android view clickable again. So the 立即查看
     * branch stays tappable even after the setClickable(false) above, while the 已领取 branch stays
     * locked.
     */
    private void updateActionButton(boolean claimed) {
        if (claimed) {
            actionButton.setClickable(false);
            int color = mContext.getResources().getColor(com.avoscloud.leanchatlib.R.color.app_unusable_info);
            actionButton.setGradientBgColor(color, color);
            if (prizeDetail.needEditAddr()) {
                actionButton.setText("立即查看");
                actionButton.setOnClickListener(this::onViewAddressClick);
            } else {
                actionButton.setText("已领取");
            }
        } else {
            // Unclaimed look: an orange-to-red gradient, clickable, with the tap routed to
            // onActionClick.
            actionButton.setGradientBgColor(0xffeda55e, 0xffc53d25);
            actionButton.setText("点击领取");
            actionButton.setClickable(true);
            actionButton.setOnClickListener(this::onActionClick);
        }
        // The button is always made visible here, which undoes the GONE set by the thanks layout.
        actionButton.setVisibility(View.VISIBLE);

    }

    private void onCloseClick(View unused) {
        dismiss();
    }

    /**
     * Opens the address dialog for the order record id stored in prizeDetail, which onResult may
     * have filled in.
     */
    private void onViewAddressClick(View unused) {
        new LiveEditAddrDialog(mContext, prizeDetail.orderRecordId).show();
    }

    /**
     * This checks the needAddress field, while updateActionButton checks needEditAddr(). When an
     * address is needed, the claim goes through the tips dialog and the address editor instead of
     * gainPrize.
     */
    private void onActionClick(View unused) {
        if (prizeDetail.needAddress) {
            //显示领取弹框
            createAddressTipDialog(mContext).show();
        } else {
            gainPrize();
        }
    }

    private void onLeftCardClick(View view) {
        flipPrize(0);
    }

    private void onMiddleCardClick(View view) {
        flipPrize(1);
    }

    private void onRightCardClick(View view) {
        flipPrize(2);
    }

    /**
     * The card shrinks from full size to nothing while it fades. Alpha has only an end value, so
     * it fades from whatever alpha the card has at that moment.
     */
    private ObjectAnimator createFlipOutAnimator(final View view) {
        // 动画：淡出 + 消失
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);

        return ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY);
    }

    /**
     * The left card slides right by the left-to-center gap, grows to 1.175×, fades to half opacity
     * and turns 180° about Y, while the other two cards shrink away. Example: left X 100 and
     * center X 400 give a 300 px slide, which lands it on the center card's spot.
     */
    public void playLeftFlip() {
        // 动画：放大 + 淡出 + 移动 + 翻转
        final AnimatorSet animatorSet = new AnimatorSet();
        // getX includes translation and is read when the animation starts, so the cards must
        // already be laid out.
        int distance = Math.round(Math.abs(cardCenter.getX() - cardLeft.getX()));

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.175f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.175f);
        PropertyValuesHolder leftFlipAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.5f);
        PropertyValuesHolder leftFlipTranslationHolder = PropertyValuesHolder
            .ofFloat(View.TRANSLATION_X, 0f, distance);
        PropertyValuesHolder leftFlipRotationHolder = PropertyValuesHolder
            .ofFloat(View.ROTATION_Y, 0f, 180f);

        ObjectAnimator leftFlipAnimator = ObjectAnimator.ofPropertyValuesHolder(cardLeft, leftFlipAlpha,
            scaleX, scaleY, leftFlipTranslationHolder, leftFlipRotationHolder);
        leftFlipAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the chosen card finishes turning, it is hidden and the result panel, filled
                // earlier in onFlipPrizeSuccess, takes its place.
                cardLeft.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator middleFlip3Animator = createFlipOutAnimator(cardCenter);
        ObjectAnimator rightFlip3Animator = createFlipOutAnimator(cardRight);

        // The duration set on the AnimatorSet applies to all three child animators, so they run
        // together over 500 ms.
        animatorSet.setDuration(500L);
        animatorSet.playTogether(leftFlipAnimator, middleFlip3Animator, rightFlip3Animator);
        animatorSet.start();
    }

    /**
     * The center card is already in the middle, so it turns, grows and fades without any slide.
     */
    public void playCenterFlip() {
        // 动画：放大 + 淡出 + 翻转
        final AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.175f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.175f);
        PropertyValuesHolder centerFlipAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.5f);
        PropertyValuesHolder centerFlipRotationHolder = PropertyValuesHolder
            .ofFloat(View.ROTATION_Y, 0f, 180f);

        ObjectAnimator centerFlipAnimator = ObjectAnimator
            .ofPropertyValuesHolder(cardCenter, centerFlipAlpha, scaleX, scaleY, centerFlipRotationHolder);
        centerFlipAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardCenter.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator leftFlip3Animator = createFlipOutAnimator(cardLeft);
        ObjectAnimator rightFlip3Animator = createFlipOutAnimator(cardRight);

        animatorSet.setDuration(500L);
        animatorSet
            .playTogether(leftFlip3Animator, centerFlipAnimator, rightFlip3Animator);
        animatorSet.start();
    }

    public void playRightFlip() {
        // 动画：放大 + 淡出 + 移动 + 翻转
        int distance = Math.round(Math.abs(cardRight.getX() - cardCenter.getX()));
        final AnimatorSet animatorSet = new AnimatorSet();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.175f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.175f);
        PropertyValuesHolder rightFlipAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.5f);
        PropertyValuesHolder rightFlipTranslationHolder = PropertyValuesHolder
            .ofFloat(View.TRANSLATION_X, 0f, -distance);
        PropertyValuesHolder rightFlipRotationHolder = PropertyValuesHolder
            .ofFloat(View.ROTATION_Y, 0f, 180f);

        ObjectAnimator rightFlipAnimator = ObjectAnimator
            .ofPropertyValuesHolder(cardRight, rightFlipAlpha, scaleX, scaleY,
                rightFlipTranslationHolder, rightFlipRotationHolder);
        rightFlipAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardRight.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
        });

        ObjectAnimator leftFlip3Animator = createFlipOutAnimator(cardLeft);
        ObjectAnimator middleFlip3Animator = createFlipOutAnimator(cardCenter);

        animatorSet.setDuration(500L);
        animatorSet.playTogether(leftFlip3Animator, middleFlip3Animator, rightFlipAnimator);
        animatorSet.start();
    }

    /**
     * On success the returned address id becomes the order record id, and the button switches to
     * claimed. If needEditAddr holds, the button then opens that record. On failure the claim
     * button is unlocked again.
     */
    @Override
    public void onResult(boolean result, String addrId) {
        if (result) {
            if (prizeDetail != null) {
                prizeDetail.orderRecordId = addrId;
                updateActionButton(true);
            }
        } else {
            actionButton.setClickable(true);
        }
    }

    /**
     * The left button only dismisses the tip. The right button closes it and opens the address
     * editor through onAddressTipConfirmed. Outside taps do not close it.
     */
    public TipsDialog createAddressTipDialog(Context context) {
        TipsDialog dialog = new TipsDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.title("提示").content("领取该奖品需要填写收货地址哦~")
            .btnText("取消", "立即填写")
            .btnTextSize(14f, 14f)
            .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#F8A700"));

        dialog.setOnBtnClickL(dialog::dismiss, () -> onAddressTipConfirmed(dialog));
        return dialog;
    }

}
