/*
 * Holds the list and selection state shared by both batch-download screens and handles their
 * button clicks. refreshDownloadStates queries the download manager for each item and writes flag,
 * selectability and progress back into the bindable items; it also drops finished items from the
 * selection. items, selectedItems and selectAll are public observable fields that the activities
 * change directly. Changes to selectedItems are followed by updateListPadding so the bottom margin
 * tracks whether the selection is empty. onDownloadClick checks storage permission, confirms a
 * mobile-data download, queues the selection and closes the screen on success.
 */
package la.xinghui.hailuo.ui.download.batch;

import android.Manifest;
import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.obleto.permission.PermissionHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.databinding.BatchDownloadActiviyBinding;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.function.DownloadPaths;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.util.DownloadMapper;

public class BatchDownloadViewModel extends ActivityHelper<BaseDataBindingActivity, BatchDownloadActiviyBinding> {

  public ObservableArrayList<BatchDownloadItem> items = new ObservableArrayList<>();
  public ObservableArrayList<BatchDownloadItem> selectedItems = new ObservableArrayList<>();
  public ObservableBoolean selectAll = new ObservableBoolean();

  /**
   * Keeps the progress text only while the flag is STARTED and a status is present, and clears it
   * otherwise. A COMPLETED item is unselected and removed from the selection, and the padding is
   * recomputed only when that removal actually changed the list.
   */
  private void updateDownloadState(BatchDownloadItem batchDownloadItem) throws Exception {
    DownloadMapper.getDownloadManager(getActivity()).queryDownloadStatus(batchDownloadItem.getAudio().audioId)
        .subscribe(pair -> {
          batchDownloadItem.setDownloadFlag(pair.getFlag());
          batchDownloadItem.setSelectable(DownloadFlagUtils.canDownload(pair.getFlag()));
          if (pair.getStatus() != null && (pair.getFlag() == DownloadFlagUtils.STARTED)) {
            batchDownloadItem.setDownloadProgress(pair.getStatus().getPercent());
          } else batchDownloadItem.setDownloadProgress("");
          if (pair.getFlag() == DownloadFlagUtils.COMPLETED){
            batchDownloadItem.setSelected(false);
            if (selectedItems.remove(batchDownloadItem)) {
              updateListPadding();
            }
          }
        });
  }

  public String getSelectAllText(boolean selectedAll){
    if (selectedAll)
      return getActivity().getResources().getString(com.avoscloud.leanchatlib.R.string.cancel_select_all);
    return getActivity().getResources().getString(R.string.select_all);
  }

  public void refreshDownloadStates() {
    // Emits the current items one by one and starts a status query for each; the outer
    // subscription is kept in getDisposable().
    Disposable disposable = Observable.fromIterable(items)
    .subscribe(batchDownloadItem -> updateDownloadState(batchDownloadItem));
    getDisposable().add(disposable);
  }

  public void updateListPadding() {
    // Uses 52dp, matching the list footer height, whenever at least one item is selected, and 0
    // otherwise.
    if (selectedItems.isEmpty())
      getActivity().setFloatBottomMargin(0);
    else getActivity().setFloatBottomMargin(PixelUtils.dp2px(52));
  }

  public void onBackClick(View v) {
    getActivity().finish();
  }

  public void onSelectAllClick(View v) {
    // Toggles the flag, rebuilds the selection from scratch and touches only selectable items. For
    // example, with 3 items of which 2 are selectable, a click that turns the flag on leaves those
    // 2 in selectedItems and the margin at 52dp; the next click clears them and sets the margin
    // back to 0.
    selectAll.set(!selectAll.get());
    selectedItems.clear();
    for (BatchDownloadItem item : items) {
      if (item.isSelectable()) {
        if(selectAll.get())
          selectedItems.add(item);
        item.setSelected(selectAll.get());
      }
    }
    updateListPadding();
  }

  /**
   * Drops the whole selection: every selected item is unselected and select-all is turned off.
   */
  public void onDeleteClick(View v) {
    for (BatchDownloadItem item : selectedItems) {
      item.setSelected(false);
    }
    selectedItems.clear();
    selectAll.set(false);
    updateListPadding();
  }

  public void setItems(ObservableArrayList<BatchDownloadItem> items) {
    this.items.clear();
    this.items.addAll(items);
  }

  public void onDownloadClick(View v) {
    PermissionHelper.requestPermissions(getActivity(), 100,
        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper
            .PermissionCallback() {
          @Override
          public void onPermissionGranted() {
            List<BatchDownloadItem> selectedItems = BatchDownloadViewModel.this.selectedItems;
            // The current time in milliseconds names the download directory, so each batch gets
            // its own folder name. The list captured above is the live selection, not a copy.
            String downloadDir = String.valueOf(System.currentTimeMillis());
            DownloadMapper.confirmMobileDownload(getActivity(), ()-> saveItems(selectedItems, downloadDir));
          }

          private void saveItems(List<BatchDownloadItem> selectedItems, String downloadDir) {
            DownloadMapper.getDownloadManager(getActivity())
                .addDownloadTasks(BatchDownloadItem.toDownloadBeans(getActivity(), selectedItems), downloadDir)
                .subscribe(o -> onSaveSuccess(o), DownloadPaths::handleError);
          }

          @Override
          public void onPermissionDenied(String[] allowedPermission) {
            PermissionHelper.showPermissionTip(getActivity(),
                getActivity().getResources().getString(R.string.permission_external_storage_tip));
          }

          private void onSaveSuccess(Object object) throws Exception {
            selectedItems.clear();
            ToastUtils.showToast(getActivity(), "已添加到下载列表");
            getActivity().finish();
          }
        });
  }
}
