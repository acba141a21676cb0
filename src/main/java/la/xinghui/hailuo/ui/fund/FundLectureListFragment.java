/*
 * Shows the lectures of one category inside the fund pager: an optional horizontal row of
 * sub-category tags sits above a pull-to-refresh list of mixed item types. newInstance stores the
 * category in the arguments. onActivityCreated reads it, builds the adapters and schedules an
 * automatic refresh 100 ms later. A refresh resets the API model's skip count and loads the first
 * page, while the load more handler appends later pages through the same model. A failed first
 * load replaces the list with a single hint row, and the category named "全部" is requested with an
 * empty name.
 */
package la.xinghui.hailuo.ui.fund;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FundServiceApiModel;
import la.xinghui.hailuo.api.service.LectureService.CategoryItem;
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
 * 单个分类的讲座列表
 */
public class FundLectureListFragment extends BaseFragment {
    /**
     * The RecyclerView displays this wrapper, while every data change goes to contentAdapter.
     */
    private RecyclerAdapterWithHF headerAdapter;
    private MultiTypeAdapter contentAdapter;
    /**
     * Starts empty and receives the same items as contentAdapter after each non-empty first page
     * load.
     */
    private LectureItemDecoration itemDecoration;
    @BindView(R.id.common_reclyer_view)
    ObservableRecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.lecture_child_category)
    RecyclerView lectureChildCategory;

    @BindView(R.id.category_divider_v_iew)
    View categoryDividerVIew;
    private CategoryItem categoryItem;

    /**
     * The name sent with every lecture request; it is empty for "全部" and stays null when the
     * arguments hold no category.
     */
    private String categoryName;
    private ChildSearchCategoryAdapter childCategoryAdapter;
    private FundServiceApiModel apiModel;

    private void initAdapters() {
        // Each data class in the list picks the holder bound here; LoadStateData is bound so that
        // the hint row from showLoadError can sit in the same list.
        contentAdapter = new MultiTypeAdapter.Builder()
                .bind(ListLectureResponse.LectureSerialsView.class, new LectureSerialsHolder(activity))
                .bind(AdView.class, new AdItemHolder(activity))
                .bind(ListLectureResponse.LectureTags.class, new LectureTagsHolder(activity))
                .bind(LectureHomeView.class, new LectureHomeHolder(activity))
                .bind(LoadStateData.class, new LoadStateCell(activity))
                .build();
    }

    private void initRecyclerViews() {
        initAdapters();
        headerAdapter = new RecyclerAdapterWithHF(contentAdapter);
        // The lecture list scrolls vertically, while the tag row below uses its own horizontal
        // manager.
        commonReclyerView.setLayoutManager(new LinearLayoutManager(activity));
        itemDecoration = new LectureItemDecoration(activity, new ArrayList<>());
        commonReclyerView.addItemDecoration(itemDecoration);
        commonReclyerView.setAdapter(headerAdapter);

        RecyclerViewUtils.applyNoCangeAnim(lectureChildCategory);
        // 设置子分类列表
        LinearLayoutManager layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        lectureChildCategory.setLayoutManager(layoutManager);
        lectureChildCategory.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(activity)
                        .colorResId(R.color.common_list_divider_color)
                        .sizeProvider(this::getChildSize).sizeHeaderDivider(PixelUtils.dp2px(15)).build()
        );
        // The tag adapter starts with no data, and its tags arrive after the first successful
        // load.
        childCategoryAdapter = new ChildSearchCategoryAdapter(activity, null);
        childCategoryAdapter.setOnItemClickListener((adapter, holder, position) -> {
            onChildCategoryClick(layoutManager, adapter, holder, position);
        });
        lectureChildCategory.setAdapter(childCategoryAdapter);

        // Keeps horizontal swipes, such as on the tag row or the pager, from starting a
        // pull-to-refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh goes through here, including the ones started by autoRefresh in
                // delayedRefresh and in onChildCategoryClick.
                loadLectures();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMore);
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // getArguments must not be null, so the fragment has to be created through newInstance.
        categoryItem = bundle.getParcelable("Category_Item_KEY");
        if (categoryItem != null) {
            categoryName = categoryItem.name;
            // "全部" is sent to the API as an empty category name.
            if ("全部".equals(categoryName)) {
                categoryName = "";
            }
        }
        initRecyclerViews();
        // The refresh is posted 100 ms later, and delayedRefresh checks ptrFrame for null because
        // unbinding may have cleared it in between.
        ptrFrame.postDelayed(this::delayedRefresh, 100);
    }

    /**
     * The last tag gets 15dp after it and every other tag gets 10dp. For example, with 5 tags,
     * position 4 gets 15dp and positions 0 to 3 get 10dp.
     */
    private int getChildSize(int i, RecyclerView view) {
        if (lectureChildCategory.getAdapter() != null && lectureChildCategory.getAdapter().getItemCount() - 1 == i) {
            return PixelUtils.dp2px(15);
        }
        return PixelUtils.dp2px(10);
    }

    private void onChildCategoryClick(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // A tap is acted on only while the frame reports idle, so it cannot start a refresh on top
        // of one already running.
        if (ptrFrame.isIdle()) {
            layoutManager.smoothScrollToPosition(lectureChildCategory, null, position);
            childCategoryAdapter.selectItem(position);
            // Starts onRefreshBegin, which reloads the first page through loadLectures.
            ptrFrame.autoRefresh(true);
        }
    }

    private void delayedRefresh() {
        if (ptrFrame != null) {
            ptrFrame.autoRefresh();
        }
    }

    private void loadMore() {
        // Uses the same API model as loadLectures, so the request continues from the paging state
        // that the last refresh reset.
        getApiModel(activity).listMoreLectures(categoryName, new RequestInf<ListLectureResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(ListLectureResponse response) {
                // A hasMore of false here stops further load more calls; the new items are then
                // appended after the existing ones.
                ptrFrame.loadMoreComplete(response.hasMore);
                contentAdapter.addAll(response.list);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Only the load more footer is put into its failed state; the items already shown
                // stay in place.
                ptrFrame.loadMoreFail();
            }
        });
    }

    /**
     * Stores the category under "Category_Item_KEY", the key initArguments reads, so the fragment
     * must be created through this method.
     */
    public static FundLectureListFragment newInstance(CategoryItem item) {
        FundLectureListFragment f = new FundLectureListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("Category_Item_KEY", item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadLectures() {
        // The skip count goes back to 0 before the first page request, so a later load more starts
        // after this page.
        getApiModel(activity).skipCount = 0;
        getApiModel(activity).listLectures(categoryName, new RequestInf<ListLectureResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadSuccess(ListLectureResponse response) {
                ptrFrame.refreshComplete();
                //  设置子分类项数据
                if (AppHelper.isCollectionEmpty(categoryItem.tags)) {
                    // When the category has no tags, the tag row and its divider are hidden.
                    lectureChildCategory.setVisibility(View.GONE);
                    categoryDividerVIew.setVisibility(View.GONE);
                } else {
                    lectureChildCategory.setVisibility(View.VISIBLE);
                    categoryDividerVIew.setVisibility(View.VISIBLE);
                    childCategoryAdapter.setData(categoryItem.tags);
                }
                //  设置讲座数据项
                contentAdapter.setDatas(response.datas);
                // If the new page is empty, load more is disabled and the list is cleared, so no
                // footer is left under an empty list.
                if (response.datas.isEmpty()) {
                    ptrFrame.disableLoadMore();
                    contentAdapter.removeAll();
                } else {
                    // handle lectures
                    itemDecoration.setItems(response.datas);
                    // On a non-empty page the decoration gets the same items, load more is turned
                    // on, hasMore decides whether it can fire, and the list returns to the top.
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(response.hasMore);
                    commonReclyerView.scrollToPosition(0);
                }
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.refreshComplete();
                LogUtils.logException(e);
                // Errors are logged first, then the content is swapped for the retry hint.
                showLoadError();
            }
        });
    }

    private void showLoadError() {
        // Load more is disabled so the only way to retry is the pull-down the hint row asks for,
        // and the old content is removed before the single hint item is set.
        ptrFrame.disableLoadMore();
        contentAdapter.removeAll();
        List<LoadStateData> loadStateDataList = new ArrayList<>();
        loadStateDataList.add(new LoadStateData("下拉刷新，重新加载"));
        contentAdapter.setDatas(loadStateDataList);
    }

    @Override
    protected void onReload() {
        loadLectures();
    }

    /**
     * Created once and shared by refresh and load more, so the paging state lives in a single
     * object.
     */
    public FundServiceApiModel getApiModel(Context context) {
        if (null == apiModel) {
            apiModel = new FundServiceApiModel(context, true);
        }
        return apiModel;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views were bound in onCreateView, which has already run, so initArguments can set up
        // the lists and the pull frame.
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lecture_list, container, false);
        // 绑定当前fragment
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
