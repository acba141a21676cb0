/*
 * Holds the downloaded categories list that DownloadedFragment reads and writes, and runs the
 * delete flow started by a long press. showDeleteMenu opens a one-item menu, and choosing position
 * 0 calls deleteCategory. deleteCategory loads the category's records and deletes each record's
 * task through the download manager. Then the stored file count is set to 0 and the row is removed
 * from this list and from the fragment. findCategory looks up rows by categoryId for change
 * events.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.ObservableArrayList;

import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.flyco.dialog.widget.NormalListDialog;

import io.reactivex.ObservableSource;

import java.util.List;

import la.xinghui.hailuo.databinding.DownloadedFragmentBinding;
import la.xinghui.hailuo.filedownload.function.DownloadFunction;
import la.xinghui.hailuo.ui.base.FragmentHelper;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadedViewModel extends FragmentHelper<DownloadedFragment, DownloadedFragmentBinding> {

    public ObservableArrayList<DownloadCategoryView> categories = new ObservableArrayList<>();

    @SuppressLint("CheckResult")
    private void deleteCategory(DownloadCategoryView categoryView){
        DownloadFunction function = new DownloadFunction(getFragment().getActivity());
        // Waits for every deletion before finishing; an error in any of them goes to
        // printStackTrace and skips onDeleteFinished.
        function.getCategoryRecords(categoryView.categoryId, categoryView.categoryType)
                .flatMapIterable(CategoryListFlattener.INSTANCE)
                .switchIfEmpty(e -> {
                    categoryView.fileCount.set(0);
                    e.onComplete();
                })
                .flatMap(record -> deleteCategoryFiles(record))
                .toList()
                .toObservable()
                .compose(RxUtils.io_main())
                .subscribe(list -> onDeleteFinished(function, categoryView, list), Throwable::printStackTrace);
    }

    private void onDeleteMenuClick(DownloadCategoryView categoryView, NormalListDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            deleteCategory(categoryView);
        }
        dialog.dismiss();
    }

    private ObservableSource<Object> deleteCategoryFiles(DownloadRecord record) throws Exception {
        return DownloadMapper.getDownloadManager(getFragment().getActivity())
                .deleteTask(record.getTaskId(), true);
    }

    private void onDeleteFinished(DownloadFunction function, DownloadCategoryView categoryView, List list) throws Exception {
        // Order: the stored count first, then this list, then the fragment's adapter and empty
        // state.
        function.updateCategoryFileCount(categoryView.categoryId,0);
        categories.remove(categoryView);
        getFragment().removeCategory(categoryView);
    }

    public void showDeleteMenu(final DownloadCategoryView categoryView) {
        String[] items={"删除"};
        final NormalListDialog dialog = DialogUtils.getMenusDialog(getFragment().getActivity(),items);
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            onDeleteMenuClick(categoryView, dialog, parent, view, position, id);
        });
    }

    public DownloadCategoryView findCategory(String categoryId) {

        // Returns the first row with an equal categoryId, or null if none matches.
        for (DownloadCategoryView category : categories) {
            if (category.categoryId.equals(categoryId)) {
                return category;
            }
        }
        return null;
    }
}
