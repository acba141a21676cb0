/*
 * Lists one organization's lectures with pull-to-refresh and load-more paging. onCreate binds
 * views and readArgs reads orgId and orgName; without orgId it stops there and never sets up the
 * list. Otherwise initViews builds the header, adapter and paging handlers, and onRetry shows
 * Loading and calls refresh. refresh sets skipCount to 0 and replaces the rows, while loadMore
 * appends rows, both using the single model from getApiModel, so the paging offset lives in that
 * model's skipCount.
 */
package la.xinghui.hailuo.ui.fund;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.base.adapter.multi.common.cells.LoadStateCell;
import com.avoscloud.leanchatlib.base.adapter.multi.common.entity.LoadStateData;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.FundServiceApiModel;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.all.LectureItemDecoration;
import la.xinghui.hailuo.ui.lecture.all.holder.AdItemHolder;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureSerialsHolder;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureTagsHolder;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureHomeHolder;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class OrgLectureListActivity extends BaseActivity {


    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.category_divider_view)
    View categoryDividerView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Required query parameter; with no value, no views are set up and no request is made.
     */
    private String orgId;
    /**
     * Optional; used only as the header title.
     */
    private String orgName;

    private MultiTypeAdapter adapter;
    private RecyclerAdapterWithHF headerAdapter;
    private LectureItemDecoration itemDecoration;
    private FundServiceApiModel apiModel;

    private void readArgs() {
        orgId = queryParams.get("orgId");
        orgName = queryParams.get("orgName");
        // Returning here skips initViews, so there is no adapter, reload listener or paging
        // handler.
        if(orgId == null){
            return;
        }
        initViews();
        onRetry();
    }
    private void initAdapter() {
        adapter = new MultiTypeAdapter.Builder()
                .bind(ListLectureResponse.LectureSerialsView.class, new LectureSerialsHolder(context))
                .bind(AdView.class, new AdItemHolder(context))
                .bind(ListLectureResponse.LectureTags.class, new LectureTagsHolder(context))
                .bind(LectureHomeView.class, new LectureHomeHolder(context))
                .bind(LoadStateData.class, new LoadStateCell(context))
                .build();
    }

    private void initViews() {
        headerLayout.showBackButton();
        // An empty or missing name leaves the header title as the layout sets it.
        if(!TextUtils.isEmpty(orgName)){
            headerLayout.setTitle(orgName);
        }
        loadingLayout.setOnReloadListener(this::onReload);
        initAdapter();
        // Rows go into adapter; the wrapper is what the RecyclerView shows.
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty and gets the rows after each non-empty refresh.
        itemDecoration = new LectureItemDecoration(context, new ArrayList<>());
        commonReclyerView.addItemDecoration(itemDecoration);
        commonReclyerView.setAdapter(headerAdapter);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMore);
    }


    private void onReload(View v) {
        onRetry();
    }

    private void loadMore() {
        getApiModel(context).listOrgLectures(orgId,new RequestInf<ListLectureResponse>() {
            @Override
            public void loadSuccess(ListLectureResponse data) {
                // hasMore tells the frame whether another page can be loaded; the new rows are
                // then appended.
                ptrFrame.loadMoreComplete(data.hasMore);
                adapter.addAll(data.list);
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                // Only the load-more state is changed; the rows already shown stay.
                ptrFrame.loadMoreFail();
            }
        });
    }

    private void refresh() {
        // Resets the offset so the request fetches the first page; getApiModel also creates the
        // model if needed.
        getApiModel(context).skipCount = 0;
        getApiModel(context).listOrgLectures(orgId,new RequestInf<ListLectureResponse>() {
            @Override
            public void loadSuccess(ListLectureResponse data) {
                ptrFrame.refreshComplete();
                // Replaces every row, even with an empty list.
                adapter.setDatas(data.datas);
                if (data.datas.isEmpty()) {
                    // Empty result: the empty view is shown, and load-more is not turned on.
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    itemDecoration.setItems(data.datas);
                    // Load-more is turned on only after a first page that has rows.
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(data.hasMore);
                    // Scrolls back to the top so the new first page is shown after a refresh.
                    commonReclyerView.scrollToPosition(0);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void addDispose(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void loadFailed(Throwable e) {
                LogUtils.logException(e);
                ptrFrame.refreshComplete();
                // A failed pull keeps the old rows; only a failure while Loading shows the error
                // view.
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        // Loading is set before refresh so that a failure here is shown as the error view.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lectures);
        ButterKnife.bind(this);
        // Runs after binding because readArgs may call initViews, which uses the bound views.
        readArgs();
    }


    /**
     * Made once and kept, so refresh and loadMore share one skipCount; it is built with false,
     * where FundLecturesActivity passes true.
     */
    public FundServiceApiModel getApiModel(Context context){
        if(apiModel==null){
            apiModel = new FundServiceApiModel(context, false);
        }
        return apiModel;
    }
}
