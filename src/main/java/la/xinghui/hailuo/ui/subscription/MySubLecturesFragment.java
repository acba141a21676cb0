/*
 * Shows the user's enrolled lectures as a single-column list, with pull-to-refresh, automatic
 * load-more and a loading, empty and error overlay. newInstance stores an argument, and
 * onActivityCreated creates the API model and then builds the views. setUpRecycler starts the
 * first load and attaches the handlers. LectureListCallback handles first-page and refresh results
 * by replacing the data, and an inline callback appends further pages. Tapping a row opens its
 * actionUrl. The empty-state button opens AllLecturesListActivity.
 */
package la.xinghui.hailuo.ui.subscription;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.MySubLecturesItemBinding;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MySubscribeApiModel;
import la.xinghui.hailuo.api.service.SubscribeService;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.lecture.all.AllLecturesListActivity;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.header.PtrAdapterWrapper;

public class MySubLecturesFragment extends BaseFragment {

    /**
     * listType goes into the arguments as "LIST_TYPE" (0 from the study tab, 1 from the
     * subscription pager); this list does not vary with it.
     */
    public static MySubLecturesFragment newInstance(int listType) {
        MySubLecturesFragment fragment = new MySubLecturesFragment();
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
     * Assigned in onActivityCreated, before initViews starts any request.
     */
    private MySubscribeApiModel apiModel;
    private SingleBindAdapter<LectureHomeView, MySubLecturesItemBinding> lectureAdapter;
    /**
     * This is the adapter set on dataRv. Data changes go through lectureAdapter, which the wrapper
     * holds.
     */
    private PtrAdapterWrapper wrapperAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_subs, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must come before initViews, because setUpRecycler calls loadFirstPage through
        // apiModel.
        apiModel = new MySubscribeApiModel(context);
        initViews();
    }

    private void initViews() {
        // The reload listener routes to onReload. The empty-state button opens the full lecture
        // list rather than a URL.
        loadingLayout.setEmptyText(
                getResources().getString(R.string.not_enroll_lecture_txt)).setEmptyImageVisible(false)
                .setEmptyBtnVisible(true)
                .setEmptyDescVisible(true)
                .setEmptyDescText(getResources().getString(R.string.my_sub_lecture_empty_tips_desc))
                .setEmptyTextColor(context.getResources().getColor(R.color.Y1))
                .setErrorTextSize(16)
                .setTriggerReload(false)
                .setEmptyTextSize(20).setOnReloadListener(
                view -> onReload())
                .setEmptyBtnListener(v -> {
                    AllLecturesListActivity.start(context);
                });
        setUpRecycler();
    }

    private void setUpRecycler() {
        initAdapter();
        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.setAdapter(wrapperAdapter);
        ptrFrame.setAutoLoadMoreEnable(true);
        // The first request is sent before the refresh and load-more handlers are attached.
        loadFirstPage();
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLectures();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> loadMoreLectures());
    }

    @Override
    protected void onReload() {
        // Loading is set first so that LectureListCallback.loadFailed can switch the overlay to
        // Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshLectures();
    }

    private void loadFirstPage() {
        // Only one request is made here, with true. Refreshes use false.
        loadingLayout.setStatus(LoadingLayout.Loading);
        apiModel.listMyLectures(true, new LectureListCallback());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the Empty state triggers a refetch on resume. A shown or failed list is not
        // reloaded.
        if (loadingLayout.getStatus() == LoadingLayout.Empty) {
            refreshLectures();
        }
    }

    private void refreshLectures() {
        apiModel.listMyLectures(false, new LectureListCallback());
    }

    private void loadMoreLectures() {
        apiModel.listMoreMyLectures(new RequestInf<SubscribeService.GetMyLectureListResponse>() {
            @Override
            public void loadSuccess(SubscribeService.GetMyLectureListResponse result) {
                // Reports hasMore to the footer and then appends the page to the current rows.
                ptrFrame.loadMoreComplete(result.hasMore);
                lectureAdapter.addDatas(result.list);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // Only the footer reacts to a failure. The overlay and the existing rows stay as
                // they are.
                ptrFrame.loadMoreFail();
            }

            @Override
            public void addDispose(Disposable d) {
                disposables.add(d);
            }
        });
    }


    private void initAdapter() {
        lectureAdapter = new SingleBindAdapter<LectureHomeView, MySubLecturesItemBinding>(R.layout.my_sub_lectures_item, new ArrayList<>()) {
            @Override
            public void convert(LectureHomeView item, int position, MySubLecturesItemBinding binding, BaseBindViewHolder<MySubLecturesItemBinding> viewHolder) {
                binding.setLectureView(item);
            }

            @Override
            public void onItemClick(View v, LectureHomeView data, int position) {
                // Unlike the circle grid, this does not call super.onItemClick before opening the
                // URL.
                SysUtils.sendUrlIntent(context, data.actionUrl);
            }
        };
        wrapperAdapter = new PtrAdapterWrapper(lectureAdapter);
    }

    /**
     * Handles first-page and refresh responses. A success replaces all rows, and a failure changes
     * the overlay only while it is still Loading.
     */
    private class LectureListCallback implements RequestInf<SubscribeService.GetMyLectureListResponse> {

        @Override
        public void loadSuccess(SubscribeService.GetMyLectureListResponse result) {

            ptrFrame.refreshComplete();
            // Load-more is always enabled here, and hasMore is passed through loadMoreComplete
            // instead.
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(result.hasMore);
            // An empty result shows Empty but leaves lectureAdapter's earlier rows in place.
            if (result.list.isEmpty()) {
                loadingLayout.setStatus(LoadingLayout.Empty);
            } else {
                lectureAdapter.setDatas(result.list);
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        }

        @Override
        public void loadFailed(Throwable throwable) {
            ptrFrame.refreshComplete();
            // A failed refresh over visible data keeps the list and does not show Error.
            if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        }

        @Override
        public void addDispose(Disposable d) {
            disposables.add(d);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
