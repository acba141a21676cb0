/*
 * Drives the downloading list of the download detail page: it holds the bound rows and a saved
 * flag, and turns button and menu clicks into calls on the download manager from DownloadMapper.
 * Delete-all and single-row delete both go through a dialog. They remove each task together with
 * its files, then tell the fragment to drop the rows. The save button toggles. When not saved, it
 * asks for storage permission, saves every row as a download entity and sets saved; when saved, it
 * batch-deletes those tasks by id and clears the flag. The delete chains are registered with the
 * fragment through addDisposable.
 */
package la.xinghui.hailuo.ui.download.detail.downloading;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.NormalListDialog;
import com.obleto.permission.PermissionHelper;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import java.util.List;

import la.xinghui.hailuo.databinding.DownloadingFragmentBinding;
import la.xinghui.hailuo.ui.base.FragmentHelper;
import la.xinghui.hailuo.util.DownloadMapper;

public class DownloadingPresenter extends FragmentHelper<DownloadingFragment, DownloadingFragmentBinding>{
    /**
     * Rows shown by the fragment; every click handler reads from this list, and the empty checks
     * make delete-all and save do nothing when it has no rows.
     */
    public ObservableArrayList<DownloadingItem> items = new ObservableArrayList<>();
    /**
     * Becomes true after saveTasks succeeds and false after deleteTasks succeeds; onSaveClick
     * reads it to choose between saving and batch-deleting.
     */
    public ObservableBoolean saved = new ObservableBoolean(false);

    public void onDeleteAllClick(View view) {
        // With no rows, no dialog appears.
        if (!items.isEmpty()) {
            Context context = getFragment().getHostActivity();
            NormalDialog dialog = DialogUtils.getTwoBtnsDialog(context,
                    context.getString(R.string.tip_delete_all),
                    context.getString(R.string.cancel),
                    context.getString(R.string.confirm));
            // Cancel only closes the dialog; confirm starts the deletion and then closes it.
            dialog.setOnBtnClickL(() -> dialog.dismiss(),
                            () -> confirmDeleteAll(dialog));
        }
    }

    private void confirmDeleteAll(NormalDialog dialog) {
        // The dialog is dismissed right after the deletion chain is subscribed, not when the
        // deletions finish.
        deleteAllItems();
        dialog.dismiss();
    }

    /**
     * The value from `getDownloadingRecords` is ignored and `items` is iterated instead. Each item is
     * deleted with its files flag set to true. `toList` waits for every deletion, so the fragment
     * clears its tasks only once, after all of them finish.
     */
    private void deleteAllItems() {
        getFragment().addDisposable(DownloadMapper.getDownloadManager(getFragment().getHostActivity())
                .getDownloadingRecords()
                .flatMapIterable(this::getItems)
                .flatMap(this::deleteItem)
                .toList()
                .toObservable()
                .compose(RxUtils.io_main())
                .subscribe(this::onAllDeleted, this::logError));
    }

    /**
     * Hands flatMapIterable the live items list whatever value was emitted, so each emission of
     * the records source fans out into one delete per row.
     */
    private Iterable<DownloadingItem> getItems(Object o) throws Exception {
        return items;
    }

    private ObservableSource<Object> deleteItem(DownloadingItem item) throws Exception {
        return DownloadMapper.getDownloadManager(getFragment().getHostActivity())
                .deleteTask(item.taskId, true);
    }

    private void onAllDeleted(List list) throws Exception {
        getFragment().clearAllTasks();
    }

    private void logError(Throwable e) {
        Log.e("DownloadingPresenter", "download task operation failed", e);
    }

    /**
     * The menu has a single entry at position 0, which deletes the row.
     */
    public void showItemMenu(DownloadingItem item) {
        String[] menus = {"删除"};
        NormalListDialog dialog = DialogUtils.getMenusDialog(getFragment().getHostActivity(), menus);
        dialog.setOnOperItemClickL((parent, view, position, id) ->
                onMenuItemClick(item, dialog, parent, view, position, id));
    }

    private void onMenuItemClick(DownloadingItem item, NormalListDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The status query's value is not used; it only has to emit before deleteTask
                // runs, and removeTask then runs for each value the delete emits.
                getFragment().addDisposable(DownloadMapper.getDownloadManager(getFragment().getHostActivity())
                        .queryDownloadStatus(item.taskId)
                        .flatMap(o -> deleteItemAfterSelect(item, o))
                        .compose(RxUtils.io_main())
                        .subscribe(o -> removeItem(item, o), e -> logError((Throwable) e)));
                break;
            default:
                break;
        }
        // Runs for every position, so the menu closes even when no delete is started.
        dialog.dismiss();
    }

    private ObservableSource deleteItemAfterSelect(DownloadingItem item, Object o) throws Exception {
        return DownloadMapper.getDownloadManager(getFragment().getHostActivity())
                .deleteTask(item.taskId, true);
    }

    private void removeItem(DownloadingItem item, Object o) throws Exception {
        getFragment().removeTask(item);
    }

    @SuppressLint("CheckResult")
    public void onSaveClick(View view) {
        if (items.isEmpty()) {
            return;
        }

        if (saved.get()) {
            DownloadMapper.confirmMobileDownload(getFragment().getHostActivity(), this::batchDeleteItems);
        } else {
            // Request code 100 ties the storage-permission result to this callback.
            PermissionHelper.requestPermissions(getFragment(), 100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                DownloadMapper.confirmMobileDownload(getFragment().getHostActivity(), this::saveItems);
            }

            private void saveItems() {
                // No scheduler is applied, so every row is mapped to a download entity on the
                // calling thread, and blockingGet returns the full list before saveTasks is
                // called.
                List saves = Observable.fromIterable(items)
                        .map(DownloadMapper::toDownloadEntity)
                        .toList()
                        .blockingGet();
                DownloadMapper.getDownloadManager(getFragment().getHostActivity())
                        .saveTasks(saves)
                        .subscribe(this::markSaved, e -> logError((Throwable) e));
            }

            // Flips the button state so the next click batch-deletes instead of saving.
            private void markSaved(Object o) throws Exception {
                saved.set(true);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionHelper.showPermissionTip(getFragment().getActivity(), getFragment().getResources().getString(R.string.permission_external_storage_tip));
            }
        });
        }
    }

    /**
     * Only task ids are collected; the rows stay in items, so a later click can save them again.
     */
    private void batchDeleteItems() {
        List ids = Observable.fromIterable(items)
                .map(item -> item.taskId)
                .toList()
                .blockingGet();
        DownloadMapper.getDownloadManager(getFragment().getHostActivity())
                .deleteTasks(ids)
                .subscribe(this::onBatchDeleted, e -> logError((Throwable) e));
    }

    private void onBatchDeleted(Object o) throws Exception {
        // Resets the toggle so the next save click goes back through the permission request.
        saved.set(false);
    }
}
