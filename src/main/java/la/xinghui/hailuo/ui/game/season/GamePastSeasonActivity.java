/*
 * Lists past season results in a scrolling list whose header fades in as the user scrolls. On
 * creation it shows a loading state and requests season info. A success fills a multi-type adapter
 * from the response's display list, a failure shows the error state, and the reload button repeats
 * the request. A summary row can trigger a share: its view is captured after a short delay, saved
 * to a file and offered through a share board. When sharing ends or fails, or when the window
 * regains focus, the summary item's isShowShare flag is cleared and that row is refreshed.
 */
package la.xinghui.hailuo.ui.game.season;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.ImageUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obleto.imageselector.utils.StatusBarUtils;
import com.obleto.imageselector.utils.FileUtils;

import java.util.Objects;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.GameApiModel;
import la.xinghui.hailuo.entity.response.game.GetSeasonResponse;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.DividerView;
import la.xinghui.hailuo.entity.ui.game.GameCurSeasonInfo;
import la.xinghui.hailuo.entity.ui.game.SeasonInfoView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.game.season.ranking.DividerHolder;
import la.xinghui.hailuo.ui.game.season.ranking.SeasonHeaderHolder;
import la.xinghui.hailuo.ui.game.season.ranking.SeasonRankHolder;
import la.xinghui.hailuo.ui.game.season.ranking.SeasonSummaryHolder;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.observablescrollview.ColorBlendUtils;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableScrollViewCallbacks;
import la.xinghui.hailuo.ui.view.observablescrollview.ScrollState;
import la.xinghui.hailuo.util.FileCacheHelper;

public class GamePastSeasonActivity extends BaseActivity implements ObservableScrollViewCallbacks {

    @BindView(com.avoscloud.leanchatlib.R.id.content_rv)
    ObservableRecyclerView contentRv;
    @BindView(com.avoscloud.leanchatlib.R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(com.avoscloud.leanchatlib.R.id.header_layout)
    HeaderLayout headerLayout;
    /**
     * Created in initViews. The item decoration and resetShareFlags both read it and check it for
     * null.
     */
    private MultiTypeAdapter adapter;
    /**
     * True while the header uses its opaque look: light status bar mode, title shown and dark back
     * icon. It lets onScrollChanged switch looks only when alpha crosses 0.9, not on every scroll
     * event.
     */
    private boolean headerDark = false;
    /**
     * Created lazily by onRetry or requestSeasonInfo, whichever runs first.
     */
    private GameApiModel apiModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.avoscloud.leanchatlib.R.layout.activity_game_past_season);
        ButterKnife.bind(this);
        initViews();
        // The first load goes through onRetry, so it shows the loading state the same way a reload
        // does.
        onRetry();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Clears the summary row's share flag whenever the window regains focus, in addition
            // to the share callbacks.
            resetShareFlags();
        }
    }

    private void initViews() {
        StatusBarUtils.setTranslucentStatus(this);
        headerLayout.hideTitle();
        headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
        headerLayout.setBottomLineAlpha(0f);
        headerLayout.showBackButton();
        headerLayout.setStatusBarPadding(true);
        contentRv.setLayoutManager(new LinearLayoutManager(context));
        contentRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Only SeasonInfoView rows get spacing: side margins of commom_margin_extra, plus
                // 30 dp below the last row of the list or 10 dp below any other.
                if (adapter != null && adapter.getItem(pos) instanceof SeasonInfoView) {
                    int margin = getResources().getDimensionPixelSize(R.dimen.commom_margin_extra);
                    outRect.left = outRect.right = margin;
                    if (pos == adapter.getItemCount() - 1) {
                        outRect.bottom = PixelUtils.dp2px(30);
                    } else {
                        outRect.bottom = PixelUtils.dp2px(10);
                    }
                }
            }
        });
        // Each item class is mapped to its holder. The summary holder receives shareViewDelayed as
        // a callback.
        adapter = new MultiTypeAdapter.Builder()
                .bind(GameCurSeasonInfo.class, new SeasonSummaryHolder(context, this::shareViewDelayed))
                .bind(DividerView.class, new DividerHolder(context))
                .bind(SeasonInfoView.class, new SeasonRankHolder(context))
                .bind(SeasonHeaderHolder.SeasonHeaderItem.class, new SeasonHeaderHolder(context))
                .build();
        contentRv.setAdapter(adapter);
        contentRv.addScrollViewCallbacks(this);
        loadingLayout.setOnReloadListener(this::onReloadClicked);
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Alpha grows linearly over the first 100 dp of scroll. At scrollY 50 dp it is 0.5, so the
        // header gets the main color at half opacity and a half-visible bottom line. At 15 dp,
        // alpha 0.15 is below 0.2, so the line stays hidden.
        int baseHeight = PixelUtils.dp2px(100);
        int baseColor = getResources().getColor(com.avoscloud.leanchatlib.R.color.app_main_color);
        float alpha = Math.min(1f, (float) scrollY / baseHeight);
        // At or above the top, the header is fully transparent. A scrollY of zero or less also
        // gives an alpha of zero or less, so the branch below restores the non-dark look.
        if (scrollY <= 0) {
            headerLayout.setBackground(getResources().getDrawable(R.drawable.transparent));
            headerLayout.setBottomLineAlpha(0f);
        } else {
            headerLayout.setBackgroundColor(ColorBlendUtils.getColorWithAlpha(alpha, baseColor));
            if (alpha < 0.2) {
                headerLayout.setBottomLineAlpha(0f);
            } else {
                headerLayout.setBottomLineAlpha(alpha);
            }
        }
        // Past 90 dp of scroll (alpha above 0.9) the header switches to its opaque look, and
        // dropping back to 0.9 or less switches it back. headerDark limits each switch to a single
        // call.
        if (alpha > 0.9) {
            if (!headerDark) {
                headerDark = true;
                StatusBarUtils.setLightMode(this, true);
                headerLayout.showTitle();
                headerLayout.setBackButtonIcon(R.drawable.btn_nav_back);
            }
        } else {
            if (headerDark) {
                headerDark = false;
                StatusBarUtils.setLightMode(this, false);
                headerLayout.hideTitle();
                headerLayout.setBackButtonIcon(R.drawable.btn_nav_back_white);
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * 原地重试方案
     */
    @Override
    protected void onRetry() {
        // 4: loading
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Only the first call creates the model; later retries reuse it.
        if (apiModel == null) {
            apiModel = new GameApiModel(context);
        }
        requestSeasonInfo();
    }

    private void onReloadClicked(View v) {
        onRetry();
    }

    //获取赛季信息
    private void requestSeasonInfo() {
        // Repeats the lazy creation, so this method also works if it runs before onRetry.
        if (apiModel == null) {
            apiModel = new GameApiModel(context);
        }
        apiModel.seasonInfo(new RequestInf<GetSeasonResponse>() {
            @Override
            public void loadSuccess(GetSeasonResponse data) {
                loadingLayout.setStatus(LoadingLayout.Success);
                // Each success replaces the whole list with the response's display list.
                adapter.setDatas(data.buildDisplayList());
            }

            @Override
            public void addDispose(io.reactivex.disposables.Disposable disposable) {
                // Hands the request's disposable to the activity's own tracking.
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // only switch to the error state (2) while still loading (4)
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    private void shareViewDelayed(View root) {
        // The capture is postponed by 100 ms on the row's own message queue rather than done at
        // once.
        root.postDelayed(() -> shareViewAsImage(root), 100L);
    }

    //分享图片到第三方
    private void shareViewAsImage(View root) {
        // getViewBitmap runs immediately on the calling thread as the argument to just; the file
        // write in flatMap and the result delivery follow io_main. Any error clears the share flag
        // instead of showing a board.
        disposables.add(RxUtils.just(ImageUtils.getViewBitmap(root)).flatMap(bitmap -> {
            String path = FileCacheHelper.createScreenshotFile().getPath();
            ImageUtils.saveBitmapFile(bitmap, path, 75);
            return RxUtils.just(path);
        }).compose(RxUtils.io_main()).subscribe(path -> shareImage(path), e -> resetShareFlags()));
    }

    //弹出第三方分享框
    private void shareImage(String path) throws Exception{
        // Each callback except onStart deletes the screenshot and clears the share flag, so the
        // file exists only while the board is open.
        ShareConfigView shareConfigView = ShareConfigView.createLocalImageShare(path);
        CustomShareBoard shareBoard = new CustomShareBoard(this, shareConfigView);
        shareBoard.setShareCallback(new CustomShareBoard.ShareCallback() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {

            }

            @Override
            public void onResult(SHARE_MEDIA shareMedia) {
                FileUtils.deleteRecursively(path);
                resetShareFlags();
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, String errorMsg) {
                FileUtils.deleteRecursively(path);
                resetShareFlags();
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia) {
                FileUtils.deleteRecursively(path);
                resetShareFlags();
            }
        });
        shareBoard.show();
    }

    private void resetShareFlags() {
        if (adapter != null) {
            // Only the first GameCurSeasonInfo in the list is reset, since the loop stops there.
            // The instanceof check already rules out null, so requireNonNull never throws here.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItem(i) instanceof GameCurSeasonInfo) {
                    GameCurSeasonInfo item = (GameCurSeasonInfo) adapter.getItem(i);
                    Objects.requireNonNull(item).isShowShare = false;
                    // Payload 1 asks RecyclerView for a partial rebind of that row rather than a
                    // full one.
                    adapter.notifyItemChanged(i, 1);
                    break;
                }
            }
        }
    }
}
