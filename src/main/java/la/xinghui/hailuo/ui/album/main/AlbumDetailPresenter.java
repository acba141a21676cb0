/*
 * Loads one album's detail through albumApi and turns the response into observable fields for data
 * binding and direct view updates on the activity's binding. A successful load caches the response
 * in detailResponse, then fills the header, purchase flags and scholarship panel in turn, and
 * finally tells the activity to finish refreshing and show success. The top-bar actions and
 * favorite toggling read the cached response, so they depend on at least one completed load. Every
 * request registers its Disposable with getDisposable(), and the refresh and reload methods are
 * the activity's entry points for loading.
 */
package la.xinghui.hailuo.ui.album.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.ExceptionHandler;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.StudyService;
import la.xinghui.hailuo.databinding.album.main.AlbumDetailActiviyBinding;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.album.AlbumDetailView;
import la.xinghui.hailuo.entity.ui.album.PromotionConfigView;
import la.xinghui.hailuo.entity.ui.album.ScholarshipView;
import la.xinghui.hailuo.entity.ui.album.promotion.GetPromotionDetailResponse;
import la.xinghui.hailuo.entity.ui.album.response.GetAlbumDetailResponse;
import la.xinghui.hailuo.ui.album.AlbumShareDetailActivity;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.RoundedTagSpan;
import la.xinghui.hailuo.ui.view.actions.IntegerAction;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UiUtils;

import okhttp3.ResponseBody;

public class AlbumDetailPresenter extends ActivityHelper<AlbumDetailActivity, AlbumDetailActiviyBinding> {
    /**
     * Observable fields that the layout binds to; loadDetail sets them on each successful
     * response.
     */
    public ObservableField<String> title = new ObservableField<String>("");
    public ObservableField<AlbumDetailView> albumDetail = new ObservableField<>();
    /**
     * bindScholarship reads this, and only the Normal value can hide the spacer.
     */
    public ObservableField<UserSummary.Membership> membership = new ObservableField<>();
    public ObservableBoolean showProductTips = new ObservableBoolean();
    public ObservableBoolean showBuyAction = new ObservableBoolean();
    public ObservableField<String> trialText = new ObservableField<>();
    protected String albumId;
    protected String albumName;
    protected AlbumApiModel albumApi;
    /**
     * Null until the first successful load; setTopBarActions does nothing while it is null.
     */
    protected GetAlbumDetailResponse detailResponse;
    protected boolean buyClicked = false;

    /**
     * Reads both the response parameter and the detailResponse field; loadDetail assigns the field
     * first, so both refer to the same object here.
     */
    private void bindHeader(GetAlbumDetailResponse response) {
        Context context = getActivity();
        setTopBarActions(R.drawable.back_title_bar, detailResponse.detail.isFav ?
                R.drawable.icon_favor : R.drawable.icon_unfavor);
        getBinding().roundContainer.setOnClickListener((view) -> {
            openQuestion(context, view);
        });

        // A question count of zero or less hides the badge instead of showing "0".
        if (response.detail.questionNum > 0) {
            getBinding().actionButton.setVisibility(View.VISIBLE);
            getBinding().actionButton.setText(String.valueOf(response.detail.questionNum));
        } else {
            getBinding().actionButton.setVisibility(View.GONE);
        }
        getBinding().descText.setText(response.detail.title);
        getBinding().titleView.setText(response.detail.brief);
        // Chapter count is put into a format string, so response.chapters must not be null.
        getBinding().authorName.setText(context.getResources()
                .getString(R.string.questin_collect_count, response.chapters.size()));
        if (response.detail.cover != null) {
            getBinding().coverImage.setImageURI(response.detail.cover.url);
        }
        PromotionConfigView promotionConfigView = response.detail.promotion;
        // The earnings tab appears only for a promotion with a positive bonus, shown through
        // UiUtils.formatYuan.
        if (promotionConfigView != null && promotionConfigView.bonus > 0) {
            getBinding().tabContainer.setVisibility(View.VISIBLE);
            getBinding().commentCount.setText("赚 " + UiUtils.formatYuan(response.detail.promotion.bonus));
            getBinding().tabContainer.setOnClickListener((View.OnClickListener) (v) -> AlbumShareDetailActivity.start(context, response.detail.promotion.promotionId, 1));
        } else {
            getBinding().tabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Scholarship enabled: shows the info panel and spacer, hides the bottom bar and button, then
     * reveals one of them. For a subscriber, a withdrawn scholarship gets a finished label; a
     * withdrawable one gets a withdraw button. Otherwise a non-positive remains gets an expired
     * label and a positive one shows the countdown bar. A non-subscriber gets a details button.
     * For example, isSub true, isWithdraw false, showWithdraw false, remains 90061 shows the bar
     * with "01 天 01 时 01 分".
     */
    private void bindScholarship(GetAlbumDetailResponse response) {
        AlbumDetailView detail = response.detail;
        boolean isSub = detail.isSub;
        ScholarshipView view = detail.scholarship;
        TextView submitText = getBinding().submitButton;
        View bottomBar = getBinding().bottomBar;
        if (view != null && view.enable) {
            getBinding().spacer.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            submitText.setVisibility(View.GONE);
            getBinding().infoLayout.setVisibility(View.VISIBLE);
            if (isSub && view.enable) {
                if (!view.isWithdraw) {
                    if (view.showWithdraw) {
                        submitText.setVisibility(View.VISIBLE);
                        submitText.setText("奖学金提现");
                    } else {
                        if (view.remains <= 0) {
                            submitText.setVisibility(View.VISIBLE);
                            submitText.setText("已过期");
                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                            getBinding().statusText.setText(getActivity().getResources().getString(R.string.your_scholarship_percent, view.percent + "%"));
                            getBinding().moreText.setText(formatCountdown(view.remains));

                        }

                    }

                } else {
                    submitText.setVisibility(View.VISIBLE);
                    submitText.setText("已提现");
                }

            } else {
                // 查看详情
                submitText.setVisibility(View.VISIBLE);
                submitText.setText("查看详情");
            }
        } else {
            getBinding().infoLayout.setVisibility(View.GONE);
            // With no active scholarship, the spacer is hidden only for a Normal non-subscriber
            // whose album has a non-empty tip; every other case keeps it visible.
            if (!isSub && membership.get() == UserSummary.Membership.Normal && !TextUtils.isEmpty(response.detail.tip)) {
                // 需要依赖tip调整是否显示空行
                getBinding().spacer.setVisibility(View.GONE);
            } else {
                getBinding().spacer.setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached in every case; when no scholarship is enabled the panel is
        // hidden, so it cannot be tapped.
        getBinding().infoLayout.setOnClickListener(new View.OnClickListener() {
            // 查看详情
            @Override
            public void onClick(View v) {
                SysUtils.sendUrlIntent(getActivity(), String.format("app://router.example/scholar_detail?albumId=%s", albumId));
            }

        });
    }

    /**
     * Only non-subscribers get the 52dp bottom margin; for subscribers the margin is left as it
     * was, not reset.
     */
    private void adjustContentPadding(boolean isSub) {
        if (!isSub) {
            getActivity().setFloatBottomMargin(PixelUtils.dp2px(52));
        }
    }

    /**
     * Picks cancel or add from the cached isFav flag. On success it flips the flag and rebuilds
     * the top bar so the icon matches. Failures are ignored, so the flag and icon stay unchanged.
     */
    private void toggleFavorite() {
        if (detailResponse.detail.isFav) {
            albumApi.cancelFavAlbum(albumId, new RequestInf<ResponseBody>() {
                @Override
                public void loadSuccess(ResponseBody response) {
                    detailResponse.detail.isFav = false;
                    setTopBarActions(R.drawable.back_title_bar,
                            R.drawable.icon_unfavor);
                    ToastUtils.showToast(getActivity(), "已取消收藏");
                }

                @Override
                public void loadFailed(Throwable error) {
                }

                @Override
                public void addDispose(Disposable disposable) {
                    getDisposable().add(disposable);
                }
            });
        } else {
            albumApi.favAlbum(albumId, new RequestInf<StudyService.FavResponse>() {
                @Override
                public void loadSuccess(StudyService.FavResponse response) {
                    detailResponse.detail.isFav = true;
                    setTopBarActions(R.drawable.back_title_bar,
                            R.drawable.icon_favor);
                    ToastUtils.showToast(getActivity(), "已收藏");
                }

                @Override
                public void loadFailed(Throwable error) {
                }

                @Override
                public void addDispose(Disposable disposable) {
                    getDisposable().add(disposable);
                }
            });
        }
    }

    /**
     * Splits seconds into zero-padded days, hours and minutes; leftover seconds are dropped. Each
     * number gets bold, 10sp and rounded-tag spans. For example, 90061 gives 90061/86400 = 1 day,
     * (90061%86400)/3600 = 1 hour, (90061%3600)/60 = 1 minute. More than 99 days gives a
     * three-digit day, which the length-based span ends still cover.
     */
    private CharSequence formatCountdown(long seconds) {
        final long remain = seconds;
        String day = String.format("%02d", remain / (24 * 60 * 60));
        String hour = String.format("%02d", (remain % (24 * 60 * 60)) / (60 * 60));
        String min = String.format("%02d", (remain % (60 * 60)) / 60);
        String time = "距结束剩 " + day + " 天 " + hour + " 时 " + min + " 分 ";
        // start is where the hour digits begin and end is where the minute digits begin, both
        // measured from the built text so they follow the actual day width.
        int start = ("距结束剩 " + day + " 天 ").length();
        int end = ("距结束剩 " + day + " 天 " + hour + " 时 ").length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(time);
        int corner = PixelUtils.dp2px(4);
        int stroke = PixelUtils.dp2px(1);
        int bgColor = getActivity().getResources().getColor(R.color.transparent2);
        int strokeColor = Color.WHITE;
        // Offset 5 is the length of the four-character prefix plus its trailing space, which is
        // where the day digits begin.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 5, day.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)), 5, day.length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RoundedTagSpan(bgColor, strokeColor, corner, stroke), 5, day.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, start + hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)), start, start + hour.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RoundedTagSpan(bgColor, strokeColor, corner, stroke), start, start + hour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), end, end + min.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(PixelUtils.sp2px(10)), end, end + min.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RoundedTagSpan(bgColor, strokeColor, corner, stroke), end, end + min.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Routes to the question page for the current albumId; the view argument is not read.
     */
    private void openQuestion(Context context, View view) {
        SysUtils.sendUrlIntent(context, String.format("app://router.example/album_question?albumId=%s", albumId));
    }

    /**
     * Method references to this and the next method are passed to the header actions built in
     * setTopBarActions.
     */
    private void onShareClicked(View view) {
        sharePromotion();
    }

    private void onFavoriteClicked(View view) {
        toggleFavorite();
    }

    /**
     * Rebuilds the header actions from scratch: it clears them, adds the left-icon action (wired
     * to sharing) only when the promotion has an id, then always adds the favorite action with 8dp
     * margins. bindHeader and both favorite callbacks call it, passing the icon that matches
     * isFav.
     */
    protected void setTopBarActions(@DrawableRes int left, @DrawableRes int right) {
        if (detailResponse != null) {
            getBinding().headerLayout.clearActions();
            PromotionConfigView view = detailResponse.detail.promotion;
            if (view != null && view.promotionId != null) {
                getBinding().headerLayout.addAction(new IntegerAction(left, this::onShareClicked));
            }
            getBinding().headerLayout.addActionWithMargins(new IntegerAction(right, this::onFavoriteClicked),
                    0, PixelUtils.dp2px(8), PixelUtils.dp2px(8));
        }
    }

    /**
     * Fetches the promotion detail by id and opens a share board with its image. The share action
     * exists only when promotionId is non-null, so taps from that button always have a promotion
     * id.
     */
    protected void sharePromotion() {
        if (albumDetail != null) {
            albumApi.getPromotionDetail(albumDetail.get().promotion.promotionId,
                    new RequestInf<GetPromotionDetailResponse>() {
                        @Override
                        public void loadSuccess(GetPromotionDetailResponse response) {
                            ShareConfigView shareConfigView = ShareConfigView.createImageShare(response.detail.img);
                            CustomShareBoard shareBoard = new CustomShareBoard(getActivity(), shareConfigView);
                            shareBoard.show();
                        }

                        @Override
                        public void loadFailed(Throwable error) {
                        }

                        @Override
                        public void addDispose(Disposable disposable) {
                            getDisposable().add(disposable);
                        }
                    });
        }
    }

    /**
     * Opens the product's purchase URL once a detail has been loaded.
     */
    public void onBuyClick(View v) {
        buyClicked = true;
        if (albumDetail.get() != null) {
            SysUtils.sendUrlIntent(getActivity(), albumDetail.get().product.buyUrl);
        }
    }

    /**
     * Starts a chat that carries the product's goodsId; it does nothing until the loaded detail
     * includes a product.
     */
    public void onChatClick(View v) {
        if (albumDetail.get() != null && albumDetail.get().product != null) {
            SysUtils.sendUrlIntent(getActivity(),
                    String.format("app://router.example/chat?userId=%s&goodsId=%s", "Secretary",
                            albumDetail.get().product.goodsId));
        }
    }

    /**
     * After a successful free claim, it reloads the detail and selects a tab. Because that reload
     * is asynchronous, the dialog uses the title from the previous load, or an empty string if
     * none is set yet.
     */
    public void onFreeGainClick(View v) {
        albumApi.freeGain(new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody response) {
                loadDetail(true);
                NormalDialog normalDialog = DialogUtils.createOneBtnDialog(getActivity(), getActivity().getResources().getString(R.string.freegain_suc, title.get() == null ? "" : title.get()), getActivity().getResources().getString(R.string.yes));
                normalDialog.title("领取成功");
                normalDialog.contentGravity(Gravity.LEFT);
                normalDialog.show();
            }

            @Override
            public void loadFailed(Throwable error) {
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposable().add(disposable);
            }
        });
    }

    public void onHelpClick(View v) {
        AppHelper.openWebPage(getActivity());
    }

    /**
     * On success the order matters: detailResponse is set before bindHeader, because bindHeader
     * and setTopBarActions read the field. Both purchase flags need a non-subscribed, non-free
     * album with a product. Tips also need non-empty tips text, and the buy action needs a
     * non-empty goodsId.
     */
    protected void loadDetail(boolean selectPage) {
        albumApi.getAlbumDetail(new RequestInf<GetAlbumDetailResponse>() {
            @Override
            public void loadSuccess(GetAlbumDetailResponse response) {
                detailResponse = response;
                trialText.set(response.getTrialText());
                albumDetail.set(response.detail);
                bindHeader(response);
                showProductTips.set(!response.detail.isSub && !response.detail.isFree &&
                        response.detail.product != null && !TextUtils.isEmpty(response.detail.product.tips));
                showBuyAction.set(!response.detail.isSub && !response.detail.isFree
                        && response.detail.product != null && !TextUtils.isEmpty(response.detail.product.goodsId));
                bindScholarship(response);
                title.set(response.detail.title);
                getActivity().finishRefresh();
                // Only first loads and reloads pick the tab: index 1 for subscribers, 0 otherwise.
                // A pull-to-refresh keeps the user's current tab and padding.
                if (selectPage) {
                    getActivity().selectTab(response.detail.isSub ? 1 : 0);
                    adjustContentPadding(response.detail.isSub);
                }
                // Header alignment runs on every success, after the bindings have changed the
                // header's content.
                getActivity().alignHeaderOnLayout();
                getActivity().loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void loadFailed(Throwable error) {
                // Ends the refresh spinner and switches to the error state; for a server response
                // error, any code other than 1000 replaces the error text with the server message.
                getActivity().finishRefresh();
                getActivity().loadingLayout.setStatus(LoadingLayout.Error);
                if (error instanceof ExceptionHandler.ResponeThrowable) {
                    ExceptionHandler.ResponeThrowable responeThrowable = (ExceptionHandler.ResponeThrowable) error;
                    if (responeThrowable.code != 1000) {
                        getActivity().loadingLayout.setErrorText(responeThrowable.message);
                    }
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Registered so the request is disposed together with this helper's other
                // subscriptions.
                getDisposable().add(disposable);
            }
        });

    }

    /**
     * Pull-to-refresh path; loadDetail ends the spinner on both success and failure.
     */
    public void refresh() {
        loadDetail(false);
    }

    /**
     * Shows the loading state before requesting, then selects the tab as on first load.
     */
    public void reload() {
        getActivity().loadingLayout.setStatus(LoadingLayout.Loading);
        loadDetail(true);
    }
}
