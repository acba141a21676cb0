/*
 * Paged list of lecture series with pull-to-refresh and load-more. onActivityCreated sets up the
 * loading layout and the list, and onReload then starts the first request. Pull-to-refresh and the
 * reload button also lead to loadFirstPage, which restarts at offset 0, while load-more calls
 * loadNextPage with the skip saved from the previous response. Status 4 is set before each reload,
 * and the empty and error outcomes change the status only while it is still 4, so after a
 * pull-to-refresh over a list already shown they leave the status alone.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class SerialLecturesFragment extends BaseFragment {

    @BindView(R.id.common_reclyer_view)
    RecyclerView commonReclyerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private SerialListItemAdapter listAdapter;
    private RecyclerAdapterWithHF headerAdapter;
    /**
     * Offset for the next page. loadFirstPage resets it to 0, and each response then replaces it
     * with that response's skip.
     */
    private int nextSkip;

    private void onReloadClick(View view) {
        onReload();
    }

    /**
     * Ends the refresh and stores the next offset before looking at the content. An empty first
     * page changes status 4 to 1 and keeps the old adapter data; a non-empty one replaces the
     * data, sets load-more according to hasMore and sets status 0.
     */
    private void onFirstPageLoaded(LectureService.GetSeriesResponse response) throws Exception {
        ptrFrame.refreshComplete();
        this.nextSkip = response.skip;
        if (response.list.isEmpty()) {
            if (loadingLayout.getStatus() == 4) {
                loadingLayout.setStatus(1);
            }
        } else {
            listAdapter.setData(response.list);
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
            loadingLayout.setStatus(0);
        }
    }

    /**
     * Finishes the load-more with hasMore, then appends the new items.
     */
    private void onNextPageLoaded(LectureService.GetSeriesResponse response) throws Exception {
        ptrFrame.loadMoreComplete(response.hasMore);
        this.nextSkip = response.skip;
        listAdapter.addAll(response.list);
    }

    /**
     * Restarts paging from offset 0; the first load, reload and pull-to-refresh all come through
     * here.
     */
    private void loadFirstPage() {
        nextSkip = 0;
        Disposable d = RestClient.getInstance()
                .getLectureService()
                .listSerialLectures(nextSkip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(response -> onFirstPageLoaded(response), new ErrorAction(activity) {
                    // This override does not call super.onError. It only ends the refresh, and
                    // moves the status from 4 to 2 when a reload was in progress.
                    @Override
                    public void onError(Throwable e) {
                        ptrFrame.refreshComplete();
                        if (loadingLayout.getStatus() == 4) {
                            loadingLayout.setStatus(2);
                        }
                    }
                });
        disposables.add(d);
    }

    private void initRecyclerView() {
        // The adapter starts with an empty list and is wrapped in RecyclerAdapterWithHF, with 28
        // passed as the footer space below the items.
        listAdapter = new SerialListItemAdapter(activity, new ArrayList<>());
        headerAdapter = new RecyclerAdapterWithHF(listAdapter);
        headerAdapter.addFooterSpace(activity, 28);
        commonReclyerView.setLayoutManager(new LinearLayoutManager(activity));
        commonReclyerView.setAdapter(headerAdapter);
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadNextPage);
    }

    /**
     * Configures the loading layout, sets status 4, builds the list and then starts the first
     * load. initRecyclerView must come before onReload because the response handlers use
     * listAdapter and ptrFrame.
     */
    private void initLoadingView() {
        loadingLayout.setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(17)
                .setOnReloadListener(v -> onReloadClick(v));
        loadingLayout.setStatus(4);
        initRecyclerView();
        onReload();
    }

    /**
     * Requests the page at nextSkip. On failure only the load-more is marked failed; nextSkip is
     * left as it was, so a later attempt repeats the same offset.
     */
    private void loadNextPage() {
        Disposable d = RestClient.getInstance()
                .getLectureService()
                .listSerialLectures(nextSkip)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(response -> onNextPageLoaded(response), new ErrorAction(activity) {
                    @Override
                    public void onError(Throwable e) {
                        ptrFrame.loadMoreFail();
                    }
                });
        disposables.add(d);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoadingView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_refreshview, container, false);
        // Views are bound here, before onActivityCreated, so they exist by the time
        // initLoadingView runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Puts the layout back to status 4 before loading, so the first-page callbacks are allowed to
     * update it.
     */
    @Override
    protected void onReload() {
        loadingLayout.setStatus(4);
        loadFirstPage();
    }
}
