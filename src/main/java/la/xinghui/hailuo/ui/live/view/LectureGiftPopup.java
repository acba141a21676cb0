/*
 * Builds and drives a right-side popup for sending gifts to lecturers. On creation it inflates the
 * content, wires the views and starts loading. The gift response then fills two views: a scaling
 * carousel of lecturers, whose selected item sets selectedUserId and the name label, and a pager
 * of gift pages, each a four-column grid. Tapping a gift once marks it and tapping it again buys
 * it for the selected lecturer. A successful purchase refreshes the points, reports to
 * OnGiftBoughtListener and closes the popup, while showLoading and hideLoading bracket the
 * request.
 */
package la.xinghui.hailuo.ui.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.OnDebouncedClickListener;
import com.avoscloud.leanchatlib.base.itemDecoration.GridSpacingItemDecoration;
import com.avoscloud.leanchatlib.base.layoutmanager.GalleryLayoutManager;
import com.avoscloud.leanchatlib.base.transformer.ScaleTransformer;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.view.popwindow.CustomPopWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.PageIndicatorView;
import com.obleto.imageselector.view.LoadingDialog2;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.model.UserAvatarView;
import la.xinghui.hailuo.entity.ui.lecture.LectureGiftView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.hailuo.ui.base.QuickPagerAdapter;
import la.xinghui.hailuo.ui.base.ViewHolder;
import la.xinghui.hailuo.ui.view.dialog.gift.OnGiftBoughtListener;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.repository.entity.BookSource;

/**
 * 讲座礼物弹窗
 */
public class LectureGiftPopup {

    private final CustomPopWindow popupWindow;
    private final View contentView;
    private final Context context;
    private RecyclerView giftRecyclerView;
    private TextView nameView;
    private ViewPager lecturerPager;
    private PageIndicatorView pageIndicator;    //页面指示器
    private TextView tipsView;
    private final OnGiftBoughtListener popupListener;   //弹窗回调监听
    private String userId;
    /**
     * Set only by selectLecturer and read by buyGift, onGiftBought and loadUserDetail; it stays
     * null until a lecturer list with at least one entry has loaded.
     */
    private String selectedUserId;  //当前选中讲师id
    private LoadingLayout loadingLayout;
    private LecturerAdapter lecturerAdapter;
    private LoadingDialog2 loadingDialog;
    private TextView pointsView;
    private final int horizontalMargin;
    private final int itemSpacing;

    public LectureGiftPopup(Context context, String userId, OnGiftBoughtListener popupListener) {
        this.context = context;
        this.userId = userId;
        // Both sizes are assigned before bindViews runs, because bindViews reads horizontalMargin
        // to set the pager margins; read any earlier, it would still be 0.
        horizontalMargin = PixelUtils.dp2px(20);
        itemSpacing = PixelUtils.dp2px(12);
        this.popupListener = popupListener;
        this.userId = userId;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_lecture_gift_popup, null);
        bindViews(contentView);
        // The popup is 320dp wide and as tall as the screen; show anchors it to the END edge.
        popupWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setAnimationStyle(R.style.RightSideAnim)
                .size(PixelUtils.dp2px(320), ScreenUtils.getScreenHeight(context))
                .setClippingEnable(false)
                .setOnDissmissListener(() -> {

                })
                .setView(contentView)
                .create();
        // loadUserDetail returns at once here, since no lecturer is selected yet; loadGifts is
        // what fills the popup.
        loadUserDetail();
        loadGifts();
    }

    private void loadGifts(){
        // Status 4 is set before each request, reloads included, and is replaced by 0 on success
        // or by 2 on failure.
        loadingLayout.setStatus(4);
        RestClient.getInstance().getLectureService()
                .listGift(userId).map(LectureGiftGrouper.instance).compose(RxUtils.io_main())
                .subscribe(new io.reactivex.Observer<LectureService.LectureGiftResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(LectureService.LectureGiftResponse response) {
                        // A new GalleryLayoutManager is built and attached on every successful
                        // load, so a reload starts from a fresh carousel at position 0.
                        GalleryLayoutManager layoutManager = new GalleryLayoutManager();
                        layoutManager.attach(giftRecyclerView, 0);
                        layoutManager.setCallbackInFling(true);
                        layoutManager.setItemTransformer(new ScaleTransformer());
                        // Selection changes arrive only through this listener; clicking a lecturer
                        // merely scrolls to it.
                        layoutManager.setOnItemSelectedListener((recyclerView, item, position) -> onItemSelected(recyclerView, item, position));

                        lecturerAdapter = new LecturerAdapter(context, response.lecturers);
                        lecturerAdapter.setOnItemClickListener((adapter, holder, position) -> onLecturerClicked(adapter, holder, position));
                        giftRecyclerView.setAdapter(lecturerAdapter);
                        // The first lecturer is selected at once so the name and selectedUserId,
                        // which buyGift sends, are set before any scroll.
                        selectLecturer(0);
                        LectureGiftPopup.GiftPagerAdapter giftPagerAdapter = new LectureGiftPopup.GiftPagerAdapter(context, response.groupList);
                        tipsView.setText(response.tips);
                        lecturerPager.setAdapter(giftPagerAdapter);
                        // With zero or one page there is nothing to page through, so the indicator
                        // is hidden rather than bound.
                        if(giftPagerAdapter.getCount() > 1){
                            pageIndicator.setViewPager(lecturerPager);
                        }else{
                            pageIndicator.setVisibility(View.INVISIBLE);
                        }
                        pointsView.setText(context.getString(R.string.contribution_integral_points, response.points));
                        loadingLayout.setStatus(0);

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.setStatus(2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only scrolls the carousel; the lecturer becomes selected when the layout manager reports the
     * new item through onItemSelected.
     */
    private void onLecturerClicked(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        giftRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * 滑动选中item回调
     */
    private void onItemSelected(RecyclerView recyclerView, View item, int position) {
        selectLecturer(position);
    }

    /**
     * 滚动回调选中讲师
     */
    private void selectLecturer(int position) {
        // An empty lecturer list leaves the name and selectedUserId unchanged; any other position
        // is taken as valid for the adapter.
        if(lecturerAdapter != null && lecturerAdapter.getItemCount() > 0){
            UserAvatarView lecturer = lecturerAdapter.getItem(position);
            nameView.setText(lecturer.name);
            selectedUserId = lecturer.userId;
        }
    }

    private void bindViews(View view) {
        giftRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_gift);
        nameView = (TextView)view.findViewById(R.id.text_view_name);
        lecturerPager = (ViewPager)view.findViewById(R.id.view_pager_lecturer);
        pageIndicator = (PageIndicatorView)view.findViewById(R.id.gift_page_indicator);
        tipsView = (TextView)view.findViewById(R.id.text_view_tips);
        pointsView = (TextView) view.findViewById(R.id.text_view_points);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.setAllBackgroundColor(R.color.black_alpha_75);
        loadingLayout.setOnReloadListener(v -> onReload(v));
        // The pager's existing layout params are changed in place, giving it horizontalMargin on
        // both sides.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lecturerPager.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = horizontalMargin;
    }

    /**
     * Bound to the loading layout's reload action; it repeats the whole gift load.
     */
    private void onReload(View v){
        loadGifts();
    }

    /**
     * 讲师适配器
     */
    private class LecturerAdapter extends BaseRecvQuickAdapter<UserAvatarView> {

        public LecturerAdapter(Context context, List<UserAvatarView> data) {
            super(context, data, R.layout.item_lecture_gift_lecturer);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            View avatarWrapper = holder.getView(R.id.simple_drawee_view_avatar);
            // The avatar width is fixed to 52dp once per holder when the holder is created, so
            // convert only has to load the image.
            avatarWrapper.getLayoutParams().width = PixelUtils.dp2px(52);

            return holder;
        }

        @Override
        public void convert(BaseViewHolder holder, UserAvatarView item, int position) {
            SimpleDraweeView avatarImageView = (SimpleDraweeView) holder.getView(R.id.simple_drawee_view_avatar);
            // A lecturer without an avatar shows the app's default avatar instead of loading a
            // URL.
            if(item.avatar == null) {
                avatarImageView.setImageURI(AppHelper.getDefaultAvatarUri());
            }else {
                QNImageLoaderFactory.getInstance()
                        .createQNImageLoader(context, avatarImageView)
                        .addUserAvatarUrl(item.avatar.fileUrl)
                        .display();
            }
        }
    }

    /**
     * 礼物分页适配器
     */
    private class GiftPagerAdapter extends QuickPagerAdapter<List<LectureGiftView>>{

        public GiftPagerAdapter(Context context, List<List<LectureGiftView>> data) {
            super(context, R.layout.item_pager_lecture_gift, data);
        }

        @Override
        protected void convert(ViewHolder holder, List<LectureGiftView> item) {
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, itemSpacing, false));
            RecyclerViewUtils.applyNoCangeAnim(recyclerView);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new GiftAdapter(context, item));
        }
    }

    /**
     * 礼物适配器
     */
    private class GiftAdapter extends BaseRecvQuickAdapter<LectureGiftView>{

        /**
         * -1 means nothing has been tapped on this page yet; hasSelection controls whether the
         * cover overlay is drawn at selectedPosition.
         */
        private int selectedPosition = -1;
        private boolean hasSelection = false;

        public GiftAdapter(Context context, List<LectureGiftView> data) {
            super(context, data, R.layout.item_lecture_gift);
        }

        @Override
        public void convert(BaseViewHolder holder, LectureGiftView gift, int position) {
            holder.loadImage(R.id.image_view_gift, gift.icon);
            holder.setTextValue(R.id.text_view_title, gift.name);
            holder.setTextValue(R.id.text_view_price, gift.price + "学分");
            holder.setViewVisible(R.id.frame_layout_cover, selectedPosition == position && hasSelection);
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    // The position captured at bind time is compared with the current selection
                    // when the click arrives. Example: tapping item 2 selects it and shows its
                    // cover; tapping item 5 then redraws item 2 without a cover and selects 5;
                    // tapping 5 again calls buyGift.
                    if(selectedPosition == position){   //对重复礼物执行赠送操作
                        buyGift(gift);
                    }else{
                        if(selectedPosition != -1){     //取消上次选中状态
                            hasSelection = false;
                            notifyItemChanged(selectedPosition);
                        }
                        selectedPosition = position;
                        hasSelection = true;
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /**
     * 购买礼物
     */
    @SuppressLint("CheckResult")
    private void buyGift(LectureGiftView gift){
        showLoading();
        // The gift is bought for whichever lecturer is selected when the request is made. On
        // failure ErrorAction handles the error first and the loading dialog is hidden afterwards.
        RestClient.getInstance().getLectureService()
                .buyGift(gift.giftId, selectedUserId).compose(RxUtils.io_main()).subscribe(response -> onGiftBought(gift, response)
                , new ErrorAction(context){
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        hideLoading();
                    }
                });
    }

    /**
     * After a purchase the points are refreshed from the response, and the listener then gets the
     * lecturer id, the gift and the response tips before the popup closes.
     */
    private void onGiftBought(LectureGiftView gift, LectureService.BuyLectureGiftResponse response) throws Exception {
        if (pointsView != null){
            pointsView.setText(context.getString(R.string.contribution_integral_points, response.points));
        }
        hideLoading();
        if(popupListener != null){
            popupListener.onGiftBought(selectedUserId, gift, response.tips);
        }
        dismiss();
        LogUtils.d(response.tips);
    }

    /**
     * 加载讲师信息
     */
    private void loadUserDetail(){
        // Nothing is fetched until a lecturer has been selected.
        if (selectedUserId == null) {
            return;
        }
        ChatManager.getInstance().getChatManagerAdapter()
                .fetchUserDetailByUserId(selectedUserId).compose(RxUtils.io_main())
                .subscribe(new io.reactivex.Observer<BookSource>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(BookSource userDetail) {
                        // The name label is filled from the fetched BookSource's getSiteUrl(); a
                        // failed fetch leaves the label as it was.
                        nameView.setText(userDetail.getSiteUrl());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void show(View parent){
        // Guarded so that a second call while the popup is open does nothing.
        if(popupWindow != null && !popupWindow.isShowing()){
            popupWindow.showAtLocation(parent, Gravity.END, 0, 0);
        }
    }

    public void showLoading(){
        // The dialog is created on first use and kept for later purchases.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog2(context, true);
        }
        if(!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    public void dismiss(){
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dissmiss();
        }
    }

    public void hideLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

}
