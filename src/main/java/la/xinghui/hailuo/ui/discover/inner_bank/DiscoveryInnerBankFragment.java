/*
 * Shows a discovery tab built around one recycler list of VIP users, with optional header views
 * for hot tags and lecture history. onCreateView inflates the main layout and the two header
 * layouts and binds their holders. onActivityCreated then builds the disk request cache, wires up
 * the list and schedules an automatic pull-to-refresh. Each refresh fetches one combined detail
 * response through the cache, adds headers for non-empty tags and history, and replaces the VIP
 * list. Load-more then pages in further VIP users using the skip value from the last response.
 */
package la.xinghui.hailuo.ui.discover.inner_bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.DiscoveryService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.entity.model.LectureHistoryView;
import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.entity.response.GetUserListResponse;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.discover.DiscoverCategoryActivity;
import la.xinghui.hailuo.ui.discover.TagGridAdapter;
import la.xinghui.hailuo.ui.lecture.history.LectureHistoryActivity;
import la.xinghui.hailuo.ui.lecture.history.LectureHistoryListItemAdapter;
import la.xinghui.hailuo.ui.main.MainFragmentItemAdapter;
import la.xinghui.hailuo.ui.view.WrapContentGridView;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class DiscoveryInnerBankFragment extends BaseFragment {
    @BindView(R.id.innerbankReclyerView)
    RecyclerView innerBankReclyerView;
    @BindView(R.id.innerbankPtrFrame)
    PtrClassicFrameLayout innerBankPtrFrame;

    /**
     * Header views inflated in onCreateView. They enter the list only when headerAdapter.addHeader
     * is called after their data arrives.
     */
    View hotTagsView;
    View historyLecturesView;

    private MainFragmentItemAdapter vipAdapter;
    private List<UserList> vipUsers = new ArrayList<>();

    /**
     * Wraps vipAdapter so that header views can sit above the VIP rows.
     */
    private RecyclerAdapterWithHF headerAdapter;

    /**
     * Paging offset taken from the last VIP response and sent as the skip for the next load-more
     * request.
     */
    private int nextSkip;

    static class HotTagsViewHolder{
        @BindView(R.id.category_gridview)
        WrapContentGridView categoryGridview;
    }
    /**
     * Field holders that Butter Knife fills from the header layouts in onCreateView; their view
     * fields stay null until then.
     */
    private HotTagsViewHolder hotTagsHolder = new HotTagsViewHolder();

    static class HistoryLecturesViewHolder{
        @BindView(R.id.rv_lecture_history)
        RecyclerView rvLectureHistory;
        @BindView(R.id.re_history_lecture)
        RelativeLayout reHistoryLecture;
        @BindView(R.id.pop_lecture_title)
        TextView popLectureTitle;
        @BindView(R.id.forword_action)
        TextView forwordAction;
    }
    private HistoryLecturesViewHolder historyHolder = new HistoryLecturesViewHolder();

    /**
     * Built in initRequestCache; it must exist before the first refresh, because every refresh
     * composes its request through it.
     */
    private RxCache requestCache;

    private void showHotTags(List<Tag> hotTags){
      // A null or empty tag list leaves the grid without an adapter and adds no header. Otherwise
      // a click position maps to a tag through the same adapter.
      if (hotTags == null || hotTags.isEmpty()) {
        return;
      }
      TagGridAdapter gridAdapter = new TagGridAdapter(activity, hotTags);
      hotTagsHolder.categoryGridview.setAdapter(gridAdapter);
      headerAdapter.addHeader(hotTagsView);
      hotTagsHolder.categoryGridview.setOnItemClickListener((parent, view, position, id) -> onTagClick(gridAdapter, parent, view, position, id));
    }

    private void showVipUsers(GetUserListResponse apiResult) {
      List<UserList> pagedVipUsers = apiResult.list;
      // An empty or missing list returns before nextSkip and load-more are changed. Otherwise the
      // page replaces the adapter data and load-more is turned on.
      if (pagedVipUsers == null || pagedVipUsers.isEmpty()) {
        return;
      }

      nextSkip = apiResult.skip;

      vipAdapter.setData(apiResult.list);
      innerBankPtrFrame.setLoadMoreEnable(true);
    }

    /**
     * Cache entries are stored in the app's data cache directory and serialised with
     * CacheConverter.
     */
    private void initRequestCache(){
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(activity));
        builder.diskConverter(new CacheConverter());
        requestCache = builder.build();
    }

    /**
     * Must run after onCreateView, since it uses the Butter Knife-bound views and header holders.
     * It must also run after initRequestCache, because the refresh handler needs the cache.
     */
    private void initViews() {
        vipAdapter = new MainFragmentItemAdapter(getActivity(), vipUsers);
        headerAdapter = new RecyclerAdapterWithHF(vipAdapter);

        //初始化历史讲堂
        historyHolder.rvLectureHistory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        historyHolder.rvLectureHistory.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .sizeResId(R.dimen.tiny_space)
                .marginResId(R.dimen.large_space, R.dimen.large_space)
                .colorResId(R.color.app_line_color2)
                .build());
        historyHolder.rvLectureHistory.setHasFixedSize(true);

        innerBankReclyerView.setLayoutManager(new LinearLayoutManager(activity));
        innerBankReclyerView.setHasFixedSize(true);
        innerBankReclyerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .sizeResId(R.dimen.thin_space) //line的尺寸
                .colorResId(R.color.transparent)
                .build());
        innerBankReclyerView.setAdapter(headerAdapter);
        innerBankPtrFrame.disableWhenHorizontalMove(true);
        // Posted with a 150 ms delay, so the PtrHandler set just below is already in place when
        // the refresh starts.
        innerBankPtrFrame.postDelayed(() -> autoRefresh(), 150L);
        innerBankPtrFrame.setPtrHandler(new PtrHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {

                Observable<DiscoveryService.DetailResponse> apiObservale = RestClient.getInstance().
                        getDiscoveryService().tab2();

                // An automatic refresh reads the cached Inner_Bank response first, while a manual
                // pull prefers the network. CacheDataMapper::getData unwraps the cache result
                // before it is delivered on the main thread. The subscription is kept in the
                // shared disposables.
                Disposable disposable = apiObservale.
                        compose(requestCache.transformer("Inner_Bank", DiscoveryService.DetailResponse.class,
                                innerBankPtrFrame.isAutoRefresh()?CacheStrategies.cacheFirst():CacheStrategies.networkFirst())).
                        map(CacheDataMapper::getData).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribeOn(Schedulers.io()).
                        subscribe(res-> loadDetail(res), e-> onDetailError(e));
                disposables.add(disposable);
            }

            // Null tags or history are skipped, but vips is passed on without a check.
            // refreshComplete runs last, so the pull indicator stops only after the lists are
            // updated.
            private void loadDetail(DiscoveryService.DetailResponse apiResult) throws Exception {

                List<Tag> tags = apiResult.tags;
                if (tags != null) {
                    showHotTags(tags);
                }

                GetLectureHistoryListResponse lectureHistoryApiResult = apiResult.historyLectures;
                if (lectureHistoryApiResult != null) {
                    showLectureHistory(lectureHistoryApiResult);
                }

                GetUserListResponse vipApiResult = apiResult.vips;
                showVipUsers(vipApiResult);

                innerBankPtrFrame.refreshComplete();
            }

            private void onDetailError(Throwable e) throws Exception {
                // An error only stops the refresh indicator; the current list and headers stay as
                // they were.
                innerBankPtrFrame.refreshComplete();
            }
        });

        innerBankPtrFrame.setLoadMoreHandler(() -> loadMoreVipUsers());
    }

    private void onHistoryClick(View v) {
        LectureHistoryActivity.start(activity);
    }

    private void onTagClick(TagGridAdapter tagAdapter, AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter built in showHotTags, and the tag's name is what opens the
        // category screen.
        Tag tag = tagAdapter.getItem(position);
        DiscoverCategoryActivity.start(getActivity(), tag.name);
    }

    private void autoRefresh() {
        innerBankPtrFrame.autoRefresh(true);
    }

    private void loadMoreVipUsers() {
        // Asks for the page that starts at nextSkip; the result is handled on the main thread.
        Disposable disposable = RestClient.getInstance().getUserService().listVipUsers(nextSkip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(res-> onVipUsersLoaded(res), e->onVipUsersError(e));
        disposables.add(disposable);
    }

    private void onVipUsersLoaded(GetUserListResponse apiResult) throws Exception {
        // hasMore tells the frame whether further pages may load. The new skip replaces nextSkip,
        // and the users are appended, whereas a refresh replaces them.
        innerBankPtrFrame.loadMoreComplete(apiResult.hasMore);
        nextSkip = apiResult.skip;
        vipAdapter.addAll(apiResult.list);
    }

    private void onVipUsersError(Throwable e) throws Exception {
      // Only marks the load as failed. nextSkip is unchanged, so a retry asks for the same page.
      innerBankPtrFrame.loadMoreFail();
    }

    //展示最近讲座
    private void showLectureHistory(GetLectureHistoryListResponse result){
      List<LectureHistoryView> list = result.list;
      // A null or empty list adds no header. Otherwise the list gets its own adapter, the header
      // is added, and tapping its row opens the full lecture history.
      if (list == null || list.isEmpty()) {
        return;
      }

        LectureHistoryListItemAdapter apt=new LectureHistoryListItemAdapter(activity,result.list);
        // 设置适配器
        historyHolder.rvLectureHistory.setAdapter(apt);
        headerAdapter.addHeader(historyLecturesView);
        historyHolder.reHistoryLecture.setOnClickListener(v -> onHistoryClick(v));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache comes first because the refresh scheduled in initViews composes its request
        // through requestCache.
        initRequestCache();
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_fragment_tab2, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Both headers are inflated without a parent and stay out of the list until their data
        // arrives.
        hotTagsView = inflater.inflate(R.layout.discovery_categories, null, false);
        historyLecturesView = inflater.inflate(R.layout.lecture_history_layout, null, false);

        ButterKnife.bind(hotTagsHolder, hotTagsView);
        ButterKnife.bind(historyHolder, historyLecturesView);

        return view;
    }

    @Override
    protected void onReload() {
        super.onReload();
    }
}
