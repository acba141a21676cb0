/*
 * Shows a bottom sheet with a paged list of questions for one live session. Each time it is shown,
 * it sizes itself by orientation, switches to the loading state and fetches the first page.
 * Pull-to-refresh resets paging and replaces the list, and load-more appends further pages, both
 * through one shared api model. Every request subscription goes into a composite that refresh
 * clears and dismissal disposes.
 */
package la.xinghui.hailuo.ui.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.LiveApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.lecture.LiveQAListView;
import la.xinghui.hailuo.ui.base.BaseRecvQuickAdapter;
import la.xinghui.hailuo.ui.base.BaseViewHolder;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 直播问题列表
 */
public class LiveQuestionsDialog extends BottomBaseDialog<LiveQuestionsDialog> {

    /**
     * Created lazily and reused for every request, so its skipCount paging state carries from
     * refresh into loadMore.
     */
    private LiveApiModel apiModel;
    private final String liveId;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoundLinearLayout closeLayout;
    /**
     * Subscriptions of in-flight list requests. It is null before the first request and again
     * after disposeAll.
     */
    private CompositeDisposable disposables;
    private QuestionAdapter adapter;
    private View contentView;
    /**
     * Called by the close button just before it dismisses the sheet.
     */
    private com.flyco.dialog.listener.OnBtnClickL confirmListener;
    private LoadingLayout loadingLayout;

    public LiveQuestionsDialog(Context context, String liveId, com.flyco.dialog.listener.OnBtnClickL confirmListener) {
        super(context);
        this.liveId = liveId;
        this.confirmListener = confirmListener;
    }

    /**
     * A new composite is created after disposeAll, because a disposed CompositeDisposable would
     * dispose anything added to it right away.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * After disposing, the field is set to null so the next addDisposable starts a fresh
     * composite.
     */
    private void disposeAll() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    private LiveApiModel getApiModel() {
        if (apiModel == null) {
            apiModel = new LiveApiModel(mContext);
        }
        return apiModel;
    }

    @Override
    protected void onStop() {
        // Nothing is cancelled here; subscriptions are cleared in the dismiss listener instead.
        super.onStop();
    }


    @Override
    public View onCreateView() {
        View layout = View.inflate(mContext, R.layout.dialog_live_questions_layout, null);
        initViews(layout);
        return layout;
    }

    private void initViews(View layout) {
        contentView = layout.findViewById(R.id.layout_root);
        refreshLayout = layout.findViewById(R.id.frame_layout_live_questions);
        recyclerView = layout.findViewById(R.id.recycleView_live_questions);
        closeLayout = layout.findViewById(R.id.layout_close);
        loadingLayout = layout.findViewById(R.id.loading_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the first gets an 8 dp top gap. Views with no adapter
                // position, such as ones being removed, are skipped. All items get 15 dp side
                // margins.
                if (parent.getChildAdapterPosition(view) != 0 && parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                    outRect.top = PixelUtils.dp2px(8.0f);
                }
                outRect.left = PixelUtils.dp2px(15.0f);
                outRect.right = PixelUtils.dp2px(15.0f);
            }
        });

        // The adapter starts with no data; refresh fills it with setData.
        adapter = new QuestionAdapter(mContext, null);
        RecyclerAdapterWithHF recyclerAdapterWithHF = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(recyclerAdapterWithHF);

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Load-more is enabled only after a successful, non-empty refresh.
        refreshLayout.setLoadMoreHandler(this::loadMore);

        loadingLayout.setAllBackgroundColor(R.color.background)
            .setEmptyDescText("还没有公告")
            .setOnReloadListener(this::onRetryClick);
        closeLayout.setOnClickListener(this::onCloseClick);

        setOnDismissListener(this::onDismissed);
    }

    private void onRetryClick(View view) {
        // Retry repeats the first load from the start, including the loading state.
        showLoading();
    }

    private void onCloseClick(View view) {
        // Without a confirm listener the tap does nothing. Otherwise the listener runs before the
        // dismissal.
        if (confirmListener != null) {
            confirmListener.onBtnClick();
            dismiss();
        }
    }


    private void onDismissed(DialogInterface dialog) {
        // Disposing on dismissal stops late responses from touching the views of a closed sheet.
        disposeAll();
    }

    private void showLoading() {
        // 4: loading state
        loadingLayout.setStatus(4);
        refresh();
    }

    private void loadMore() {
        // Appends the next page and tells the refresh layout from hasMore whether more pages
        // exist.
        getApiModel().listQuestions(liveId, new RequestInf<PageResponse<LiveQAListView>>() {
            @Override
            public void loadSuccess(PageResponse<LiveQAListView> data) {
                adapter.addAll(data.list);
                refreshLayout.loadMoreComplete(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // only switch to the error state while the first load is still showing
                if (loadingLayout.getStatus() == 4) {
                    loadingLayout.setStatus(2);
                }
                // Marks the load-more as failed so it can be retried.
                refreshLayout.loadMoreFail();
            }
        });
    }

    private void refresh() {
        // Pending requests, including load-more calls, are disposed first so a stale page cannot
        // append to the fresh list. Paging is then reset to 0 so the fetch starts from the first
        // page.
        disposeAll();
        getApiModel().skipCount = 0;
        getApiModel().listQuestions(liveId, new RequestInf<PageResponse<LiveQAListView>>() {
            @Override
            public void loadSuccess(PageResponse<LiveQAListView> data) {
                refreshLayout.refreshComplete();
                // An empty first page switches to status 1 but leaves the adapter's old items and
                // the load-more setting unchanged.
                if (data.list.isEmpty()) {
                    loadingLayout.setStatus(1);
                } else {
                    // The adapter's data is replaced, the loaded content is shown with status 0,
                    // and load-more is opened with hasMore.
                    adapter.setData(data.list);
                    loadingLayout.setStatus(0);
                    refreshLayout.setLoadMoreEnable(true);
                    refreshLayout.loadMoreComplete(data.hasMore);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // The pull-to-refresh indicator is always stopped, whether the request succeeds or
                // fails.
                refreshLayout.refreshComplete();
                // only switch to the error state while the first load is still showing
                if (loadingLayout.getStatus() == 4) {
                    loadingLayout.setStatus(2);
                }
            }
        });
    }


    @Override
    public void setUiBeforShow() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The sheet is 650 dp tall in portrait and 300 dp in landscape. This is set again on
            // every show, so the current orientation applies.
            contentView.getLayoutParams().height = PixelUtils.dp2px(650);
        } else {
            contentView.getLayoutParams().height = PixelUtils.dp2px(300);
        }
        // Each show starts from the loading state and a first-page fetch.
        showLoading();
    }

    /**
     * Binds each question's index, turned into text, and its content into the shared item layout.
     */
    private static class QuestionAdapter extends BaseRecvQuickAdapter<LiveQAListView> {

        public QuestionAdapter(Context context, List<LiveQAListView> data) {
            super(context, data, R.layout.item_me_center_question);
        }

        @Override
        public void convert(BaseViewHolder viewHolder, LiveQAListView item, int position) {
            viewHolder.setTextValue(R.id.live_question, String.valueOf(item.index));
            viewHolder.setTextValue(R.id.text_question_content, item.content);
        }
    }

}
