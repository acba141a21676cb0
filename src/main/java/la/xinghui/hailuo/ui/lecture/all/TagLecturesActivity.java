/*
 * Lists the lectures for one tag passed in the query parameters, with pull-to-refresh and paged
 * loading. onCreate binds the views and reads the tag, and only when a tag is present does it set
 * the title and build the list, which starts the first load through onRetry. Refresh and load-more
 * both call listLecturesByTag on one lazily created LectureApiModel. Refresh resets that model's
 * skipCount to zero, so the two paths share this paging state. Refresh replaces the rows and
 * drives the loading layout status, while load-more appends rows and tells the frame whether more
 * pages remain.
 */
package la.xinghui.hailuo.ui.lecture.all;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.adapter.multi.MultiTypeAdapter;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LectureApiModel;
import la.xinghui.hailuo.entity.response.lecture.LecturesResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.lecture.all.holder.LectureHomeHolder;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.PtrHandler;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class TagLecturesActivity extends BaseActivity {

    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created on first use by getLectureApiModel and then reused, so skipCount carries over
     * between refresh and load-more calls.
     */
    private LectureApiModel lectureApiModel;

    /**
     * Stays null when the query has no tag; no views are then set up and no request is made.
     */
    private String tag;
    private MultiTypeAdapter lectureAdapter;
    private RecyclerAdapterWithHF hfAdapter;

    private void initViews() {
        loadingLayout.setEmptyText("没有相关云课堂").setOnReloadListener(this::onReload);

        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.setHasFixedSize(true);
        dataRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 25dp above every lecture row, while rows that the wrapping adapter reports
                // as header or footer get no gap. The null check lets the decoration run even if
                // hfAdapter has not been set.
                int pos = parent.getChildAdapterPosition(view);
                if (hfAdapter == null || !hfAdapter.isHeaderOrFooter(pos)) {
                    outRect.top = PixelUtils.dp2px(25);
                }
            }
        });

        lectureAdapter = new MultiTypeAdapter.Builder()
            .bind(LectureHomeView.class, new LectureHomeHolder(context))
            .build();
        // lectureAdapter holds the rows. The wrapper around it is what the list shows, and it is
        // also what the decoration asks about header and footer positions.
        hfAdapter = new RecyclerAdapterWithHF(lectureAdapter);
        dataRv.setAdapter(hfAdapter);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        ptrFrame.setLoadMoreHandler(this::onLoadMore);

        // Sets the waiting status and fetches the first page.
        onRetry();
    }

    private void readTagArgument() {
        if (queryParams.containsKey("tag")) {
            tag = queryParams.get("tag");
        }
    }

    private void bindHeader() {
        headerLayout.showBackButton();
        headerLayout.setTitle(tag);
    }

    private void onReload(View view) {
        onRetry();
    }

    private void onLoadMore() {
        loadMoreData();
    }

    private void loadMoreData() {
        getLectureApiModel(context).listLecturesByTag(tag, new RequestInf<LecturesResponse>() {
            @Override
            public void loadSuccess(LecturesResponse data) {
                // Appends the page after the rows already shown.
                lectureAdapter.addAll(data.list);

                // hasMore tells the frame whether further load-more calls are allowed.
                ptrFrame.loadMoreComplete(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.loadMoreFail();
            }
        });
    }

    private void refreshData() {
        // Resets the shared paging offset so this request fetches the first page again.
        getLectureApiModel(context).skipCount = 0;
        getLectureApiModel(context).listLecturesByTag(tag, new RequestInf<LecturesResponse>() {
            @Override
            public void loadSuccess(LecturesResponse data) {
                // Ends the pull gesture before the branch, so it stops for both empty and
                // non-empty results.
                ptrFrame.refreshComplete();
                List<LectureHomeView> list = data.list;
                if (list != null && !list.isEmpty()) {
                    lectureAdapter.setDatas(data.list);
                    // Load-more is switched on only after a non-empty first page.
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(data.hasMore);

                    loadingLayout.setStatus(0);
                } else {
                    // A null or empty list leaves any earlier rows in the adapter and sets status
                    // 1.
                    loadingLayout.setStatus(1);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                ptrFrame.refreshComplete();
                // The status changes to 2 only while it is still 4 from onRetry, so a failed
                // pull-to-refresh keeps a list that is already showing.
                if (loadingLayout.getStatus() == 4) {
                    loadingLayout.setStatus(2);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        // Status 4 marks the load that a failure in refreshData turns into status 2.
        loadingLayout.setStatus(4);
        refreshData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_lectures);
        ButterKnife.bind(this);

        readTagArgument();
        // Without a tag, neither the header nor the list is set up.
        if (tag != null) {
            bindHeader();
            initViews();
        }
    }

    public LectureApiModel getLectureApiModel(Context context) {
        if (lectureApiModel == null) {
            lectureApiModel = new LectureApiModel(context, false);
        }
        return lectureApiModel;
    }

}
