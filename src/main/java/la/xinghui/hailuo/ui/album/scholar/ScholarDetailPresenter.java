/*
 * Drives the scholarship detail screen. loadDetail fetches the scholarship response, stores it in
 * detail, updates the observable fields the screen binding reads, and passes the response to
 * bindDetail. bindDetail turns the response flags into one of five numeric states. States 2 and 3
 * fill the withdraw section of the header; states 1, 4 and 5 fill the none section. Both sections
 * sit in ViewStubs that are inflated on first use, and their inflate listener stores the new
 * binding and re-enters the same bind method. Withdraw and bonus requests show a progress dialog,
 * register their Disposable with the helper, and rebind or refresh on success.
 */
package la.xinghui.hailuo.ui.album.scholar;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.databinding.album.scholar.ScholarDetailActivityBinding;
import la.xinghui.hailuo.databinding.album.scholar.ScholarHeaderBinding;
import la.xinghui.hailuo.databinding.album.scholar.ScholarNoneBinding;
import la.xinghui.hailuo.databinding.album.scholar.ScholarWithdrawBinding;
import la.xinghui.hailuo.entity.ui.album.scholarship.ExerciseResultStatus;
import la.xinghui.hailuo.entity.ui.album.scholarship.GetBonusResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipDetailResponse;
import la.xinghui.hailuo.entity.ui.album.scholarship.ScholarshipItem;
import la.xinghui.hailuo.entity.ui.album.scholarship.WithdrawResponse;
import la.xinghui.hailuo.ui.album.AlbumShareDetailActivity;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.view.dialog.GetBonusSuccDialog;
import la.xinghui.hailuo.ui.view.dialog.WithdrawSuccDialog;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.UiUtils;

public class ScholarDetailPresenter extends ActivityHelper<ScholarDetailActivity, ScholarDetailActivityBinding> {
    public ObservableField<String> title = new ObservableField<>("奖学金计划");
    public ObservableBoolean hasPromotion = new ObservableBoolean(false);
    /**
     * Load status code: loadDetail sets 0 on success and 2 on failure, and reloadWithLoading sets
     * 4 before it requests.
     */
    public ObservableInt loadState = new ObservableInt();
    public ScholarHeaderBinding headerBinding;
    /**
     * Holds the last successful response and stays null until the first load succeeds, which is
     * why onShareClick checks it.
     */
    public ScholarshipDetailResponse detail;
    public AlbumApiModel apiModel;
    /**
     * Both section bindings stay null until their ViewStub inflates; the inflate callbacks assign
     * them before the bind methods touch them.
     */
    private ScholarNoneBinding noneBinding;
    private ScholarWithdrawBinding withdrawBinding;

    /**
     * Treats countTime as seconds and splits it into days, hours and minutes, each zero-padded to
     * at least two digits. For example, 90061 gives 1 day (86400), then 3661 % 86400 / 3600 = 1
     * hour, then 61 / 60 = 1 minute, so the text is "01 天 01 时 01 分 ". Leftover seconds are
     * dropped.
     */
    private CharSequence formatCountdown(long countTime) {
        String countDay = String.format("%02d", countTime / (24 * 3600));
        String countHour = String.format("%02d", countTime % (24 * 3600) / 3600);
        String countMin = String.format("%02d", (countTime % 3600) / 60);
        String result = countDay + " 天 " + countHour + " 时 " + countMin + " 分 ";
        // Character offsets where the hour and minute numbers start. In the example, "01 天 " has
        // length 5 and "01 天 01 时 " has length 10, so the number spans are 0–2, 5–7 and 10–12.
        int countDayEnd = (countDay + " 天 ").length();
        int countHourEnd = (countDay + " 天 " + countHour + " 时 ").length();
        SpannableStringBuilder style = new SpannableStringBuilder(result);
        // Each number gets a bold span and a 25sp size span, and only the numbers get them, so the
        // unit characters keep the view's own style. The span ends use the actual string length,
        // so a day count of 100 or more is still fully covered.
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, countDay.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(25)), 0, countDay.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new StyleSpan(Typeface.BOLD), countDayEnd, countDayEnd + countHour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(25)), countDayEnd, countDayEnd + countHour.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new StyleSpan(Typeface.BOLD), countHourEnd, countHourEnd + countMin.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(25)), countHourEnd, countHourEnd + countMin.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * Fills the withdraw section for state 2 (already withdrawn, showing the amount) or state 3
     * (shows a withdraw button labelled with the bonus). It ignores any other state.
     */
    private void bindWithdrawState(ScholarshipDetailResponse detail, int state) {
        // On the first call the stub is not inflated yet, so the else branch runs. The listener
        // then stores withdrawBinding and calls this method again, which now takes this branch.
        if (headerBinding.withdrawStub.isInflated()) {
            if (state == 2) {
                withdrawBinding.withdrawButton.setVisibility(View.GONE);
                withdrawBinding.withdrawnLayout.setVisibility(View.VISIBLE);
                withdrawBinding.titleText.setText("已提现奖学金");
                withdrawBinding.bonusText.setText(UiUtils.formatMoney(detail.bonus));
            } else if (state == 3) {
                withdrawBinding.withdrawButton.setVisibility(View.VISIBLE);
                withdrawBinding.withdrawnLayout.setVisibility(View.GONE);
                withdrawBinding.titleText.setText("恭喜您通过考试！领取奖学金");
                withdrawBinding.withdrawButtonText.setText("提现 " + UiUtils.formatMoney(detail.bonus) + " 元");
                withdrawBinding.withdrawButton.setOnClickListener(view -> onWithdrawClick(detail, view));
            }
        } else {
            // The listener must be set before inflate(), or the callback that creates
            // withdrawBinding would never run and the section would stay empty.
            headerBinding.withdrawStub.setOnInflateListener((viewStub, view) -> onWithdrawInflated(detail, state, viewStub, view));
            headerBinding.withdrawStub.getViewStub().inflate();
        }
    }

    /**
     * Fills the none section for state 1 (not subscribed), state 4 (expired) or state 5 (countdown
     * running). It uses the same lazy-inflate pattern as bindWithdrawState.
     */
    private void bindNoneState(ScholarshipDetailResponse detail, int state) {
        if (headerBinding.noneStub.isInflated()) {
            if (state == 1) {
                noneBinding.countdownLayout.setVisibility(View.GONE);
                noneBinding.titleText.setVisibility(View.VISIBLE);
                // The not-subscribed title uses colour G13, and the expired title below uses G8.
                noneBinding.titleText.setTextColor(getActivity().getResources().getColor(R.color.G13));
                noneBinding.titleText.setText("奖学金计划");

                DataBindingAdapters.bindLinkText(noneBinding.descText, detail.desc);
            } else if (state == 4) {
                noneBinding.countdownLayout.setVisibility(View.GONE);
                noneBinding.titleText.setVisibility(View.VISIBLE);
                noneBinding.titleText.setTextColor(getActivity().getResources().getColor(R.color.G8));
                noneBinding.titleText.setText("奖学金已过期");

                DataBindingAdapters.bindLinkText(noneBinding.descText, detail.desc);
            } else if (state == 5) {
                noneBinding.countdownLayout.setVisibility(View.VISIBLE);
                noneBinding.titleText.setVisibility(View.GONE);

                DataBindingAdapters.bindLinkText(noneBinding.descText, detail.desc);
                noneBinding.countdownText.setText(formatCountdown(detail.remains));
            }
        } else {
            headerBinding.noneStub.setOnInflateListener((viewStub, view) -> onNoneInflated(detail, state, viewStub, view));
            headerBinding.noneStub.getViewStub().inflate();
        }
    }

    private void onWithdrawClick(ScholarshipDetailResponse detail, View v) {
        withdraw(detail);
    }

    private void onWithdrawInflated(ScholarshipDetailResponse detail, int state, ViewStub v, View view) {
        withdrawBinding = DataBindingUtil.bind(view);
        bindWithdrawState(detail, state);
    }

    private void onNoneInflated(ScholarshipDetailResponse detail, int state, ViewStub v, View view) {
        noneBinding = DataBindingUtil.bind(view);
        bindNoneState(detail, state);
    }

    /**
     * The checks run in priority order. If the user is not subscribed, the result is state 1. If
     * subscribed, the result is state 2 when already withdrawn, then state 3 when withdrawing is
     * allowed, then state 4 when no time remains, and otherwise state 5.
     */
    private void bindDetail(ScholarshipDetailResponse detail) {
        if (detail.isSub) {
            if (detail.isWithdraw) {
                bindWithdrawState(detail, 2);
            } else if (detail.showWithdraw) {
                bindWithdrawState(detail, 3);
            } else if (detail.remains <= 0) {
                bindNoneState(detail, 4);
            } else {
                bindNoneState(detail, 5);
            }
        } else {
            bindNoneState(detail, 1);
        }
    }

    /**
     * Claims the bonus for one exercise item. On success it starts a detail refresh and also
     * updates the item in place: bonus amount, Done status, and action status rebuilt from
     * detail.remains. It then shows the success dialog. On failure it only hides the progress
     * dialog.
     */
    protected void receiveExerciseBonus(ScholarshipItem item) {
        getActivity().showProgressDialog();
        apiModel.getBonus(item.exerciseId, new RequestInf<GetBonusResponse>() {
            @Override
            public void loadSuccess(GetBonusResponse data) {
                getActivity().hideProgress();
                refresh();
                item.setBonus(data.bonus);
                item.setStatus(ExerciseResultStatus.Done);
                item.buildActionStatus(detail.remains);

                new GetBonusSuccDialog(getActivity(), data).show();
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
            }
        });
    }

    /**
     * Requests the detail. isLoading is true only on the reloadWithLoading path, and only then
     * does the activity also receive showDetail. Both outcomes end the activity's pull-to-refresh.
     */
    protected void loadDetail(boolean isLoading) {
        apiModel.getScholarShipDetail(new RequestInf<ScholarshipDetailResponse>() {
            @Override
            public void loadSuccess(ScholarshipDetailResponse data) {
                detail = data;
                getActivity().finishRefresh();
                if (isLoading) {
                    getActivity().showDetail(data);
                }
                // The share promotion is offered only when the user is subscribed and the response
                // carries a promotion with a non-null promotionId.
                hasPromotion.set(detail.isSub && detail.promotion != null && detail.promotion.promotionId != null);
                bindDetail(data);
                loadState.set(0);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().finishRefresh();
                loadState.set(2);
            }
        });
    }

    /**
     * A silent reload: it leaves loadState unchanged and does not call showDetail.
     */
    public void refresh() {
        loadDetail(false);
    }

    public void reloadWithLoading() {
        loadState.set(4);
        loadDetail(true);
    }

    /**
     * Does nothing until a detail with a promotion has loaded; the 1 passed to the share screen is
     * used as given.
     */
    public void onShareClick(View v) {
        if (detail != null && detail.promotion != null) {
            AlbumShareDetailActivity.start(getActivity(), detail.promotion.promotionId, 1);
        }
    }

    /**
     * Requests withdrawal of the bonus. When the response reports isSub, it marks the held detail
     * as withdrawn and rebinds, so bindDetail picks state 2 (if detail.isSub) and the header shows
     * the withdrawn amount before the success dialog appears.
     */
    protected void withdraw(ScholarshipDetailResponse detail) {
        getActivity().showProgressDialog();
        apiModel.withdraw(new RequestInf<WithdrawResponse>() {
            @Override
            public void loadSuccess(WithdrawResponse data) {
                getActivity().hideProgress();
                if (data.isSub) {
                    detail.isWithdraw = true;
                    bindDetail(detail);
                    new WithdrawSuccDialog(getActivity(), data).show();
                } else {
                    NormalDialog dialog = DialogUtils.getOneBtnDialog(getActivity(),
                            getActivity().getString(R.string.recharge_succ),
                            getActivity().getString(R.string.ok));
                    dialog.setOnBtnClickL(() -> dialog.dismiss());
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getActivity().hideProgress();
            }
        });
    }
}
