/*
 * Shows the downloaded categories and keeps that list in step with download changes.
 * loadCategories reads categories from the download manager on the io scheduler, maps each one to
 * a DownloadCategoryView and passes them to showCategories. showCategories copies them into the
 * view model's categories and hands that list to the adapter. After that,
 * DownloadCategoryChangeEvent posts on the EventBus update single rows through onCategoryChanged,
 * and DownloadedViewModel calls removeCategory after a delete. The fragment registers on the bus
 * in onActivityCreated, then unregisters and disposes the load in onDestroyView.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.DownloadedFragmentBinding;
import la.xinghui.hailuo.databinding.DownloadedItemAdapterBinding;
import la.xinghui.hailuo.entity.event.DownloadCategoryChangeEvent;
import la.xinghui.hailuo.filedownload.category.DownloadRecordService;
import la.xinghui.hailuo.ui.base.BaseDataBindingFragment;
import la.xinghui.hailuo.ui.download.detail.DownloadCategoryDetailActivity;
import la.xinghui.hailuo.ui.view.dialog.MemberShipTipsDialog;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.repository.entity.DownloadCategory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadedFragment extends BaseDataBindingFragment<DownloadedFragmentBinding, DownloadedViewModel> {

    /**
     * Row list; the same categories are also held in the view model, and onCategoryChanged updates
     * both together.
     */
    private SingleBindAdapter<DownloadCategoryView, DownloadedItemAdapterBinding> adapter;
    private LoadingLayout loadingLayout;
    /**
     * Holds the latest category load so that onDestroyView can dispose it.
     */
    private Disposable loadDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloaded;
    }

    @Override
    public void initView() {
        loadingLayout = getBinding().loadingLayout;
        loadingLayout.setEmptyText(getResources().getString(R.string.download_category_empty_text)).setEmptyImageVisible(false)
                .setErrorTextSize(16).setEmptyTextSize(16)
                .setOnReloadListener(v -> {
                    onReloadClicked(v);
                });
        adapter = new SingleBindAdapter<DownloadCategoryView, DownloadedItemAdapterBinding>(R.layout.downloaded_item, new ArrayList<>()) {
            @Override
            public void convert(DownloadCategoryView data, int position, DownloadedItemAdapterBinding binding, BaseBindViewHolder<DownloadedItemAdapterBinding> holder) {
                binding.setCategory(data);
            }

            @Override
            public void onItemClick(View view, DownloadCategoryView item, int position) {
                // Only type 3 counts as a member category here; such a row opens only for users
                // that AppHelper.isGoldOrAbove accepts, and otherwise a membership dialog is shown
                // and nothing opens.
                if (!canAccessCategory(item.categoryType == 3)) {
                    new MemberShipTipsDialog(activity, "您的会员已到期", activity.getResources().getString(R.string.member_expire_text)).show();
                    return;
                }
                DownloadCategoryDetailActivity.start(getContext(), item);
            }

            @Override
            public boolean onItemLongClick(View view, DownloadCategoryView item, int position) {
                getViewModel().showDeleteMenu(item);
                return true;
            }
        };
    }

    private boolean canAccessCategory(boolean isMember) {
        if (isMember) {
            return AppHelper.isGoldOrAbove(getActivity());
        }
        return true;
    }

    private void onReloadClicked(View v) {
        loadCategories();
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    /**
     * Called by the view model after it has removed the category from its own list, so only the
     * adapter changes here; the Empty state is shown once no rows remain.
     */
    public void removeCategory(DownloadCategoryView categoryView) {
        adapter.removeItem(categoryView);

        if (adapter.getDatas().isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    private void initRecyclerView() {
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).
                marginResId(R.dimen.dp_20, R.dimen.dp_20).colorResId(R.color.divider_color).build());
        getBinding().setLayoutManager(new LinearLayoutManager(activity));
        getBinding().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before the first load, so change events posted while that load runs still
        // reach onEvent.
        EventBus.getDefault().register(this);

        initRecyclerView();
        loadCategories();
    }

    private void showCategories(List<DownloadCategoryView> categories) throws Exception {
        // On an empty result only the Empty status is set; rows already in the view model and
        // adapter are left in place.
        if (categories.isEmpty()) {
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            // Clearing first makes a later load replace the list instead of appending to it.
            getViewModel().categories.clear();
            getViewModel().categories.addAll(categories);
            adapter.setDatas(getViewModel().categories);
            loadingLayout.setStatus(LoadingLayout.Success);

        }
    }

    private void onLoadError(Throwable e) throws Exception {
        loadingLayout.setStatus(LoadingLayout.Error);
        LogUtils.logException(e);
    }

    /**
     * Three cases, keyed by categoryId: an unknown category is inserted at the top, a known one
     * whose new fileCount is 0 is removed, and otherwise only the existing object's count changes,
     * which refreshes its binding in place. For example, an event for an unlisted id with 3 files
     * adds a row at index 0 and switches the layout from Empty to Success.
     */
    private void onCategoryChanged(DownloadCategoryView categoryView) throws Exception {
        DownloadCategoryView category = getViewModel().findCategory(categoryView.categoryId);

        if (category == null) {
            getViewModel().categories.add(0, categoryView);
            adapter.addItem(0, categoryView);
            if (loadingLayout.getStatus() != LoadingLayout.Success) {
                loadingLayout.setStatus(LoadingLayout.Success);
            }
        } else if (categoryView.fileCount.get() == 0) {
            getViewModel().categories.remove(category);
            adapter.removeItem(category);

            if (getViewModel().categories.isEmpty()) {
                loadingLayout.setStatus(LoadingLayout.Empty);
            }
        } else {
            category.fileCount.set(categoryView.fileCount.get());
        }

    }

    @SuppressLint("CheckResult")
    private void loadCategories() {
        // Loading is set first; the mapping runs on the io scheduler, and results or errors arrive
        // on the main thread, where the loading layout is touched.
        loadingLayout.setStatus(LoadingLayout.Loading);
        // 加载课程目录列表
        loadDisposable = DownloadMapper.getDownloadManager(activity).getDownloadedCategories()
                .map(downloadRecords -> {
                    // Keeps the manager's order, one view object per DownloadCategory.
                    List<DownloadCategoryView> categories = new ArrayList<>();
                    for (DownloadCategory downloadCategory : downloadRecords) {
                        categories.add(DownloadMapper.toDownloadCategoryView(downloadCategory));
                    }
                    return categories;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(categories -> {
                    showCategories(categories);
                }, e -> onLoadError(e));
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void onEvent(DownloadCategoryChangeEvent event) {
        // loadCategoryById runs right here on the posting thread, as the argument to RxUtils.just,
        // before any scheduler is applied; only the mapping and the delivery go through the
        // RxUtils.io_main composition.
        RxUtils.just(new DownloadRecordService().loadCategoryById(event.categoryId))
                .map(DownloadMapper::toDownloadCategoryView)
                .compose(RxUtils.io_main())
                .subscribe(categoryView -> {
                    onCategoryChanged(categoryView);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }
}
