/*
 * Lists the albums the user has subscribed to in a three-column grid with pull-to-refresh and
 * automatic load-more. onActivityCreated creates the API model, then sets up the loading layout,
 * adapter and grid, sends the first request and installs the refresh and load-more handlers.
 * Whole-list replies go through AlbumListCallback, which replaces the adapter data or shows the
 * empty or error state; load-more replies append. The loading layout's status ties these together:
 * it gates the error display, and an empty list is rechecked on every resume.
 */
package la.xinghui.hailuo.ui.subscription;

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
import la.xinghui.hailuo.databinding.AlbumSubItemBinding;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MySubscribeApiModel;
import la.xinghui.hailuo.api.service.SubscribeService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.ui.subscribe.AlbumSubView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.header.PtrAdapterWrapper;

public class MySubAlbumsFragment extends BaseFragment {

    /**
     * listType goes into the arguments as "LIST_TYPE" (0 from the study tab, 1 from the
     * subscription pager); this list does not vary with it.
     */
    public static MySubAlbumsFragment newInstance(int listType) {
        MySubAlbumsFragment fragment = new MySubAlbumsFragment();
        Bundle args = new Bundle();
        args.putInt("LIST_TYPE", listType);
        fragment.setArguments(args);
        return fragment;
    }
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * The RecyclerView gets this wrapper around adapter; item data is always changed through
     * adapter itself.
     */
    private PtrAdapterWrapper ptrAdapter;
    private SingleBindAdapter<AlbumSubView, AlbumSubItemBinding> adapter;
    /**
     * Created in onActivityCreated before initViews, which sends the first request through it.
     */
    private MySubscribeApiModel apiModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_subs, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiModel = new MySubscribeApiModel(context);
        loadInitial();
    }

    private void loadInitial() {
        initViews();
    }

    private void initViews() {
        // The empty state shows a title, a description and a button that opens the album list page
        // instead of an image; the reload listener drives onReload.
        loadingLayout.setEmptyText(getResources().getString(R.string.not_sub_album_txt))
                .setEmptyImageVisible(false)
                .setEmptyBtnVisible(true)
                .setEmptyDescVisible(true)
                .setEmptyDescText(getResources().getString(R.string.my_sub_album_empty_tips_desc))
                .setEmptyTextColor(context.getResources().getColor(R.color.Y1))
                .setErrorTextSize(16)
                .setTriggerReload(false)
                .setEmptyTextSize(20)
                .setOnReloadListener(v -> onReload())
                .setEmptyBtnListener(v -> SysUtils.sendUrlIntent(context, AppConstants.WebUrls.albumListUrl));
        initAdapter();
        ((ViewGroup.MarginLayoutParams) dataRv.getLayoutParams()).rightMargin = PixelUtils.dp2px(20.0f);
        dataRv.setLayoutManager(new GridLayoutManager(context, 3));
        dataRv.setAdapter(ptrAdapter);
        ptrFrame.setAutoLoadMoreEnable(true);
        // The first request goes out before the refresh and load-more handlers below are
        // installed.
        loadFirstPage();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshAlbums();
            }
        });
        ptrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreAlbums();
            }
        });
    }

    @Override
    protected void onReload() {
        // Status goes back to Loading first so a failed reload can show the error again, since
        // AlbumListCallback shows Error only while the status is Loading.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshAlbums();
    }

    private void loadFirstPage() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Two list requests go out, first with true and then with false; both use
        // AlbumListCallback, so whichever reply arrives later sets the list and status.
        apiModel.listMyAlbums(true, new AlbumListCallback());
        refreshAlbums();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list is requested again on return, for example after the empty button's
        // page was opened; a non-empty list is not refreshed here.
        if (loadingLayout.getStatus() == LoadingLayout.Empty) {
            refreshAlbums();
        }
    }

    private void refreshAlbums() {
        // Leaves the loading layout status as it is, so a pull-to-refresh failure over a shown
        // list keeps the list instead of showing an error.
        apiModel.listMyAlbums(false, new AlbumListCallback());
    }

    private void loadMoreAlbums() {
        apiModel.listMoreMyAlbums(new RequestInf() {
            @Override
            public void loadSuccess(Object data) {
                SubscribeService.GetAlbumListResponse response = (SubscribeService.GetAlbumListResponse) data;
                handleAlbums(response);
            }

            public void handleAlbums(SubscribeService.GetAlbumListResponse response) {
                // loadMoreComplete gets hasMore so the frame stops asking once the server reports
                // no more pages; new items are appended, not swapped in.
                ptrFrame.loadMoreComplete(response.hasMore);
                adapter.addDatas(response.list);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A failed page appends nothing; the list and status stay as they were.
                ptrFrame.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Subscriptions go into the fragment's shared disposables, the same set
                // AlbumListCallback uses.
                disposables.add(disposable);
            }
        });
    }

    private void initAdapter() {
        adapter = new SingleBindAdapter<AlbumSubView, AlbumSubItemBinding>(R.layout.my_sub_album_item, new ArrayList<>()) {
            @Override
            public void convert(AlbumSubView item, int position, AlbumSubItemBinding binding, BaseBindViewHolder<AlbumSubItemBinding> holder) {
                bindItem(item, position, binding, holder);
            }

            @Override
            public void onItemClick(View view, AlbumSubView item, int position) {
                openAlbumUrl(view, item, position);
            }

            public void bindItem(AlbumSubView item, int position, AlbumSubItemBinding binding, BaseBindViewHolder<AlbumSubItemBinding> holder) {
                binding.setAlbum(item);
            }

            @Override
            public BaseBindViewHolder<AlbumSubItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
                BaseBindViewHolder<AlbumSubItemBinding> holder = super.onCreateViewHolder(parent, viewType);
                ViewGroup.LayoutParams params = holder.getBinding().albumImg.getLayoutParams();
                params.width = calcItemWidth();
                // Height is width times 4/3, so 280 px wide gives 373 px tall after truncation.
                params.height = (int) (params.width * 1.3333334f);
                return holder;
            }

            protected void openAlbumUrl(View view, AlbumSubView album, int position) {
                // The base click handling runs before the album's actionUrl is opened.
                super.onItemClick(view, album, position);
                SysUtils.sendUrlIntent(context, album.actionUrl);
            }
        };
        ptrAdapter = new PtrAdapterWrapper(adapter);
    }

    private int calcItemWidth() {
        // Screen width minus the list's 20dp right margin, split into three columns, minus 20dp
        // per column; on a 1080 px screen where 20dp is 60 px that is (1080 - 60) / 3 - 60 = 280
        // px.
        return (int) ((ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(20.0f)) / 3.0f - PixelUtils.dp2px(20.0f));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles replies to whole-list requests from the first load, pull-to-refresh or a reload; a
     * new instance is made per request, but all act on the same views.
     */
    private class AlbumListCallback implements RequestInf {

        @Override
        public void loadSuccess(Object data) {
            SubscribeService.GetAlbumListResponse response = (SubscribeService.GetAlbumListResponse) data;
            handleAlbums(response);
        }

        public void handleAlbums(SubscribeService.GetAlbumListResponse response) {
            // The refresh indicator stops on success as on failure; load-more is turned on only if
            // the server reports more pages.
            ptrFrame.refreshComplete();
            ptrFrame.setLoadMoreEnable(response.hasMore);
            // An empty reply shows the empty state and leaves the adapter's items untouched; a
            // non-empty one replaces them all.
            if (response.list.isEmpty()) {
                loadingLayout.setStatus(LoadingLayout.Empty);
            } else {
                adapter.setDatas(response.list);
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        }

        @Override
        public void loadFailed(Throwable e) {
            ptrFrame.refreshComplete();
            // Error is shown only while the status is still Loading, that is before any list is on
            // screen; a failed refresh over loaded albums leaves them showing.
            if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        }

        @Override
        public void addDispose(Disposable disposable) {
            disposables.add(disposable);
        }
    }
}
