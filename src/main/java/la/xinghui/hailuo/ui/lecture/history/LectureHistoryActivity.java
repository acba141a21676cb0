/*
 * Shows a paged list of past lectures with pull-to-refresh and load-more. A refresh requests 10
 * items from offset 0 and replaces the adapter data. A load-more requests 10 items from the offset
 * saved from the last response and appends them. Both requests run on the io scheduler, deliver on
 * the main thread and are added to the disposables inherited from BaseActivity. The first load
 * comes from onRetry, which triggers the pull-to-refresh view's auto refresh shortly after setup.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.entity.model.LectureHistoryView;
import la.xinghui.hailuo.entity.response.GetLectureHistoryListResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class LectureHistoryActivity extends BaseActivity {

    @BindView(R.id.headerLayout)
    HeaderLayout headerLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    private LectureHistoryListItemAdapter adapter;
    private List<LectureHistoryView> lectures = new ArrayList<>();
    /**
     * Offset for the next load-more request. It is taken from the server's skip value in each
     * successful response rather than counted locally.
     */
    private int skip;
    /**
     * The RecyclerView is given this wrapper, while data updates go through the inner adapter.
     */
    private RecyclerAdapterWithHF headerAdapter;

    private void initHeader() {
        headerLayout.setTitle(R.string.history_note_title);
        headerLayout.showBackButton();
    }

    private void setupRecycler() {
        adapter = new LectureHistoryListItemAdapter(this, lectures);
        headerAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.divider_height)
                .marginResId(R.dimen.margin, R.dimen.margin)
                .colorResId(com.avoscloud.leanchatlib.R.color.app_line_color2)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(headerAdapter);

        ptrFrame.disableWhenHorizontalMove(true);
        // onRetry only posts the auto refresh with a 150 ms delay, so when it runs the handler
        // registered below is already in place and its onRefreshBegin starts refreshList.
        onRetry();
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });

        ptrFrame.setLoadMoreHandler(() -> loadMore());
    }

    private void loadMore() {
        // Asks for 10 items starting at skip, which is 0 until a response sets it.
        Observable<GetLectureHistoryListResponse> observable = RestClient.getInstance().getLectureService().listHistoryLectures(skip, 10);
        disposables.add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoadMoreSuccess(response), throwable -> onLoadMoreError(throwable)));
    }

    private void autoRefreshFrame() {
        ptrFrame.autoRefresh();
    }

    private void onLoadMoreSuccess(GetLectureHistoryListResponse response) throws Exception {
        // Passes the server's hasMore flag on to the view.
        ptrFrame.loadMoreComplete(response.hasMore);
        skip = response.skip;
        // Appends to the rows already shown, whereas a refresh replaces them through setData.
        adapter.addAll(response.list);
    }


    private void onLoadMoreError(Throwable throwable) throws Exception {
        // skip is unchanged on failure, so another load-more asks for the same page again.
        ptrFrame.loadMoreFail();
    }

    private void onRefreshSuccess(GetLectureHistoryListResponse response) throws Exception {
        ptrFrame.refreshComplete();
        // Load-more is re-enabled on each successful refresh before hasMore is applied.
        ptrFrame.setLoadMoreEnable(true);
        ptrFrame.loadMoreComplete(response.hasMore);
        // The refresh response's skip becomes the start of the next load-more page.
        skip = response.skip;
        adapter.setData(response.list);
    }

    private void onRefreshError(Throwable throwable) throws Exception {
        // Only ends the refresh indicator; the list keeps its previous rows and skip.
        ptrFrame.refreshComplete();
    }

    private void refreshList() {
        // The offset is always 0, so a refresh reloads from the first page.
        Observable<GetLectureHistoryListResponse> observable = RestClient.getInstance().getLectureService().listHistoryLectures(0, 10);
        disposables.add(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onRefreshSuccess(response), throwable -> onRefreshError(throwable)));
    }

    /**
     * Launches this screen without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LectureHistoryActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        setupRecycler();
    }

    private void readIntent() {
        Intent intent = getIntent();
    }

    @Override
    protected void onRetry() {
        // The 150 ms delay lets setup finish and the refresh handler be registered before the
        // refresh fires.
        ptrFrame.postDelayed(() -> autoRefreshFrame(), 150);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_history);
        ButterKnife.bind(this);
        readIntent();
        initHeader();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
