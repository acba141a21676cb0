/*
 * Keeps download records and their categories in a greenDAO database. It saves records along with
 * category bookkeeping, looks records up by task or item id, and writes state, retry count,
 * message, checksums and progress back onto a stored record. Every DAO access goes through a
 * getter that opens the writable database when no session exists yet, so callers need no setup
 * step. Methods that change one record load it by task id first and do nothing when it is absent.
 * The Observable-returning queries run only when subscribed, on the subscribing thread, then emit
 * one list and complete.
 */
package la.xinghui.hailuo.filedownload.category;

import android.text.TextUtils;

import de.greenrobot.dao.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

import la.xinghui.hailuo.filedownload.entity.DownloadStatus;
import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.dao.DownloadCategoryDao;
import la.xinghui.repository.dao.DownloadRecordDao;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

public class DownloadRecordService extends BaseDao<DownloadRecord, String> {

    @Override
    public DownloadRecordDao getAbstractDao() {
        if (daoSession == null) {
            openWritableDb();
        }
        return daoSession.getDownloadRecordDao();
    }

    /**
     * Emits categories with a finished count of at least one, most recently updated first.
     */
    public Observable<List<DownloadCategory>> observeFinishedCategories() {
        return Observable.create((ObservableEmitter<List<DownloadCategory>> e) -> {
            QueryBuilder<DownloadCategory> qb = getCategoryDao().queryBuilder();
            qb.where((DownloadCategoryDao.Properties.FinishedCount.ge(1)));
            qb.orderDesc(DownloadCategoryDao.Properties.UpdateTime);
            e.onNext(qb.list());
            e.onComplete();
        });
    }

    /**
     * Returns every record whose download flag is anything but 9995, unordered;
     * observeCompletedRecords wraps this same query.
     */
    public List<DownloadRecord> loadCompletedRecords() {
        QueryBuilder<DownloadRecord> qb = getAbstractDao().queryBuilder();
        qb.where(DownloadRecordDao.Properties.DownloadFlag.notEq(9995));
        return qb.list();
    }

    public DownloadCategoryDao getCategoryDao() {
        if (daoSession == null) {
            openWritableDb();
        }
        return daoSession.getDownloadCategoryDao();
    }

    /**
     * Only records of the given category with flag 9995 are emitted; order 2 sorts by Sort
     * ascending, and any other value sorts descending.
     */
    public Observable<List<DownloadRecord>> observeRecordsByCategory(String categoryId, int order) {
        return Observable.create((ObservableEmitter<List<DownloadRecord>> e) -> {
            QueryBuilder<DownloadRecord> qb = getAbstractDao().queryBuilder();
            qb.where(DownloadRecordDao.Properties.CategoryId.eq(categoryId), (DownloadRecordDao.Properties.DownloadFlag.eq(9995)));
            if (order == 2) {
                qb.orderAsc(DownloadRecordDao.Properties.Sort);
            } else {
                qb.orderDesc(DownloadRecordDao.Properties.Sort);
            }
            e.onNext(qb.list());
            e.onComplete();
        });
    }

    /**
     * Stamps the record with the current time and upserts its category when that category has a
     * non-empty id. It then inserts or replaces the record by key and returns its row id.
     */
    public long saveRecord(final DownloadRecord downloadRecord) {
        downloadRecord.setSize(System.currentTimeMillis());
        downloadRecord.setSpeed(System.currentTimeMillis());
        try {
            // A null category throws here, and the catch below then skips all category work.
            DownloadCategory category = downloadRecord.getCategory();
            category.setUpdatedTime(System.currentTimeMillis());
            category.setCreatedTime(System.currentTimeMillis());
            if (!TextUtils.isEmpty(category.getCategoryId())) {
                DownloadCategory loaded = getCategoryDao().load(category.getCategoryId());
                if (loaded == null) {
                    getCategoryDao().insert(category);
                } else {
                    // For an existing category, only sort order and name are copied over; the
                    // timestamps just set on the incoming object are not written to the stored
                    // row.
                    loaded.setSortOrder(category.getSortOrder());
                    loaded.setName(category.getName());
                    getCategoryDao().update(loaded);
                }
            }
        } catch (Exception e) {
            // category bookkeeping is best effort; the record is saved regardless
        }
        return getAbstractDao().insertOrReplace(downloadRecord);
    }

    public DownloadRecord loadRecord(String taskId) {
        return getAbstractDao().load(taskId);
    }

    public void deleteRecord(String taskId) {
        getAbstractDao().deleteByKey(taskId);
    }

    public DownloadCategory loadCategoryById(String categoryId) {
        DownloadCategoryDao categoryDao = getCategoryDao();
        return categoryDao.load(categoryId);
    }

    public Observable<List<DownloadRecord>> observeCompletedRecords() {
        return Observable.create((ObservableEmitter<List<DownloadRecord>> e) -> {
            List<DownloadRecord> list = loadCompletedRecords();
            e.onNext(list);
            e.onComplete();
        });
    }

    public DownloadRecord loadRecordByItemId(String itemId) {
        QueryBuilder<DownloadRecord> qb = getAbstractDao().queryBuilder();
        // unique() expects at most one matching record for the item id with flag 9995.
        qb.where(DownloadRecordDao.Properties.ItemId.eq(itemId), DownloadRecordDao.Properties.DownloadFlag.eq(9995));
        return qb.unique();
    }

    /**
     * Always returns a new status, and a missing record or null columns leave its defaults in
     * place. Sizes are read from the record's start-time and finish-time columns, the reverse of
     * applyStatus.
     */
    public DownloadStatus buildStatus(String taskId) {
        DownloadRecord record = loadRecord(taskId);
        DownloadStatus status = new DownloadStatus();
        if (record != null) {
            if (record.getCompleted() != null) {
                status.completed = record.getCompleted();
            }
            if (record.getStartTime() != null) {
                status.setDownloadSize(record.getStartTime());
            }
            if (record.getFinishTime() != null) {
                status.setTotalSize(record.getFinishTime());
            }
        }
        return status;
    }

    public boolean isRecordMissing(String taskId) {
        return null == loadRecord(taskId);
    }

    public void markInterruptedRecords() {
        QueryBuilder<DownloadRecord> qb = getAbstractDao().queryBuilder();
        // Matches records whose download flag is 9991 or 9992 and gives each priority 9993. Each
        // one is saved by its own update call, not in a single transaction.
        qb.whereOr(DownloadRecordDao.Properties.DownloadFlag.eq(9991),
                DownloadRecordDao.Properties.DownloadFlag.eq(9992));
        List<DownloadRecord> list = qb.list();
        for (DownloadRecord r : list) {
            if (r != null) {
                r.setPriority(9993);
                r.update();
            }
        }
    }

    /**
     * Unlike the other record updaters, this one sets the retry count to whatever the caller
     * passes, for any flag.
     */
    public void updateRecordState(String taskId, int flag, int retryCount) {
        DownloadRecord record = loadRecord(taskId);
        if (record != null) {
            record.setPriority(flag);
            record.setSpeed(System.currentTimeMillis());
            record.setRetryCount(retryCount);
            record.update();
        }
    }

    public void updateCategoryStatus(String categoryId, int cnt) {
        DownloadCategory category = getCategoryDao().load(categoryId);
        if (category != null) {
            category.setCount(cnt);
            // A zero count also resets the created time to 0.
            if (cnt == 0) {
                category.setCreatedTime(0L);
            }
            getCategoryDao().update(category);
        }
    }

    public void updateRecordFlag(String taskId, int downloadFlag) {
        DownloadRecord record = loadRecord(taskId);
        if (record != null) {
            // Flag 9996 keeps the current retry count, and any other flag resets it to 0;
            // updateRecordMessage and updateRecordPaths follow the same rule.
            if (downloadFlag != 9996) {
                record.setRetryCount(0);
            }
            record.setPriority(downloadFlag);
            record.setSpeed(System.currentTimeMillis());
            getAbstractDao().updateInTx(record);
        }
    }

    public void updateRecordWithStatus(String taskId, DownloadStatus status) {
        DownloadRecord record = loadRecord(taskId);
        if (record != null) {
            applyStatus(record, status);
            record.setSpeed(System.currentTimeMillis());
            record.update();
        }
    }

    public void updateRecordMessage(String taskId, int downloadFlag, String message) {
        DownloadRecord record = loadRecord(taskId);
        if (record != null) {
            record.setPriority(downloadFlag);
            if (downloadFlag != 9996) {
                record.setRetryCount(0);
            }
            record.setMessage(message);
            record.setSpeed(System.currentTimeMillis());
            record.update();
        }
    }

    public void updateRecordPaths(String taskId, String md5, String etag, int downloadFlag) {
        DownloadRecord record = loadRecord(taskId);
        if (record != null) {
            record.setPriority(downloadFlag);
            if (downloadFlag != 9996) {
                record.setRetryCount(0);
            }
            record.setMd5(md5);
            record.setEtag(etag);
            record.setSpeed(System.currentTimeMillis());
            record.update();
        }
    }

    /**
     * Copies completion and the two sizes from the status into the completed, start-time and
     * finish-time columns, the columns buildStatus reads back.
     */
    private void applyStatus(DownloadRecord record, DownloadStatus status) {
        record.setCompleted(status.completed);
        record.setStartTime(status.getDownloadSize());
        record.setFinishTime(status.getTotalSize());
    }

    public void incrementCategoryCount(String taskId) {
        DownloadRecord record = loadRecord(taskId);
        if (record != null) {
            // Records already at priority 9995 leave their category untouched.
            if (record.getPriority() != 9995) {
                DownloadCategory category = getCategoryDao().load(record.getCategoryId());
                if (category != null) {
                    // A null count is treated as zero and becomes 1, while a count of 4 becomes 5;
                    // the created time is refreshed in the same update.
                    int catCount = category.getCount() == null ? 1 : category.getCount() + 1;
                    category.setCount(catCount);
                    category.setCreatedTime(System.currentTimeMillis());
                    getCategoryDao().updateInTx(category);
                }
            }
        }
    }
}
