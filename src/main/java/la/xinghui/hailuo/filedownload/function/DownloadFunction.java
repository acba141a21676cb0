package la.xinghui.hailuo.filedownload.function;

import android.content.Context;

import java.util.List;

import io.reactivex.Observable;
import la.xinghui.hailuo.filedownload.category.DownloadRecordService;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.repository.entity.DownloadRecord;

/**
 * Bookkeeping of download categories (one per album or course; a record's url is its category id).
 */
public class DownloadFunction {
    private final DownloadRecordService store = new DownloadRecordService();

    public DownloadFunction(Context context) {
    }

    /**
     * The finished downloads of a category, ordered by type (2 ascending, else descending).
     */
    public Observable<List<DownloadRecord>> getCategoryRecords(String categoryId, int type) {
        return store.observeRecordsByCategory(categoryId, type);
    }

    public void updateCategoryFileCount(String categoryId, int count) {
        store.updateCategoryStatus(categoryId, count);
    }

    /**
     * After a download of the category was removed: its file count becomes the number of finished
     * downloads it still has.
     */
    public void removeByUrl(String categoryId) {
        if (categoryId == null) {
            return;
        }
        List<DownloadRecord> left = store.observeRecordsByCategory(categoryId, 0).blockingFirst();
        int count = 0;
        for (DownloadRecord record : left) {
            if (record.getPriority() != null && record.getPriority() == DownloadFlagUtils.COMPLETED) {
                count++;
            }
        }
        store.updateCategoryStatus(categoryId, count);
    }
}
