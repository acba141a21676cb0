/*
 * Shows one category's lectures as a pull-to-refresh, load-more list, with an optional horizontal
 * strip of child tags above it. The view fields are bound in onCreateView. onActivityCreated then
 * calls initData, which reads the category argument, builds the adapters and handlers in
 * initViews, and posts a delayed auto-refresh. That auto-refresh reaches refreshLectures through
 * the PtrHandler. refreshLectures replaces the list and loadMoreLectures appends to it. Both go
 * through the one lazily created apiModel, so they share its skipCount paging state. A failed
 * refresh swaps the list for a single retry row, and the next pull or onReload starts over from
 * the first page.
 */
package la.xinghui.hailuo.ui.ficc;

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

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FiccServiceApiModel;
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
 * 课程列表
 */
public class FiccLectureListFragment extends BaseFragment {


    /**
     * The bound view fields are package-private because the binding class assigns them directly,
     * and they become null again after unbind.
     */
    @BindView(R.id.common_reclyer_view)
    ObservableRecyclerView commonReclyerView;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.lecture_child_category)
    RecyclerView lectureChildCategory;
    @BindView(R.id.category_divider_v_iew)
    View categoryDividerVIew;


    /**
     * Holds the lecture rows, but the RecyclerView is given headerFooterAdapter, which wraps this
     * adapter.
     */
    private MultiTypeAdapter multiTypeAdapter;
    private RecyclerAdapterWithHF headerFooterAdapter;
    /**
     * Read from the fragment arguments in initData; its tags fill the child-category strip after
     * each successful refresh, so it must be non-null by then.
     */
    private LectureService.CategoryItem categoryItem;
    /**
     * Query passed to both list calls: the category's name, emptied when that name is "全部", and
     * left null when no category argument was found.
     */
    private String categoryName;
    private ChildSearchCategoryAdapter childCategoryAdapter;

    /**
     * Created with an empty list; each non-empty refresh hands it the new rows so it can decorate
     * them by item.
     */
    private LectureItemDecoration lectureItemDecoration;

    private FiccServiceApiModel apiModel;

    /**
     * Created on first use and then reused, so refresh and load-more share the same skipCount; ctx
     * only matters on that first call.
     */
    public FiccServiceApiModel getApiModel(Context ctx) {
        if (apiModel == null) {
            apiModel = new FiccServiceApiModel(ctx, true);
        }
        return apiModel;
    }

    /**
     * Stores the category under "Category_Item_KEY", the same key initData reads back.
     */
    public static FiccLectureListFragment newInstance(LectureService.CategoryItem categoryItem) {
        FiccLectureListFragment fragment = new FiccLectureListFragment();
        Bundle args = new Bundle();
        args.putParcelable("Category_Item_KEY", categoryItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onCreateView, so the views bound there already exist when initData builds
     * adapters on them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Only rows of these five classes have a holder; LoadStateData is what showLoadError inserts.
     */
    private void initAdapter() {
        multiTypeAdapter = new MultiTypeAdapter.Builder().
                bind(ListLectureResponse.LectureSerialsView.class, new LectureSerialsHolder(activity))
                .bind(AdView.class, new AdItemHolder(activity))
                .bind(ListLectureResponse.LectureTags.class, new LectureTagsHolder(activity))
                .bind(LectureHomeView.class, new LectureHomeHolder(activity))
                .bind(LoadStateData.class, new LoadStateCell(activity))
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parentView = inflater.inflate(R.layout.fragment_common_list, container, false);
        // Keeps the Unbinder in the inherited field, so the bindings can be cleared later.
        unbinder = ButterKnife.bind(this, parentView);
        return parentView;
    }

    private void initViews() {
        initAdapter();
        headerFooterAdapter = new RecyclerAdapterWithHF(multiTypeAdapter);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(activity));
        // Starts with an empty item list; refreshLectures supplies the real rows.
        lectureItemDecoration = new LectureItemDecoration(activity, new ArrayList<Object>());
        commonReclyerView.addItemDecoration(lectureItemDecoration);
        commonReclyerView.setAdapter(headerFooterAdapter);
        RecyclerViewUtils.applyNoCangeAnim(lectureChildCategory);
        // Horizontal CenterLayoutManager; onChildCategoryClick scrolls the tapped tag through it.
        LinearLayoutManager layoutManager = new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        lectureChildCategory.setLayoutManager(layoutManager);
        // Transparent spacing between tags: 15dp before the first tag and per-position gaps from
        // getDividerSize.
        lectureChildCategory.addItemDecoration(new VerticalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.transparent)
                .sizeProvider((position, parent) -> getDividerSize(position, parent))
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build());
        // Starts with no data; the tags are set on the first successful refresh.
        childCategoryAdapter = new ChildSearchCategoryAdapter(activity, null);
        childCategoryAdapter.setOnItemClickListener((adapter, holder, position) -> onChildCategoryClick(layoutManager, adapter, holder, position));
        lectureChildCategory.setAdapter(childCategoryAdapter);
        // Reaching the end of the list calls loadMoreLectures, and a pull calls refreshLectures.
        ptrFrame.setAutoLoadMoreEnable(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLectures();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> FiccLectureListFragment.this.loadMoreLectures());
    }

    private void initData() {
        // Throws if the fragment was not created through newInstance, because getArguments() would
        // then return null.
        categoryItem = getArguments().getParcelable("Category_Item_KEY");
        // The assignment inside the condition copies the name first, then clears it when it is
        // "全部"; with a null item categoryName stays null.
        if (categoryItem != null && "全部".equals(categoryName = categoryItem.name)) {
            categoryName = "";
        }
        initViews();
        // After 100 ms, refreshComplete starts an auto-refresh, which fires onRefreshBegin and so
        // the first refreshLectures.
        ptrFrame.postDelayed(() -> refreshComplete(), 100);
    }

    /**
     * Gap after each tag: 15dp after the last one and 10dp otherwise. For example, with 5 tags
     * position 4 gets 15dp and positions 0–3 get 10dp.
     */
    private int getDividerSize(int position, RecyclerView parent) {
        if (lectureChildCategory.getAdapter() != null
                && lectureChildCategory.getAdapter().getItemCount() - 1 == position) {
            return PixelUtils.dp2px(15);
        }
        return PixelUtils.dp2px(10);
    }

    private void onChildCategoryClick(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Taps are ignored while a refresh or load-more is running, so requests don't overlap.
        if (ptrFrame.isIdle()) {
            layoutManager.smoothScrollToPosition(lectureChildCategory, null, position);
            childCategoryAdapter.selectItem(position);
            // Restarts the list through the PtrHandler, which calls refreshLectures.
            ptrFrame.autoRefresh(true);
        }
    }

    /**
     * Starts an auto-refresh despite its name; the null check covers the posted call running after
     * unbind has cleared ptrFrame.
     */
    private void refreshComplete() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }

    private void refreshLectures() {
        // 每次都从头加载，先把skipCount置为0
        getApiModel(activity).skipCount = 0;
        // Dereferences categoryItem.tags on success, so a null category argument fails here rather
        // than in initData.
        getApiModel(activity).listLectures(categoryName, new RequestInf<ListLectureResponse>() {

            @Override
            public void loadSuccess(ListLectureResponse response) {
                ptrFrame.refreshComplete();
                // With no tags, the strip and its divider are both hidden; otherwise both are
                // shown and refilled.
                if (AppHelper.isCollectionEmpty(categoryItem.tags)) {
                    lectureChildCategory.setVisibility(View.GONE);
                    categoryDividerVIew.setVisibility(View.GONE);
                } else {

                    lectureChildCategory.setVisibility(View.VISIBLE);
                    categoryDividerVIew.setVisibility(View.VISIBLE);
                    childCategoryAdapter.setData(categoryItem.tags);
                }
                multiTypeAdapter.setDatas(response.datas);
                // An empty page turns load-more off and clears the rows that were just set.
                if (response.datas.isEmpty()) {
                    ptrFrame.disableLoadMore();
                    multiTypeAdapter.removeAll();
                } else {
                    // A non-empty page updates the decoration, re-enables load-more (which
                    // showLoadError or an empty page may have turned off), lets hasMore decide
                    // further paging, and scrolls back to the top.
                    lectureItemDecoration.setItems(response.datas);
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(response.hasMore);
                    commonReclyerView.scrollToPosition(0);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                // Passes the request's Disposable to the inherited addDisposable.
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Stops the spinner, logs the error and replaces the list with the retry row.
                ptrFrame.refreshComplete();
                LogUtils.logException(e);
                showLoadError();
            }
        });
    }

    private void loadMoreLectures() {
        // Appends response.list, not datas as in refresh; hasMore decides whether loading
        // continues.
        getApiModel(activity).listMoreLectures(categoryName, new RequestInf<ListLectureResponse>() {

            @Override
            public void loadSuccess(ListLectureResponse response) {
                ptrFrame.loadMoreComplete(response.hasMore);
                multiTypeAdapter.addAll(response.list);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                // On failure only the footer state changes; the rows already shown stay.
                ptrFrame.loadMoreFail();
            }

        });
    }

    /**
     * Turns paging off and leaves one LoadStateData row whose text prompts the user to pull down
     * and reload.
     */
    private void showLoadError() {
        ptrFrame.disableLoadMore();
        multiTypeAdapter.removeAll();
        List<Object> dataList = new ArrayList<>();
        dataList.add(new LoadStateData("下拉刷新，重新加载"));
        multiTypeAdapter.setDatas(dataList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The base class's reload hook reruns the first-page request.
     */
    @Override
    protected void onReload() {
        refreshLectures();
    }
}
