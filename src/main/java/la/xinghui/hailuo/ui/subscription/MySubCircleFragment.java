/*
 * Shows the user's subscribed circles as a two-column grid, with pull-to-refresh, automatic
 * load-more and a loading, empty and error overlay. onActivityCreated creates the API model and
 * then runs initViews, which sets up the overlay, the adapter chain, the grid spacing and the
 * refresh and load-more handlers. First-page and refresh results go through CircleListCallback,
 * which replaces the adapter data and picks the overlay state. Load-more results are appended by
 * an inline callback. Each callback adds the Disposable it receives to the fragment's disposables.
 * Tapping a cell or the empty-state button opens a URL through SysUtils.sendUrlIntent.
 */
package la.xinghui.hailuo.ui.subscription;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.CircleItemBinding;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MySubscribeApiModel;
import la.xinghui.hailuo.api.service.SubscribeService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.subscribe.CircleView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.header.PtrAdapterWrapper;

public class MySubCircleFragment extends BaseFragment {

    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in onActivityCreated, so no load method may run before that point.
     */
    private MySubscribeApiModel apiModel;
    private SingleBindAdapter<CircleView, CircleItemBinding> circleAdapter;
    /**
     * This wrapper is the adapter that is set on dataRv. The callbacks still change the data
     * through circleAdapter.
     */
    private PtrAdapterWrapper wrapperAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_subs, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must come before setUp, because initViews sends the first request through apiModel.
        apiModel = new MySubscribeApiModel(context);
        setUp();
    }

    private void setUp() {
        initViews();
    }

    private void initViews() {
        // Configures the empty state: a title, a description and a button that opens the circle
        // list URL. The reload listener routes to onReload.
        loadingLayout.setEmptyText(
                getResources().getString(R.string.not_sub_album_txt)).setEmptyImageVisible(false)
                .setEmptyBtnVisible(true)
                .setEmptyDescVisible(true)
                .setEmptyDescText(getResources().getString(R.string.my_sub_circle_empty_tips_desc))
                .setEmptyTextColor(context.getResources().getColor(R.color.Y1))
                .setErrorTextSize(16)
                .setTriggerReload(false)
                .setEmptyTextSize(20).setOnReloadListener(view -> onReload())
                .setEmptyBtnListener(v -> SysUtils.sendUrlIntent(context, AppConstants.WebUrls.circleListUrl));

        initAdapter();
        // Both the decoration and getItemWidth assume this span count of 2.
        dataRv.setLayoutManager(new GridLayoutManager(context, 2));
        // These dp values are converted to pixels once and captured by the decoration below.
        int itemOffset = PixelUtils.dp2px(12.0F);
        int topOffset = PixelUtils.dp2px(20.0F);
        int bottomOffset = PixelUtils.dp2px(15.0F);
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                // spacing for a two-column grid; only the first row gets a top offset
                outRect.left = itemOffset - (itemOffset * (pos % 2) / 2);
                outRect.right = itemOffset * ((pos % 2) + 1) / 2;
                // Positions 0 and 1 are the two cells of the first row.
                if (pos < 2) {
                    outRect.top = topOffset;
                }
                outRect.bottom = bottomOffset;
            }
        });


        dataRv.setAdapter(wrapperAdapter);
        ptrFrame.setAutoLoadMoreEnable(true);
        // The first load starts before the refresh and load-more handlers are attached.
        loadFirstPage();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshCircles();
            }
        });
        ptrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreCircles();
            }
        });
    }

    @Override
    protected void onReload() {
        // The overlay is switched to Loading first, so that a failed refresh can show Error in
        // CircleListCallback.loadFailed.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshCircles();
    }

    private void loadFirstPage() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        apiModel.listMyCircles(true, new CircleListCallback());
        // A second request with false follows straight away. Each request has its own
        // CircleListCallback, and each sets the data and overlay state when it arrives.
        refreshCircles();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on resume only while the Empty state is shown. Loaded or
        // errored lists are left as they are.
        if (loadingLayout.getStatus() == LoadingLayout.Empty) {
            refreshCircles();
        }
    }

    private void refreshCircles() {
        apiModel.listMyCircles(false, new CircleListCallback());
    }

    private void loadMoreCircles() {
        apiModel.listMoreMyCircles(new RequestInf<SubscribeService.GetCircleListResponse>() {
            @Override
            public void loadSuccess(SubscribeService.GetCircleListResponse result) {
                // hasMore tells the ptr frame whether further pages remain, and the new rows are
                // then appended to the current data.
                ptrFrame.loadMoreComplete(result.hasMore);
                circleAdapter.addDatas(result.list);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // A failed page only affects the load-more footer. The overlay and the rows
                // already shown stay unchanged.
                ptrFrame.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable d) {

                disposables.add(d);
            }
        });
    }

    private void initAdapter() {

        circleAdapter = new SingleBindAdapter<CircleView, CircleItemBinding>(R.layout.my_sub_circle_item, new ArrayList<>()) {

            @Override
            public void convert(CircleView item, int position, CircleItemBinding binding, BaseBindViewHolder<CircleItemBinding> viewHolder) {
                binding.setCircle(item);
            }


            @Override
            public void onItemClick(View v, CircleView data, int position) {
                super.onItemClick(v, data, position);
                SysUtils.sendUrlIntent(context, data.actionUrl);
            }

            @Override
            public BaseBindViewHolder<CircleItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
                final BaseBindViewHolder<CircleItemBinding> viewHolder = super.onCreateViewHolder(parent, viewType);
                // Every cell's container gets the same fixed width, so both columns line up
                // exactly.
                viewHolder.getBinding().itemContainer.getLayoutParams().width = getItemWidth();
                return viewHolder;
            }
        };
        wrapperAdapter = new PtrAdapterWrapper(circleAdapter);
    }

    /**
     * Handles first-page and refresh results. A success replaces the whole list, while a failure
     * resolves only a pending Loading state.
     */
    private class CircleListCallback implements RequestInf<SubscribeService.GetCircleListResponse> {

        @Override
        public void loadSuccess(SubscribeService.GetCircleListResponse result) {
            ptrFrame.refreshComplete();
            // Load-more stays enabled only while the server reports more pages.
            ptrFrame.setLoadMoreEnable(result.hasMore);
            // An empty result shows the Empty overlay but does not clear circleAdapter, so its
            // previous rows are kept behind the overlay.
            if (result.list.isEmpty()) {
                loadingLayout.setStatus(LoadingLayout.Empty);
            } else {
                circleAdapter.setDatas(result.list);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

        }

        @Override
        public void loadFailed(Throwable throwable) {
            ptrFrame.refreshComplete();
            // A failed pull-to-refresh over data that is already shown leaves the list visible
            // instead of switching to Error.
            if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        }

        @Override
        public void addDispose(Disposable d) {

            disposables.add(d);
        }
    }

    private int getItemWidth() {
        // The screen width minus three 12dp gaps (two outer edges and the middle), halved.
        // Example: 1080 px with 12dp = 36 px gives (1080 - 108) / 2 = 486 px.
        return (int) ((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(12f) * 3) / 2f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
