/*
 * Shows the user's added lectures as a pull-to-refresh, load-more list. Views are bound in
 * onCreateView; onActivityCreated then builds the API model, configures the loading layout, wires
 * the RecyclerView and starts the first request, so the model exists before any request is sent.
 * First load, refresh and retry share MyOwnLecturesCallback, which fills the adapter and switches
 * the loading layout among Empty, Success and Error. Load-more appends pages through its own
 * callback. Each request's subscription is kept in the inherited disposables container.
 */
package la.xinghui.hailuo.ui.study;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MyStudyApiModel;
import la.xinghui.hailuo.api.service.StudyService;
import la.xinghui.hailuo.databinding.MySubLecturesItemBinding;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 我的--云课堂-已添加
 */

public class MyOwnFragment extends MySubBaseFragment {


    @BindView(R.id.data_rv)
    RecyclerView   dataRv;
    @BindView(R.id.loading_layout)
    LoadingLayout  loadingLayout;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    private MyStudyApiModel                                   studyApiModel;
    /**
     * Holds the item list; the RecyclerView is given the header/footer wrapper hfAdapter, not this
     * adapter directly.
     */
    private SingleBindAdapter<LectureHomeView,MySubLecturesItemBinding> lectureAdapter;
    private RecyclerAdapterWithHF hfAdapter;

    private void loadFirstPage() {
        // Shows the loading state before the request so that a failure becomes the error page,
        // since MyOwnLecturesCallback reports errors only while the layout is Loading.
        loadingLayout.setStatus(LoadingLayout.Loading);
        studyApiModel.listMyOwnLectures(true, listType,1,
                new MyOwnLecturesCallback());
    }

    private void initAdapter() {
        lectureAdapter = new SingleBindAdapter<LectureHomeView,MySubLecturesItemBinding>(R.layout.my_sub_lectures_item,new ArrayList<>()) {
            @Override
            public void convert(LectureHomeView item, int position,MySubLecturesItemBinding binding, BaseBindViewHolder<MySubLecturesItemBinding> holder) {
                binding.setLectureView(item);

                // Reset to visible on every bind because holders are recycled, so a view last used
                // for an End lecture would otherwise stay hidden. Statuses other than Ready,
                // Ongoing and End leave the label visible with whatever background and text color
                // it last had.
                binding.statusTv.setVisibility(View.VISIBLE);
                if (LectureHomeView.LectureStatus.Ready.getName().equals(item.lectureStatus)) {
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#4EB0FF"), Color.parseColor("#328DFF")});
                    drawable.setCornerRadius(PixelUtils.dp2px(2));
                    binding.statusTv.setBackgroundDrawable(drawable);
                    binding.statusTv.setTextColor(MyOwnFragment.this.context.getResources().getColor(R.color.list_paid_text_color));
                } else if (LectureHomeView.LectureStatus.Ongoing.getName().equals(item.lectureStatus)) {
                    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#F49A00"), Color.parseColor("#EB7900")});
                    drawable.setCornerRadius(PixelUtils.dp2px(2));
                    binding.statusTv.setBackgroundDrawable(drawable);
                    binding.statusTv.setTextColor(MyOwnFragment.this.context.getResources().getColor(R.color.list_paid_text_color));
                } else if (LectureHomeView.LectureStatus.End.getName().equals(item.lectureStatus)) {
                    binding.statusTv.setVisibility(View.GONE);
                }

                // Each branch sets 20 dp sides, 0 top and 28 dp bottom padding, converted to
                // pixels for the device density.
                if (position == 0) {
                    holder.itemView.setPadding(PixelUtils.dp2px(20), PixelUtils.dp2px(0),PixelUtils.dp2px(20),PixelUtils.dp2px(28));
                } else if (position == lectureAdapter.getItemCount() - 1) {
                    holder.itemView.setPadding(PixelUtils.dp2px(20), 0, PixelUtils.dp2px(20),PixelUtils.dp2px(28));
                }else {
                    holder.itemView.setPadding(PixelUtils.dp2px(20), 0, PixelUtils.dp2px(20),PixelUtils.dp2px(28));

                }
            }

            @Override
            public void onItemClick(View view, LectureHomeView data, int position) {
                // Opens the lecture by handing its actionUrl to SysUtils.sendUrlIntent.
                SysUtils.sendUrlIntent(MyOwnFragment.this.context,data.actionUrl);
            }
        };
        hfAdapter = new RecyclerAdapterWithHF(lectureAdapter);
    }

    private void initRecycler() {
        initAdapter();
        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.setAdapter(hfAdapter);
        ptrFrame.setPullToRefresh(true);

        loadFirstPage();

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLectures();
            }
        });
        ptrFrame.setLoadMoreHandler(() -> MyOwnFragment.this.loadMoreLectures());
    }

    private void initLoadingLayout() {
        String emptyText = getResources().getString(R.string.discover_lecture_no_data);
        // Sets up the empty and error appearance before initRecycler starts loading, so the first
        // Empty or Error status already shows the configured text and sizes. Reload taps go
        // through retryLoad.
        loadingLayout.setEmptyText(emptyText)
                .setEmptyImageVisible(false)
                .setEmptyTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y1))
                .setErrorTextSize(16)
                .setEmptyTextSize(20)
                .setOnReloadListener(v -> MyOwnFragment.this.onReloadClick(v));

        initRecycler();
    }

    private void onReloadClick(View v) {
        retryLoad();
    }

    /**
     * Appends the next page. On success it passes hasMore to the frame, which decides whether
     * further load-more is offered, then adds response.list after the current items. On failure it
     * only marks load-more as failed and leaves the list unchanged.
     */
    private void loadMoreLectures() {
        studyApiModel.listMoreMyOwnLectures( listType,1,
                new RequestInf<StudyService.GetMyLectureListResponse>() {
                    @Override
                    public void loadSuccess(StudyService.GetMyLectureListResponse response) {
                       ptrFrame.loadMoreComplete(response.hasMore);
                        lectureAdapter.addDatas(response.list);
                    }

                    @Override
                    public void addDispose(Disposable disposable) {
                        disposables.add(disposable);

                    }

                    @Override
                    public void loadFailed(Throwable throwable) {
                       ptrFrame.loadMoreFail();
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before initLoadingLayout because that call chain reaches loadFirstPage, which
        // uses studyApiModel.
        studyApiModel = new MyStudyApiModel(context);

        initLoadingLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_my_own, container, false);
        // The returned binder is kept in the inherited unbinder field.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void retryLoad() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshLectures();
    }

    @Override
    protected boolean isDataEmpty() {
        // Emptiness is read from the loading layout's status, not from the adapter's item count.
        return loadingLayout.getStatus() == LoadingLayout.Empty;
    }

    /**
     * Passes false where loadFirstPage passes true. The status is not reset here, so a failed
     * pull-to-refresh keeps the current content instead of showing the error page.
     */
    @Override
    protected void refreshLectures() {
        studyApiModel.listMyOwnLectures(false, listType,1,
                new MyOwnLecturesCallback());
    }

    /**
     * Shared result handler for the first load, refresh and retry.
     */
    private class MyOwnLecturesCallback implements RequestInf<StudyService.GetMyLectureListResponse> {
        @Override
        public void loadSuccess(StudyService.GetMyLectureListResponse response) {
            // Ends the pull-to-refresh indicator, re-enables load-more and passes it hasMore
            // before the content changes.
            ptrFrame.refreshComplete();
            ptrFrame.setLoadMoreEnable(true);
            ptrFrame.loadMoreComplete(response.hasMore);

            // An empty result only switches to the Empty status; the adapter's previous items are
            // not replaced.
            if (response.list.isEmpty()) {
                loadingLayout.setStatus(LoadingLayout.Empty);
            } else {
                lectureAdapter.setDatas(response.list);
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        }

        @Override
        public void addDispose(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void loadFailed(Throwable throwable) {
           // The refresh indicator is always stopped, but the error page appears only when the
           // layout was Loading, as on first load or retry.
           ptrFrame.refreshComplete();
            if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        }
    }
}
