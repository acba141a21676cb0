/*
 * Shows one road show category as a pull-to-refresh list, with an optional horizontal row of tags
 * above it. newInstance stores the category in the arguments; onActivityCreated reads it back,
 * sets up both lists and triggers an automatic refresh 100 ms later. Each refresh resets the api
 * model's skip count and replaces the list, and load-more requests append items. A failed refresh
 * leaves a single row that asks the user to pull down again, and tapping a tag while the frame is
 * idle starts another refresh.
 */
package la.xinghui.hailuo.ui.lecture.roadshow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.adapter.multi.common.cells.LoadStateCell;
import com.avoscloud.leanchatlib.base.adapter.multi.common.entity.LoadStateData;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;
import com.avoscloud.leanchatlib.base.layoutmanager.CenterLayoutManager;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LectureApiModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.all.ChildSearchCategoryAdapter;
import la.xinghui.hailuo.ui.lecture.all.LectureItemDecoration;
import la.xinghui.hailuo.ui.lecture.all.holder.AdItemHolder;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureHomeHolder;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureSerialsHolder;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureTagsHolder;
import la.xinghui.hailuo.ui.view.observablescrollview.ObservableRecyclerView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 演讲 roadshow fragment
 */
public class RoadshowListFragment extends BaseFragment {
    /**
     * Bundle key that newInstance writes and loadArguments reads.
     */
    private static final String RoadshowListFragment_KEY = "Category_Item_KEY";

    @BindView(R.id.common_reclyer_view)
    ObservableRecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.lecture_child_category)
    RecyclerView lectureChildCategory;
    @BindView(R.id.category_divider_view)
    View categoryDividerVIew;
    private LectureService.CategoryItem category;
    private MultiTypeAdapter multiTypeAdapter;
    private String categoryName;
    private ChildSearchCategoryAdapter childCategoryAdapter;
    private int skipCount;
    private LectureApiModel apiModel;
    private RecyclerAdapterWithHF headerFooterAdapter;
    private LectureItemDecoration itemDecoration;

    /**
     * Binds the view fields as soon as the layout is inflated; the unbinder goes into the field
     * inherited from BaseFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558986, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Maps each of these five item classes to the holder that renders it, so setDatas and addAll
     * can take lists that mix them.
     */
    private void registerCells() {
        multiTypeAdapter = new MultiTypeAdapter.Builder()
                .bind(ListLectureResponse.LectureSerialsView.class, new LectureSerialsHolder(activity))
                .bind(AdView.class, new AdItemHolder(activity))
                .bind(ListLectureResponse.LectureTags.class, new LectureTagsHolder(activity))
                .bind(LectureHomeView.class, new LectureHomeHolder(activity))
                .bind(LoadStateData.class, new LoadStateCell(activity))
                .build();
    }

    /**
     * The lecture list goes through RecyclerAdapterWithHF and is decorated by
     * LectureItemDecoration, whose items are replaced after each non-empty load. The tag row
     * scrolls horizontally, with transparent gaps from getChildDividerSize and 15 dp before the
     * first tag. Pull-to-refresh calls loadRoadShow and load-more calls loadMore.
     */
    private void initRecyclerViews() {
        registerCells();
        headerFooterAdapter = new RecyclerAdapterWithHF(multiTypeAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        commonReclyerView.setLayoutManager(linearLayoutManager);
        itemDecoration = new LectureItemDecoration(activity, new ArrayList<>());
        commonReclyerView.addItemDecoration(itemDecoration);
        commonReclyerView.setAdapter(headerFooterAdapter);

        RecyclerViewUtils.applyNoCangeAnim(lectureChildCategory);
        CenterLayoutManager childCategoryLayoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        lectureChildCategory.setLayoutManager(childCategoryLayoutManager);
        lectureChildCategory.addItemDecoration(new VerticalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.transparent)
                .sizeProvider((position, parent) -> getChildDividerSize(position, parent))
                .sizeHeaderDivider(PixelUtils.dp2px(15.0F))
                .build());
        // Starts with null data; the tags are set in loadRoadShow's success callback.
        childCategoryAdapter = new ChildSearchCategoryAdapter(activity, null);
        childCategoryAdapter.setOnItemClickListener((adapter, holder, position) ->
                onChildCategoryClick(childCategoryLayoutManager, adapter, holder, position));
        lectureChildCategory.setAdapter(childCategoryAdapter);

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadRoadShow();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> {
            loadMore();
        });
    }

    /**
     * Expects the bundle written by newInstance. The category named 全部 is requested with an empty
     * name, and every other category with its own name.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        category = bundle.getParcelable(RoadshowListFragment_KEY);

        if (category != null) {
            categoryName = category.name;
            if ("全部".equals(categoryName)) {
                categoryName = "";
            }
            if (!AppHelper.isCollectionEmpty(category.tags)) {
                String allCategory = category.tags.get(0);
            }
        }
        // initRecyclerViews must run before the delayed refresh, because the refresh callback uses
        // the adapters and decoration it creates.
        initRecyclerViews();
        ptrFrame.postDelayed(
                () -> autoRefresh()
                ,
                100);
    }

    /**
     * The last tag gets a 15 dp trailing gap and every other tag gets 10 dp. With three tags,
     * positions 0 and 1 get 10 dp and position 2 gets 15 dp. While the row has no adapter, every
     * position gets 10 dp.
     */
    private int getChildDividerSize(int position, RecyclerView parent) {
        if (lectureChildCategory.getAdapter() != null && lectureChildCategory.getAdapter().getItemCount() - 1 == position) {
            return PixelUtils.dp2px(15.0F);
        }
        return PixelUtils.dp2px(10.0F);
    }

    private void onChildCategoryClick(LinearLayoutManager childCategoryLayoutManager, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // A tap acts only when ptrFrame.isIdle() is true. Otherwise selection and list stay
        // unchanged.
        if (ptrFrame.isIdle()) {
            // Scrolls the row to the tapped tag, marks it selected and forces a refresh, which
            // reaches loadRoadShow through the PtrHandler.
            childCategoryLayoutManager.smoothScrollToPosition(lectureChildCategory, null, position);
            childCategoryAdapter.selectItem(position);
            String tag = childCategoryAdapter.getItem(position);
            ptrFrame.autoRefresh(true);
        }
    }

    /**
     * Skips the refresh if ptrFrame has been cleared before the delayed call runs; otherwise the
     * refresh ends in loadRoadShow.
     */
    private void autoRefresh() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }

    /**
     * Requests more items for the same categoryName. On success it passes hasMore to the frame,
     * stores response.skip and appends response.list; on failure it marks the load-more as failed.
     */
    private void loadMore() {
        getApiModel(activity).listMoreRoadShow(categoryName, new RequestInf<ListLectureResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                RoadshowListFragment.this.addDisposable(disposable);
            }

            @Override
            public void loadSuccess(ListLectureResponse response) {
                ptrFrame.loadMoreComplete(response.hasMore);
                skipCount = response.skip;
                multiTypeAdapter.addAll(response.list);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                ptrFrame.loadMoreFail();
            }
        });
    }
    public static RoadshowListFragment newInstance(LectureService.CategoryItem item) {
        RoadshowListFragment fragment = new RoadshowListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(RoadshowListFragment_KEY, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets skipCount on the shared api model before each full reload; the response then replaces
     * the whole list through setDatas.
     */
    private void loadRoadShow() {
        getApiModel(activity).skipCount = 0;
        getApiModel(activity).listRoadShow(categoryName, new RequestInf<ListLectureResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                RoadshowListFragment.this.addDisposable(disposable);
            }

            @Override
            public void loadSuccess(ListLectureResponse response) {
                ptrFrame.refreshComplete();
                // The tag row and its divider show only when the category has tags, and those tags
                // come from the category argument, not from the response.
                if (AppHelper.isCollectionEmpty(category.tags)) {
                    lectureChildCategory.setVisibility(View.GONE);
                    categoryDividerVIew.setVisibility(View.GONE);
                } else {
                    lectureChildCategory.setVisibility(View.VISIBLE);
                    categoryDividerVIew.setVisibility(View.VISIBLE);
                    childCategoryAdapter.setData(category.tags);
                }
                multiTypeAdapter.setDatas(response.datas);

                // An empty result turns off load-more and clears the adapter. Otherwise the
                // decoration gets the new items, load-more is enabled again with the response's
                // hasMore, and the list jumps back to the top.
                if (response.datas.isEmpty()) {
                    ptrFrame.disableLoadMore();
                    multiTypeAdapter.removeAll();
                } else {
                    itemDecoration.setItems(response.datas);
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(response.hasMore);
                    commonReclyerView.scrollToPosition(0);
                }
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // refreshComplete runs first in both callbacks, so the pull header is released
                // even when the load fails.
                ptrFrame.refreshComplete();
                LogUtils.logException(throwable);
                showReloadPrompt();
            }
        });
    }

    /**
     * Disables load-more and leaves exactly one LoadStateData row, drawn by LoadStateCell;
     * pull-to-refresh remains available for a retry.
     */
    private void showReloadPrompt() {
        ptrFrame.disableLoadMore();
        multiTypeAdapter.removeAll();
        List<Object> data = new ArrayList<>();
        data.add(new LoadStateData("下拉刷新，重新加载"));
        multiTypeAdapter.setDatas(data);
    }

    /**
     * Created from the context of the first call and reused, so loadRoadShow and loadMore share
     * one model and its skipCount.
     */
    public LectureApiModel getApiModel(Context context) {
        if (apiModel == null) {
            apiModel = new LectureApiModel(context, true);
        }
        return apiModel;
    }

    /**
     * Runs the full reload directly rather than through the PtrHandler.
     */
    @Override
    protected void onReload() {
        loadRoadShow();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
