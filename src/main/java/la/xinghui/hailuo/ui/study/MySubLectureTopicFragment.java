/*
 * Shows the user's lecture series for listType in a pull-to-refresh list with load-more.
 * onActivityCreated builds the list and asks for the first page with the first flag true.
 * Pull-down, retryLoad and the base class's resume check all go through refreshLectures, which
 * passes false. TopicsCallback handles every first-page answer and replaces the rows, while
 * loadMoreTopics appends to them. The LoadingLayout status acts as shared state: isDataEmpty reads
 * it, and the failure path checks it before showing an error.
 */
package la.xinghui.hailuo.ui.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MyStudyApiModel;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.ui.lecture.all.SerialListItemAdapter;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 我的--系列课: the lecture series of the user, for listType. The first page may come from the
 * cache; pull-down reloads it and load-more pages on from the model's cursor.
 */
public class MySubLectureTopicFragment extends MySubBaseFragment {

    private RecyclerView dataRv;
    private LoadingLayout loadingLayout;
    private PtrClassicFrameLayout ptrFrame;

    private MyStudyApiModel studyApiModel;
    private SerialListItemAdapter seriesAdapter;

    public static MySubLectureTopicFragment newInstance(int listType) {
        MySubLectureTopicFragment fragment = new MySubLectureTopicFragment();
        fragment.setArguments(createArguments(listType));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_own, container, false);
        dataRv = view.findViewById(R.id.data_rv);
        loadingLayout = view.findViewById(R.id.loading_layout);
        ptrFrame = view.findViewById(R.id.ptr_frame);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is made here, so refreshLectures and loadMoreTopics depend on this method
        // having run before they are called.
        studyApiModel = new MyStudyApiModel(context);
        // The reload button goes through retryLoad rather than straight to refreshLectures, so the
        // loading status is up again and a second failure can still show the error status.
        loadingLayout.setEmptyText(getResources().getString(R.string.discover_lecture_no_data))
                .setEmptyImageVisible(false)
                .setErrorTextSize(16)
                .setEmptyTextSize(20)
                .setOnReloadListener(v -> retryLoad());
        seriesAdapter = new SerialListItemAdapter(context, new ArrayList<>());
        dataRv.setLayoutManager(new LinearLayoutManager(context));
        // The list gets the header/footer wrapper, but rows are always changed through
        // seriesAdapter.
        dataRv.setAdapter(new RecyclerAdapterWithHF(seriesAdapter));
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLectures();
            }
        });
        ptrFrame.setLoadMoreHandler(this::loadMoreTopics);
        // Loading must be set before the request, because TopicsCallback.loadFailed turns only the
        // Loading status into Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        studyApiModel.listLectureTopics(true, listType, 1, new TopicsCallback());
    }

    private void loadMoreTopics() {
        // The same listType and the same 1 are passed as in the first-page calls, so the extra
        // page belongs to the same list.
        studyApiModel.listMoreLectureTopics(listType, 1, new RequestInf<LectureService.GetSeriesResponse>() {
            @Override
            public void loadSuccess(LectureService.GetSeriesResponse response) {
                // loadMoreComplete gets hasMore before the rows are added; false stops further
                // load-more requests until a first page re-enables them.
                ptrFrame.loadMoreComplete(response.hasMore);
                seriesAdapter.addAll(response.list);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // A failed extra page leaves the rows and the layout status as they were.
                ptrFrame.loadMoreFail();
            }
        });
    }

    @Override
    protected void retryLoad() {
        // Without this step a retry after an error would stay on the error screen, since a failure
        // changes the status only from Loading.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshLectures();
    }

    @Override
    protected boolean isDataEmpty() {
        // Only the Empty status counts, so on resume an error screen is not asked for again, but
        // an empty list is.
        return loadingLayout.getStatus() == LoadingLayout.Empty;
    }

    @Override
    protected void refreshLectures() {
        // Unlike the first request in onActivityCreated, this passes false and does not set
        // Loading, so a failed pull-down keeps the rows on screen.
        studyApiModel.listLectureTopics(false, listType, 1, new TopicsCallback());
    }

    /**
     * Any success replaces the whole list; an empty page shows the empty status 1. A failure
     * shows the error status 2 only while the loading status 4 is up.
     */
    private class TopicsCallback implements RequestInf<LectureService.GetSeriesResponse> {
        @Override
        public void loadSuccess(LectureService.GetSeriesResponse response) {
            ptrFrame.refreshComplete();
            // Load-more is enabled again after each successful first page, whether or not an
            // earlier page failed.
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);
            // On an empty page seriesAdapter keeps its old rows; only the layout status changes.
            if (response.list.isEmpty()) {
                loadingLayout.setStatus(LoadingLayout.Empty);
            } else {
                seriesAdapter.setData(response.list);
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        }

        @Override
        public void addDispose(Disposable disposable) {
            addDisposable(disposable);
        }

        @Override
        public void loadFailed(Throwable throwable) {
            ptrFrame.refreshComplete();
            // While Success or Empty is showing, a failure only stops the pull-down spinner and
            // the current content stays.
            if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        }
    }
}
