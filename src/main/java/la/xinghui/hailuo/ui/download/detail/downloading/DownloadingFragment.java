/*
 * Lists downloads that have not finished and lets the user pause, resume or retry them. loadTasks
 * fetches downloading records on the io scheduler and maps them to DownloadingItem, and showTasks
 * adds them to the view model's items and to the adapter. Each bound row subscribes to the
 * manager's observeDownload stream, and updateItem copies flag, speed, progress and error into the
 * item's observable fields. A completed task posts DownloadCategoryChangeEvent for its category
 * and is removed; each add or removal here posts DownloadingCountEvent with the new size.
 */
package la.xinghui.hailuo.ui.download.detail.downloading;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.DownloadingFragmentBinding;
import la.xinghui.hailuo.databinding.DownloadingItemAdapterBinding;
import la.xinghui.hailuo.entity.event.DownloadCategoryChangeEvent;
import la.xinghui.hailuo.entity.event.DownloadingCountEvent;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.repository.entity.DownloadRecord;

import org.greenrobot.eventbus.EventBus;

public class DownloadingFragment  extends BaseDataBindingFragment<DownloadingFragmentBinding, DownloadingPresenter> {

    private SingleBindAdapter<DownloadingItem, DownloadingItemAdapterBinding> adapter;
    /**
     * Keyed by adapter position: rebinding a position disposes the earlier subscription held for
     * it, so one position follows one task at a time.
     */
    private HashMap<Integer, Disposable> rowDisposables = new HashMap<>();
    private LoadingLayout loadingLayout;

    private void initAdapter() {
        adapter = new SingleBindAdapter<DownloadingItem, DownloadingItemAdapterBinding>(R.layout.downloading_item, new ArrayList<>()) {
            @Override
            public void convert(DownloadingItem data, int position, DownloadingItemAdapterBinding binding, BaseBindViewHolder<DownloadingItemAdapterBinding> holder) {
                binding.setViewModel(data);

                Disposable d = rowDisposables.get(position);

                // Disposed before resubscribing because RecyclerView binds a position again on
                // scrolling or data changes; without this, older subscriptions would keep writing
                // to items.
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }

                d = DownloadMapper.getDownloadManager(activity)
                        .observeDownload(data.taskId)
                        .subscribe(r -> {
                            updateItem(data, r);
                        });

                rowDisposables.put(position, d);
                disposables.add(d);
            }

            @Override
            public void onItemClick(View view, DownloadingItem item, int position) {

                // NONE and PAUSED start or resume the download, WAITING and STARTED pause it, and
                // FAILED retries with the same call as resume; any other flag, such as COMPLETED,
                // does nothing.
                switch (item.downloadFlag.get()) {
                    case DownloadFlagUtils.NONE:
                    case DownloadFlagUtils.PAUSED:
                        DownloadMapper.downloadFromFragment(DownloadingFragment.this, item);
                        break;
                    case DownloadFlagUtils.WAITING:
                    case DownloadFlagUtils.STARTED://待下载和下载中
                        DownloadMapper.getDownloadManager(activity)
                                .pauseTask(item.taskId)
                                .subscribe();
                        break;
                    case DownloadFlagUtils.FAILED://下载失败
                        DownloadMapper.downloadFromFragment(DownloadingFragment.this, item);
                        break;
                }

            }

            @Override
            public boolean onItemLongClick(View view, DownloadingItem item, int position) {
                getViewModel().showItemMenu(item);
                return true;
            }
        };

        getBinding().list.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // Tells RecyclerView that item changes never change the list's own size, so it can skip
        // relayout of the list itself.
        getBinding().list.setHasFixedSize(true);
        getBinding().list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).
                marginResId(R.dimen.dp_18, R.dimen.dp_18).colorResId(R.color.divider_color).build());
        getBinding().list.setAdapter(adapter);
    }

    private void updateItem(DownloadingItem adapterItem, DownloadInfo info) throws Exception {
        // Runs for each DownloadInfo that a row's stream emits: flag and speed first, then the
        // progress text, then the status-line fields.
        adapterItem.downloadFlag.set(info.getFlag());
        adapterItem.downloadSpeed.set(info.getSpeed());

        int downloadFlag = adapterItem.downloadFlag.get();
        if (downloadFlag == DownloadFlagUtils.WAITING ||
                downloadFlag == DownloadFlagUtils.STARTED) {
            // Any waiting or started task sets the view model's saved flag; nothing in this
            // fragment clears it.
            getViewModel().saved.set(true);
        }

        if (info.getStatus() != null) {
            // Zero downloaded and zero total bytes means no size is known yet, so the progress
            // text is left empty.
            if (info.getStatus().getDownloadSize() == 0 && info.getStatus().getTotalSize() == 0) {
                adapterItem.progressText.set("");
            } else {

                adapterItem.progressText.set(info.getStatus().getFormatDownloadSize() + "/" + info.getStatus().getFormatTotalSize());
            }
        }

        // On completion the downloaded list is told to reload this category, the final percent and
        // error code are stored, and the row is removed; removing the last row switches the layout
        // to Empty.
        if (info.getFlag() == DownloadFlagUtils.COMPLETED) {
            EventBus.getDefault().post(new DownloadCategoryChangeEvent(adapterItem.categoryId));
            adapterItem.formatSize.set(info.getStatus().getPercent());
            adapterItem.errorCode.set(info.getStatus().getErrorCode());
            removeTask(adapterItem);
        } else {
            // The percent shows only while STARTED with a status; every other flag gets an empty
            // string.
            if (info.getStatus() != null && info.getFlag() == DownloadFlagUtils.STARTED) {
                adapterItem.formatSize.set(info.getStatus().getPercent());
            } else {
                adapterItem.formatSize.set("");
            }
            if (info.getStatus() != null) {
                adapterItem.errorCode.set(info.getStatus().getErrorCode());
            }
        }
    }


    private void onReloadClicked(View v) {
        loadTasks();
    }

    private void showTasks(List<DownloadingItem> items) throws Exception {
        if (items.isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // Items are appended to what the view model already holds, and the adapter then gets
            // that list.
            getViewModel().items.addAll(items);
            EventBus.getDefault().post(new DownloadingCountEvent(getViewModel().items.size()));
            adapter.setDatas(getViewModel().items);
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    private void onLoadError(Throwable e) throws Exception {
        loadingLayout.setStatus(LoadingLayout.Error);
        LogUtils.logException(e);
    }

    private void loadTasks() {
        loadingLayout.setStatus(LoadingLayout.Loading);

        // 加载下载中的文件信息
        addDisposable(DownloadMapper.getDownloadManager(activity).getDownloadingRecords()
                .map(downloadRecords -> {
                    List<DownloadingItem> items = new ArrayList<>();
                    for (DownloadRecord downloadRecord : downloadRecords) {
                        items.add(DownloadMapper.toDownloadingItem(downloadRecord));
                    }
                    return items;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    showTasks(items);
                }, e -> onLoadError(e)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    @Override
    public void initView() {
        loadingLayout = getBinding().loadingLayout;
        loadingLayout.setEmptyText(getResources().getString(R.string.download_doing_empty_text)).setEmptyImageVisible(false)
                .setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener(v -> {
                    onReloadClicked(v);
                });
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    public void clearAllTasks() {
        // Clears the view model first, so the count event reports 0, then empties the adapter and
        // shows Empty.
        getViewModel().items.clear();
        EventBus.getDefault().post(new DownloadingCountEvent(getViewModel().items.size()));
        adapter.removeAll();
        checkEmpty();
    }

    public void removeTask(DownloadingItem item) {
        // Same order as clearAllTasks: view model list, a count event with the new size, the
        // adapter, then the empty check.
        getViewModel().items.remove(item);
        EventBus.getDefault().post(new DownloadingCountEvent(getViewModel().items.size()));
        adapter.removeItemAndNotifyAll(item);
        checkEmpty();
    }

    public void checkEmpty() {
        // The Empty decision reads the adapter's data, not the view model's items.
        if (adapter.getDatas().isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        loadTasks();
    }

    @Override
    protected void onReload() {
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadTasks();
    }
}
