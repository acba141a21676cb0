/*
 * Shows a dialog where a listener picks a lecturer and buys a gift for a lecture. When the dialog
 * UI is set up, loadGifts fetches the gift list, and GiftResponseMapper groups it into pages. The
 * lecturer gallery and the gift pager are then filled, and the loading layout is switched from a
 * fixed height to wrap content. Scrolling or tapping the gallery sets selectedLecturerId. A second
 * tap on an already checked gift calls buyGift. On success the caller's OnGiftBoughtListener is
 * notified and the dialog closes. A modal loading dialog covers the purchase request.
 */
package la.xinghui.hailuo.ui.view.dialog.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.layoutmanager.GalleryLayoutManager;
import com.avoscloud.leanchatlib.base.transformer.ScaleTransformer;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.rd.PageIndicatorView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.util.AppHelper;
import com.obleto.imageselector.view.LoadingDialog2;

public class LectureGiftDialog extends BaseDialog<LectureGiftDialog> {
    /**
     * Null until a lecturer is selected after the list loads. It is sent with buyGift and passed
     * to the listener, so the first lecturer is selected right after loading.
     */
    private String selectedLecturerId;
    private final OnGiftBoughtListener onGiftListener;
    private final String lectureId;
    /**
     * Sent unchanged as the anonymous flag of buyGift.
     */
    private boolean anonymous;
    private RecyclerView lecturerList;
    private TextView lecturerNameView;
    private ViewPager giftPager;
    private PageIndicatorView pageIndicator;
    private TextView tipsView;
    private TextView pointsView;
    private LoadingDialog2 loadingDialog;
    private LecturerAdapter lecturerAdapter;
    private ImageView closeView;
    /**
     * Used both as the ViewPager's left and right margin and in the dialog width formula, so
     * changing it moves both.
     */
    private final int pagerMarginPx = PixelUtils.dp2px(20);
    /**
     * Used in the dialog width formula and as the grid spacing between gift cells.
     */
    private final int itemSpacingPx = PixelUtils.dp2px(8);
    private LoadingLayout loadingLayout;

    /**
     * Purchases made through this constructor are not anonymous.
     */
    public LectureGiftDialog(Context context, String lectureId, OnGiftBoughtListener onGiftListener) {
        this(context, lectureId, false, onGiftListener);
    }

    public LectureGiftDialog(Context context, String lectureId, boolean anonymous, OnGiftBoughtListener onGiftListener) {
        super(context);
        this.onGiftListener = onGiftListener;
        this.lectureId = lectureId;
        this.anonymous = anonymous;
    }

    /**
     * Sizes the dialog to fit three 80dp items plus the spacing and pager margins, then inflates
     * and styles the content.
     */
    @Override
    public View onCreateView() {
        // 每个列表项宽度按 80dp 算
        int itemWidth = PixelUtils.dp2px(80);
        // Two item spacings, one for each side.
        int recylerPaddingX = itemSpacingPx * 2;
        int listWidth = recylerPaddingX + pagerMarginPx * 2 + itemWidth * 3;
        // Passes the dialog width as a fraction of the screen width. For example, at 1px per dp:
        // 16 + 40 + 240 = 296px, and on a 360px-wide screen that gives about 0.82.
        widthScale((float) listWidth * 1.0f / ScreenUtils.getScreenWidth(mContext));
        showAnim(new com.flyco.animation.FadeEnter.FadeEnter());
        dismissAnim(new com.flyco.animation.FadeExit.FadeExit());
        // Taps outside do not cancel, so the dialog closes only through the close button, a
        // successful purchase or other handling in the base dialog.
        setCanceledOnTouchOutside(false);

        View inflate = View.inflate(mContext, R.layout.layout_dialog_lecture_gift, null);
        initViews(inflate);
        // White background with 5dp rounded corners, applied to the inflated root.
        inflate.setBackground(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return inflate;
    }

    private void initViews(View root) {
        closeView = root.findViewById(R.id.iv_dismiss);
        lecturerList = root.findViewById(R.id.rv_lecturers);
        lecturerNameView = root.findViewById(R.id.tv_lecturer_name);
        giftPager = root.findViewById(R.id.vp_gift);
        pageIndicator = root.findViewById(R.id.pageIndicatorView);
        tipsView = root.findViewById(R.id.tv_gift_tips);
        pointsView = root.findViewById(R.id.tv_points_count);
        loadingLayout = root.findViewById(R.id.loading_layout);
        loadingLayout.setAllBackgroundColor(R.color.bg_color);
        // The reload button of the error state runs the whole fetch again.
        loadingLayout.setOnReloadListener(this::onReloadClicked);
        closeView.setOnClickListener(this::onCloseClicked);

        // Assumes the pager's layout params are margin params; the margins match the pagerMarginPx
        // terms in the width formula.
        ViewGroup.MarginLayoutParams pageLp = (ViewGroup.MarginLayoutParams) giftPager.getLayoutParams();
        pageLp.rightMargin = pageLp.leftMargin = pagerMarginPx;
    }

    /**
     * Starts the gift fetch when the base dialog prepares its UI.
     */
    @Override
    public void setUiBeforShow() {
        loadGifts();
    }

    @SuppressLint("CheckResult")
    private void purchaseGift(LectureGiftView gift) {
        // Shows the modal loading dialog before the request. It is hidden again on both success
        // and error.
        showLoadingDialog();
        RestClient.getInstance().getLectureService()
                .buyGift(lectureId, anonymous, gift.giftId, selectedLecturerId)
                .compose(RxUtils.io_main())
                .subscribe(purchased -> onGiftBought(gift, purchased), new ErrorAction(mContext) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        LectureGiftDialog.this.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Updates the shown points from the purchase response, hides the loading dialog, and gives the
     * listener the lecturer id, gift and tips before the dialog closes.
     */
    private void onGiftBought(LectureGiftView gift, LectureService.BuyLectureGiftResponse purchased) throws Exception {
        if (pointsView != null) {
            pointsView.setText(mContext.getString(R.string.points_count, purchased.points));
        }
        dismissLoadingDialog();
        if (onGiftListener != null) {
            onGiftListener.onGiftBought(selectedLecturerId, gift, purchased.tips);
        }
        dismiss();
        LogUtils.d(purchased.tips);
    }

    private void onReloadClicked(View view) {
        loadGifts();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void loadGifts() {
        // Gives the loading layout a fixed 380dp while loading, so the loading view keeps a stable
        // size before any content exists.
        setLoadingHeight(false);
        loadingLayout.setStatus(LoadingLayout.Loading);
        RestClient.getInstance()
                .getLectureService().listGift(lectureId)
                .map(GiftResponseMapper.INSTANCE)
                .compose(RxUtils.io_main())
                .subscribe(new Observer<LectureService.LectureGiftResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LectureService.LectureGiftResponse giftResponse) {
                        // Sets up the lecturer gallery each time a load succeeds. The gallery
                        // starts at position 0, reports selection during flings and scales items
                        // by their position.
                        GalleryLayoutManager lm = new GalleryLayoutManager();
                        lm.attach(lecturerList, 0);
                        lm.setCallbackInFling(true);
                        lm.setItemTransformer(new ScaleTransformer());
                        lm.setOnItemSelectedListener(LectureGiftDialog.this::onLecturerSelected);
                        lecturerAdapter = new LecturerAdapter(mContext, giftResponse.lecturers);
                        lecturerAdapter.setOnItemClickListener(LectureGiftDialog.this::onLecturerClicked);
                        lecturerList.setAdapter(lecturerAdapter);

                        // Selects the first lecturer right away, so a purchase has a lecturer id
                        // even if the user never scrolls.
                        selectLecturer(0);

                        QuickPagerAdapter<List<LectureGiftView>> pagerAdapter = new GiftPagerAdapter(mContext, giftResponse.groupList);
                        tipsView.setText(giftResponse.tips);
                        giftPager.setAdapter(pagerAdapter);
                        // The page indicator is bound only when there is more than one page; a
                        // single page hides it and keeps its space.
                        if (pagerAdapter.getCount() > 1) {
                            pageIndicator.setViewPager(giftPager);
                        } else {
                            pageIndicator.setVisibility(View.INVISIBLE);
                        }
                        pointsView.setText(mContext.getString(R.string.points_count, giftResponse.points));
                        // The content has arrived, so the layout switches to wrap content and
                        // takes the size of its children.
                        setLoadingHeight(true);
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Returns to the fixed height so the error view with its reload action has
                        // the same size as the loading view.
                        setLoadingHeight(false);
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A tap only scrolls the lecturer into the center. The gallery's selection callback then calls
     * selectLecturer, so tap and swipe follow one path.
     */
    private void onLecturerClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        lecturerList.smoothScrollToPosition(position);
    }

    private void onLecturerSelected(RecyclerView recyclerView, View item, int position) {
        selectLecturer(position);
    }

    /**
     * Shows the lecturer's name and stores their id. Does nothing before the adapter exists or
     * when the lecturer list is empty.
     */
    private void selectLecturer(int position) {
        if (lecturerAdapter != null && lecturerAdapter.getItemCount() > 0) {
            UserAvatarView user = lecturerAdapter.getItem(position);
            lecturerNameView.setText(user.name);
            selectedLecturerId = user.userId;
        }
    }

    /**
     * Shows each lecturer's avatar in the gallery.
     */
    private class LecturerAdapter extends BaseRecvQuickAdapter<UserAvatarView> {
        public LecturerAdapter(Context context, List<UserAvatarView> data) {
            super(context, data, R.layout.item_lecturer);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, UserAvatarView item, int position) {
            SimpleDraweeView sdvAvatar = (SimpleDraweeView) viewHolder.getView(R.id.sdv_lecturer_avatar);
            // A missing avatar falls back to the app's default avatar URI instead of loading a
            // URL.
            if (item.avatar == null) {
                sdvAvatar.setImageURI(AppHelper.getDefaultAvatarUri());
            } else {
                //加载图片
                QNImageLoaderFactory.getInstance().createQNImageLoader(context, sdvAvatar)
                        .addUserAvatarUrl(item.avatar.fileUrl)
                        .display();
            }
        }
    }

    /**
     * Each page holds one group of gifts from groupList and shows it as a 3-column grid with its
     * own GiftAdapter.
     */
    private class GiftPagerAdapter extends QuickPagerAdapter<List<LectureGiftView>> {
        public GiftPagerAdapter(Context context, List<List<LectureGiftView>> datas) {
            super(context, R.layout.item_gift_pager, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, List<LectureGiftView> pageItem) {
            RecyclerView giftList = (RecyclerView) viewHolder.getView(R.id.rv_gifts);
            giftList.setLayoutManager(new GridLayoutManager(context, 3));
            // Uses the same spacing as the dialog width formula, so three columns fit the width
            // left after the pager margins.
            giftList.addItemDecoration(new GridSpacingDecoration(3, itemSpacingPx));
            RecyclerViewUtils.applyNoCangeAnim(giftList);
            // The grid does not scroll on its own; the pager holds it.
            giftList.setNestedScrollingEnabled(false);

            giftList.setAdapter(new GiftAdapter(context, pageItem));
        }
    }

    /**
     * Uses two taps to buy: the first tap checks a gift, and a second tap on the same gift buys
     * it. Selection is kept per page, because each page has its own adapter.
     */
    private class GiftAdapter extends BaseRecvQuickAdapter<LectureGiftView> {
        /**
         * -1 means no gift on this page has been tapped yet.
         */
        private int selectedPosition = -1;
        private boolean selected = false;

        public GiftAdapter(Context context, List<LectureGiftView> data) {
            super(context, data, R.layout.item_gift);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, LectureGiftView item, int position) {
            viewHolder.loadImage(R.id.iv_gift_icon, item.icon);
            viewHolder.setTextValue(R.id.tv_gift_name, item.name);
            viewHolder.setTextValue(R.id.tv_gift_price, item.price + "学分");
            // The checkmark shows only for the stored position while the selected flag is set.
            viewHolder.setViewVisible(R.id.iv_checked, selectedPosition == position && selected);
            viewHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // A tap on the gift that is already checked buys it; any other tap only moves
                    // the check.
                    if (selectedPosition == position) {
                        purchaseGift(item);
                    } else {
                        // Redraws the previously checked cell so its checkmark clears, then checks
                        // and redraws the newly tapped cell.
                        if (selectedPosition != -1) {
                            selected = false;
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = position;
                        selected = true;
                        notifyItemChanged(selectedPosition);
                    }
                }
            });
        }
    }

    /**
     * Splits the horizontal spacing so every column gets the same total inset and the outer edges
     * line up. Only left and right offsets are set.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;
        private final int spacing;

        public GridSpacingDecoration(int spanCount, int spacingPx) {
            this.spanCount = spanCount;
            this.spacing = spacingPx;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With spacing 24 and 3 columns: column 0 gets left 0 and right 16, column 1 gets 8
            // and 8, and column 2 gets 16 and 0. Each cell loses 16, and each gap between cells is
            // 24.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
    }

    /**
     * True wraps the content; false gives a fixed 380dp. The new height takes effect on the next
     * layout.
     */
    public void setLoadingHeight(boolean isWrapContent) {
        if (isWrapContent) {
            loadingLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            loadingLayout.getLayoutParams().height = PixelUtils.dp2px(380);
        }
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards. The isShowing check keeps
     * it from being shown twice.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(mContext, true);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Safe to call when the loading dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
