/*
 * Shows one lecture category as a pull-to-refresh list with paging and an optional strip of
 * sub-category tags. The category comes from the Bundle built by newInstance. After onCreateView
 * binds the views, onActivityCreated reads the category, sets up the disk cache and views, and
 * posts an automatic refresh. Each refresh runs loadFirstPage, which resets skip, fetches the
 * first page, puts ongoing lectures first and hands the result to both the adapter and the item
 * decoration. Load-more requests reuse the skip the server last returned, and tapping a tag stores
 * it in tag, which buildParams adds to every request, then triggers a refresh.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseFragment;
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

public class LectureListFragment extends BaseFragment {

    @BindView(R.id.common_reclyer_view)
    ObservableRecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * 子分类列表
     */
    @BindView(R.id.lecture_child_category)
    RecyclerView lectureChildCategory;
    @BindView(R.id.category_divider_v_iew)
    View categoryDividerVIew;

    /**
     * Sent as the category request parameter; set to empty when the category's name is 全部.
     */
    private String categoryName;
    private MultiTypeAdapter adapter;
    /**
     * Paging offset copied from each response and sent by buildParams; loadFirstPage puts it back
     * to 0.
     */
    private int skip;
    private RecyclerAdapterWithHF wrapperAdapter;

    private LectureItemDecoration itemDecoration ;
    private RxCache cacheOptions;

    private LectureService.CategoryItem categoryItem;
    /**
     * The selected sub-category; it starts as the first tag of the category and changes when a tag
     * is tapped.
     */
    private String tag;

    private ChildSearchCategoryAdapter childCategoryAdapter;

    private void initFromArguments() {
        // Reads the key that newInstance writes; if it yields null, categoryName and tag stay
        // unset.
        categoryItem =  getArguments().getParcelable("Category_Item_KEY");

        if(categoryItem != null) {
            categoryName = categoryItem.name;

            if("全部".equals(categoryName))categoryName = "";

            if(!AppHelper.isCollectionEmpty(categoryItem.tags)){
                tag = categoryItem.tags.get(0);
            }
        }

        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(activity));
        builder.diskConverter(new CacheConverter());
        cacheOptions = builder.build();

        initViews();
        // Posted 100ms later on the frame's queue, after initViews has installed the refresh
        // handler that autoRefresh ends up calling.
        ptrFrame.postDelayed(this::refreshPtrFrame, 100);
    }


    /**
     * Size callback for the dividers of the tag strip. The first argument is compared with the
     * adapter's last index, so with 4 tags, index 3 gets 15dp and indexes 0 to 2 get 10dp.
     */
    private int getCategoryItemOffset(int parent, RecyclerView recyclerView){

        if(lectureChildCategory.getAdapter() != null && lectureChildCategory.getAdapter().getItemCount() - 1 == parent){
            return PixelUtils.dp2px(15);
        }else {
            return PixelUtils.dp2px(10);
        }

    }

    private void onChildCategoryClick(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position){
         // Taps count only while the refresh frame is idle.
         if(ptrFrame.isIdle()) {
             layoutManager.smoothScrollToPosition(lectureChildCategory, null, position);
             childCategoryAdapter.selectItem(position);

             // tag must be set before autoRefresh, because the refresh rebuilds the request params
             // from it.
             tag = childCategoryAdapter.getItem(position);
             //新的宣讲数据
             ptrFrame.autoRefresh(true);

         }
    }

    private void loadMore() {
        // Uses the skip saved from the last response. On failure, only load-more is marked as
        // failed, and the rows already shown stay.
        Map<String, Object> map = buildParams();
        addDisposable(RestClient.getInstance().getLectureService()
                .loadByCategory(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(lectureListResponse -> {
                            onLoadMoreSuccess(lectureListResponse);
                        },
                        new ErrorAction(activity){
                            @Override
                            public void onError(Throwable throwable) {
                                ptrFrame.loadMoreFail();
                            }
                        }));
    }

    private void refreshPtrFrame() {
        if(null != ptrFrame){
            ptrFrame.autoRefresh();
        }
    }

    // puts the ongoing lectures ahead of the rest and builds the display data
    static ListLectureResponse mergeLectureLists(ListLectureResponse response) throws Exception {
        // Clearing first makes the merge repeatable on the same response object. Goings are
        // flagged onGoing, which the item decoration uses to split the list into header runs.
        // Example: goings [A, B] and list [C] give mergeList [A on, B on, C].
        response.mergeList.clear();
        List<LectureHomeView> goings = response.goings;
        if (goings != null) {
            for (LectureHomeView view : goings) {
                view.onGoing = true;
                response.mergeList.add(view);
            }
        }
        response.mergeList.addAll(response.list);
        response.buildShowData();
        return response;
    }

    private void onFirstPageLoaded(ListLectureResponse response) throws Exception{
        // skip is taken from this response so the next loadMore continues from it.
        ptrFrame.refreshComplete();
        skip =response.skip;

        // The tag strip and its divider are shown only when the category has tags.
        if(AppHelper.isCollectionEmpty(categoryItem.tags)){
            lectureChildCategory.setVisibility(View.GONE);
            categoryDividerVIew.setVisibility(View.GONE);
        }else{
            lectureChildCategory.setVisibility(View.VISIBLE);
            categoryDividerVIew.setVisibility(View.VISIBLE);

            childCategoryAdapter.setData(categoryItem.tags);

         }

        adapter.setDatas(response.datas);
        // An empty first page turns load-more off. Otherwise the decoration receives the same
        // datas list, so its positions line up with the adapter's, and the list scrolls back to
        // the top.
        if(response.datas.isEmpty()){
            ptrFrame.disableLoadMore();
        }else {
            itemDecoration.setItems(response.datas);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
            commonReclyerView.scrollToPosition(0);
        }
    }

    private void onLoadMoreSuccess(ListLectureResponse lectureListResponse) {
        // The page's hasMore decides whether load-more stays available, and skip moves to the
        // value the server returned.
        ptrFrame.loadMoreComplete(lectureListResponse.hasMore);
        skip = lectureListResponse.skip;
        adapter.addAll(lectureListResponse.list);
    }

    private void loadFirstPage() {
        // skip must be reset before buildParams reads it, so a refresh always asks for the first
        // page.
        skip = 0;
        Observable<ListLectureResponse> observable = RestClient.getInstance().getLectureService().loadByCategory(buildParams());
        // Only the all-category request goes through the disk cache, under the "All_Lectures" key
        // (plus the tag, when one is selected) with the cacheFirst strategy.
        if ("".equals(categoryName)) {
            String cacheKey = TextUtils.isEmpty(tag) ? "All_Lectures" : "All_Lectures_" + tag;
            observable = observable
                    .compose(cacheOptions.transformer(cacheKey, ListLectureResponse.class, CacheStrategies.cacheFirst()))
                    .map(CacheDataMapper::getData);
        }
        addDisposable(observable
                .map(LectureListFragment::mergeLectureLists)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(lectureListResponse -> {
                    onFirstPageLoaded(lectureListResponse);
                }, new ErrorAction(activity) {
                    @Override
                    public void onError(Throwable throwable) {
                        // On failure, the refresh animation is stopped and the list is replaced by
                        // a single load-state row.
                        ptrFrame.refreshComplete();
                        showLoadError();
                    }
                }));
    }

    /**
     * Stores the category in the fragment's arguments, which Android keeps when it re-creates the
     * fragment.
     */
    public static LectureListFragment newInstance(LectureService.CategoryItem categoryItem) {
        Bundle b = new Bundle();
        LectureListFragment f = new LectureListFragment();
        b.putParcelable("Category_Item_KEY", categoryItem);
        f.setArguments(b);
        return f;
    }

    private void showLoadError() {
        ptrFrame.disableLoadMore();
        adapter.removeAll();
        List<Object> objects = new ArrayList<Object>();
        // This load-state row becomes the only data, and load-more is disabled, so only a refresh
        // loads lectures again.
        objects.add(new LoadStateData("下拉刷新，重新加载"));
        adapter.setDatas(objects);
    }

    private Map<String, Object> buildParams() {
        // category and skip are always present, while tag is added only when it is non-empty; the
        // first page of 全部 with no tag sends category "" and skip 0.
        Map<String, Object> map = new HashMap<>();
        map.put("category", categoryName);
        map.put("skip", skip);
        if(!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }
        return map;
    }

    private void initAdapter() {
        // Every class that can appear in the datas list needs a holder bound here.
        adapter = new MultiTypeAdapter.Builder()
                .bind(ListLectureResponse.LectureSerialsView.class, new LectureSerialsHolder(activity))
                .bind(AdView.class, new AdItemHolder(activity))
                .bind(ListLectureResponse.LectureTags.class, new LectureTagsHolder(activity))
                .bind(LectureHomeView.class, new LectureHomeHolder(activity))
                .bind(LoadStateData.class, new LoadStateCell(activity))
                .build();
    }


    private void initViews() {
        initAdapter();
        // The wrapper is what the RecyclerView shows, while data changes go through adapter.
        wrapperAdapter = new RecyclerAdapterWithHF(adapter);

        commonReclyerView.setLayoutManager(new LinearLayoutManager(activity));

        // The decoration starts with an empty list, so no headers are drawn until
        // onFirstPageLoaded passes in the first page.
        itemDecoration = new LectureItemDecoration(activity, new ArrayList<>());

        commonReclyerView.addItemDecoration(itemDecoration);
        commonReclyerView.setAdapter(wrapperAdapter);



        RecyclerViewUtils.applyNoCangeAnim(lectureChildCategory);
        //子分类
        LinearLayoutManager linearLayoutManager =  new CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false);
        lectureChildCategory.setLayoutManager(linearLayoutManager);
        lectureChildCategory.addItemDecoration(new VerticalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.Y1)
                .sizeProvider( this::getCategoryItemOffset)
                .sizeHeaderDivider(PixelUtils.dp2px(15))
                .build());
        //加载子分类的Adapter
        childCategoryAdapter = new ChildSearchCategoryAdapter(activity, null);
        // The tag adapter starts without data; onFirstPageLoaded fills it with the category's
        // tags.
        childCategoryAdapter.setOnItemClickListener((adapter, holder, position) -> {
            onChildCategoryClick(linearLayoutManager,adapter,holder,position);
        });

        lectureChildCategory.setAdapter(childCategoryAdapter);

        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull gestures, the posted auto refresh and tag taps all end up here.
                loadFirstPage();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMore);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because initFromArguments uses the views bound in
        // onCreateView.
        initFromArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecture_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onReload() {
        // A reload request from the base class restarts from the first page.
        loadFirstPage();
    }

}
