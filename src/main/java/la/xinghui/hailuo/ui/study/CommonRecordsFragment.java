/*
 * Shows one tab's paged list of study records, either browsing history or favourites, chosen by
 * the fragment arguments. The list supports pull-to-refresh and load-more. onActivityCreated reads
 * the arguments and sets up the loading layout and the list. onReload then creates the API model
 * and calls refreshData, which resets paging and fills the list through refreshCallback; loadMore
 * appends pages through loadMoreCallback. The LoadingLayout status is shared state: the callbacks
 * read it to tell a first load from a later refresh. A long press asks for confirmation, then
 * removeRecord deletes the item on the server and locally.
 */
package la.xinghui.hailuo.ui.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.MyStudyApiModel;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.ui.base.BaseFragment;
import la.xinghui.hailuo.ui.study.view.StudyTimeLineDecoration;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;
import la.xinghui.ptr_lib.PtrDefaultHandler;
import la.xinghui.ptr_lib.PtrFrameLayout;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import okhttp3.ResponseBody;

/**
 * 通用的课程MediaItem record.
 */
public class CommonRecordsFragment extends BaseFragment {
    @BindView(R.id.data_rv)
    RecyclerView dataRv;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Inner adapter holding the records; every callback reads and writes the list through it.
     */
    private StudyItemAdapter adapter;

    /**
     * Category value passed in by the pager. 0 selects the audio empty texts, and any other value
     * selects the video ones.
     */
    private int type;
    /**
     * Created lazily in onReload, so refreshData and loadMore must not run before it. Its
     * skipCount is the paging offset reset on every refresh.
     */
    private MyStudyApiModel apiModel;
    private boolean browsed;//是否是浏览记录
    /**
     * Header/footer wrapper that is actually set on the RecyclerView, around adapter.
     */
    private RecyclerAdapterWithHF wrappedAdapter;
    //如果有timeline，则条目才header和分割线
    private StudyTimeLineDecoration<StudyRecordView> timeLineDecoration;


    /**
     * The position is captured when the dialog opens and is reused by removeRecord after the user
     * confirms.
     */
    private void showConfirmDialog(final int position) {
        String desc = "确定取消收藏该记录？";
        if (browsed) {
            desc = "确定是否删除该记录？";
        }
        final NormalDialog normalDialog = DialogUtils.getTwoBtnsDialog(activity, activity.getString(R.string.tips), desc);
        // The first button only dismisses the dialog; the second runs removeRecord.
        normalDialog.setOnBtnClickL(normalDialog::dismiss, () -> removeRecord(normalDialog, position));
    }


    /**
     * The timeline decoration exists only in browsed mode, so every later use checks
     * timeLineDecoration for null. It is handed the adapter's data list.
     */
    private void initRecyclerView() {
        adapter = new StudyItemAdapter(activity, new ArrayList<>());
        wrappedAdapter = new RecyclerAdapterWithHF(adapter);

        if (browsed) {
            timeLineDecoration = new StudyTimeLineDecoration<>(activity, adapter.getData());
            dataRv.addItemDecoration(timeLineDecoration);
        }

        dataRv.setLayoutManager(new LinearLayoutManager(activity));
        dataRv.setAdapter(wrappedAdapter);


        // Horizontal drags do not start a pull-to-refresh, which leaves them to the enclosing
        // pager.
        ptrFrame.disableWhenHorizontalMove(true);
        // Runs before the refresh and load-more handlers are attached, so apiModel exists by the
        // time either handler can fire.
        onReload();

        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });

        ptrFrame.setLoadMoreHandler(() -> loadMore());
        adapter.setOnItemLongClickListener((itemAdapter, holder, position) -> onItemLongClick(itemAdapter, holder, position));
    }

    /**
     * Picks the empty-page text from type and browsed. For example, type 0 in browsed mode gives
     * empty_audio_browsed_history, and type 2 in favourites mode gives empty_video_favs.
     */
    private void initLoadingLayout() {
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.layout_empty_bg));
        String emptyTip = null;
        if (type == 0) {
            emptyTip = browsed ? getResources().getString(R.string.empty_audio_browsed_history) :
                    getResources().getString(R.string.empty_audio_favs);
        } else {
            emptyTip = browsed ? getResources().getString(R.string.empty_video_browsed_history) :
                    getResources().getString(R.string.empty_video_favs);
        }


        loadingLayout.setEmptyText(emptyTip)
                .setOnReloadListener(v -> onReload(v));
        // Runs after the empty text is set and after onActivityCreated has read type and browsed,
        // because the list setup depends on browsed.
        initRecyclerView();
    }

    /**
     * The item is read at the stored position before the request. On success the same position is
     * removed, and browsed mode uses removeItemAndRefresh instead of removeItem. Removing the last
     * item switches the page to the empty state.
     */
    private void removeRecord(final NormalDialog dialog, final int position) {
        dialog.dismiss();
        String recordId = adapter.getItem(position).recordId;
        apiModel.removeRecord(browsed, recordId, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody body) {
                if (browsed) {
                    adapter.removeItemAndRefresh(position);
                } else {
                    adapter.removeItem(position);
                }
                if (adapter.getItemCount() == 0) {
                    // empty state
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
                if (browsed) {
                    ToastUtils.showToast(activity, "删除成功");
                } else {
                    ToastUtils.showToast(activity, "取消收藏成功");
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                if (browsed) {
                    ToastUtils.showToast(activity, "删除失败");
                } else {
                    ToastUtils.showToast(activity, "取消收藏失败");
                }
            }
        });
    }


    /**
     * The adapter and holder arguments are ignored; only the position matters.
     */
    private void onItemLongClick(RecyclerView.Adapter itemAdapter, RecyclerView.ViewHolder holder, int position) {
        showConfirmDialog(position);
    }

    /**
     * Adapts the reload listener's View-taking signature to the parameterless onReload.
     */
    private void onReload(View v) {
        onReload();
    }

    @Override
    protected void onReload() {
        if (apiModel == null) {
            apiModel = new MyStudyApiModel(activity);
        }
        // loading state
        loadingLayout.setStatus(LoadingLayout.Loading);
        refreshData();
    }

    private void loadMore() {
        if (browsed) {
            apiModel.listBrowsedHistories(type, loadMoreCallback);
        } else {
            apiModel.listFavs(type, loadMoreCallback);
        }
    }

    /**
     * The keys "Type" and "IS_BROWSED_KEY" must match the ones read in onActivityCreated.
     */
    public static CommonRecordsFragment newInstance(int type, boolean browsed) {
        CommonRecordsFragment f = new CommonRecordsFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("Type", type);
        bdl.putBoolean("IS_BROWSED_KEY", browsed);
        f.setArguments(bdl);
        return f;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            // empty state
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }


    /**
     * Handles the first page of both the initial load and pull-to-refresh, replacing the whole
     * list.
     */
    private RequestInf<PageResponse<StudyRecordView>> refreshCallback = new RequestInf<PageResponse<StudyRecordView>>() {
        @Override
        public void loadSuccess(PageResponse<StudyRecordView> result) {
            if (result.list == null || result.list.isEmpty()) {
                // 4: loading, 1: empty
                if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                } else {
                    // The status is not Loading here, as after a pull-to-refresh over shown
                    // content. The list is then replaced with the empty result, and load-more is
                    // re-armed from hasMore.
                    adapter.setData(result.list);
                    if (browsed && timeLineDecoration != null) {
                        timeLineDecoration.setItems(adapter.getData());
                    }
                    // Load-more is enabled only after a successful first page. hasMore then tells
                    // the frame whether more pages remain.
                    ptrFrame.setLoadMoreEnable(true);
                    ptrFrame.loadMoreComplete(result.hasMore);
                }
            } else {
                // success state
                loadingLayout.setStatus(LoadingLayout.Success);
                adapter.setData(result.list);
                if (browsed && timeLineDecoration != null) {
                    timeLineDecoration.setItems(adapter.getData());
                }
                ptrFrame.setLoadMoreEnable(true);
                ptrFrame.loadMoreComplete(result.hasMore);
            }
            // Ends the pull-to-refresh animation in every success branch.
            ptrFrame.refreshComplete();
        }

        @Override
        public void addDispose(Disposable disposable) {
            addDisposable(disposable);
        }

        @Override
        public void loadFailed(Throwable error) {
            // 4: loading, 2: error
            if (loadingLayout.getStatus() == LoadingLayout.Loading) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
            // A failed pull-to-refresh over shown content keeps the list and the status; only a
            // failed first load shows the error page.
            ptrFrame.refreshComplete();
        }
    };

    /**
     * Appends later pages. In browsed mode the page goes to the timeline decoration's addItems
     * instead of adapter.addAll.
     */
    private RequestInf<PageResponse<StudyRecordView>> loadMoreCallback = new RequestInf<PageResponse<StudyRecordView>>() {
        @Override
        public void loadSuccess(PageResponse<StudyRecordView> result) {
            if (browsed && timeLineDecoration != null) {
                timeLineDecoration.addItems(result.list);
            } else {
                adapter.addAll(result.list);
            }
            ptrFrame.loadMoreComplete(result.hasMore);
        }

        @Override
        public void addDispose(Disposable disposable) {
            addDisposable(disposable);
        }

        @Override
        public void loadFailed(Throwable error) {
            // Only the load-more footer reports the failure; the list and loading status are left
            // unchanged.
            ptrFrame.loadMoreFail();
        }
    };

    /**
     * Resetting skipCount makes the request start from the first page. loadMore leaves skipCount
     * alone, so it continues from the model's current offset.
     */
    protected void refreshData() {
        apiModel.skipCount = 0;
        if (browsed) {
            apiModel.listBrowsedHistories(type, refreshCallback);
        } else {
            apiModel.listFavs(type, refreshCallback);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, type stays 0 and browsed stays false, which means audio favourites.
        if (getArguments() != null) {
            type = getArguments().getInt("Type");
            browsed = getArguments().getBoolean("IS_BROWSED_KEY");
        }
        initLoadingLayout();
        onReload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_common_records, container, false);
        // The binding is kept in unbinder, and the views are usable once this returns, before
        // onActivityCreated runs.
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
