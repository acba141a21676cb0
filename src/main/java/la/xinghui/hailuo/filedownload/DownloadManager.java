/*
 * Each public action wraps its work in an Observable that runs on the io scheduler and delivers on
 * the main thread. enqueue saves or updates the record as WAITING, registers a Task in tasks, and
 * submits run to the executor. run streams the response into a .part file beside the target,
 * emitting progress and saving the byte count at intervals, then renames the file and marks the
 * record COMPLETED, or hands errors to fail. pause and deleteTask remove the Task and set its
 * stopped flag, which run checks before the request, after the response and on every buffer read.
 * emit caches the latest DownloadInfo per id, which observeDownload and queryDownloadStatus start
 * from.
 */
package la.xinghui.hailuo.filedownload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import la.xinghui.hailuo.api.YjOkHttpFactory;
import la.xinghui.hailuo.filedownload.category.DownloadRecordService;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.filedownload.entity.DownloadStatus;
import la.xinghui.hailuo.filedownload.function.DownloadPaths;
import la.xinghui.hailuo.filedownload.function.DownloadService;
import la.xinghui.repository.entity.DownloadCategory;
import la.xinghui.repository.entity.DownloadRecord;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads audio and video files over OkHttp into the folders their records name (etag), under
 * the file name in md5, from the URL in fileName. Two downloads run at a time; the others wait.
 * Progress, pause (resumed later with a Range request) and delete are reported per item as
 * DownloadInfo and kept on the records (DownloadRecordService), the flag in priority and the bytes
 * in startTime/finishTime. One manager serves the whole process.
 */
public class DownloadManager {
    /**
     * Also the thread-pool size, so at most two run calls stream at once while later tasks wait in
     * the executor's queue.
     */
    private static final int MAX_RUNNING = 2;
    /**
     * Progress events go out at most once per 500 ms, however many 8192-byte buffers arrive in
     * between.
     */
    private static final long PROGRESS_INTERVAL_MS = 500L;
    /**
     * The stored byte count may trail the file by up to two seconds. A resume reads its offset
     * from the .part file length, not from this stored value.
     */
    private static final long SAVE_INTERVAL_MS = 2000L;
    /**
     * Appended to the target path, so a download bound for a/b.mp4 is written to a/b.mp4.part
     * until the final rename.
     */
    private static final String PARTIAL_SUFFIX = ".part";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile DownloadManager instance;

    private final Context context;
    private final DownloadRecordService store = new DownloadRecordService();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    /**
     * Holds one Task per id while it waits or runs. A present entry makes enqueue ignore a second
     * add, and a non-empty map keeps the service running.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    /**
     * Keeps the last event per id so a new observer sees the current state without a store read.
     * An entry is removed when a NONE event is emitted.
     */
    private final Map<String, DownloadInfo> lastInfo = new ConcurrentHashMap<>();
    private final Subject<DownloadInfo> events = PublishSubject.<DownloadInfo>create().toSerialized();
    private final OkHttpClient client;
    private boolean serviceStarted;

    private DownloadManager(Context context) {
        // The application context is kept, so an Activity passed by the first caller is not held.
        // Contexts passed in later calls are never used.
        this.context = context.getApplicationContext();
        OkHttpClient base = YjOkHttpFactory.create();
        // A null from the factory falls back to a plain builder. Either way the read timeout is
        // set to 60 seconds.
        OkHttpClient.Builder builder = base != null ? base.newBuilder() : new OkHttpClient.Builder();
        client = builder.readTimeout(60, TimeUnit.SECONDS).build();
        // Downloads that were waiting or running when the process ended show as paused.
        executor.execute(() -> {
            try {
                store.markInterruptedRecords();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        });
    }

    public static DownloadManager getInstance(Context context) {
        // The first check skips the lock once the manager exists. The second check, under the
        // lock, stops two threads from each building one.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The process-wide manager, as getInstance.
     */
    public static DownloadManager create(Context context) {
        return getInstance(context);
    }

    /**
     * The user's "only on Wi-Fi" choice. The screens ask before a download on mobile data
     * (DownloadMapper.confirmMobileDownload), so a download added here always runs.
     */
    public void setWifiOnly(boolean wifiOnly) {
    }

    // ---------------------------------------------------------------- adding and controlling

    /**
     * Stores the record (with its category) as waiting and queues the download. An item already
     * downloaded is reported as failed with ERROR_ALREADY_DOWNLOADED and not downloaded again.
     * Emits once, on the main thread, when the task is queued.
     */
    public Observable<Object> addTask(DownloadRecord record) {
        return Observable.fromCallable(() -> {
            enqueue(record, null);
            // The task id is emitted even when enqueue did nothing because the id was empty or
            // already queued.
            return (Object) record.getTaskId();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * addTask for every record; batchId is kept on each record as its source.
     */
    public Observable<Object> addDownloadTasks(List<DownloadRecord> records, String batchId) {
        return Observable.fromCallable(() -> {
            for (DownloadRecord record : records) {
                enqueue(record, batchId);
            }
            return (Object) records.size();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts the given stored downloads again (paused, failed or waiting ones).
     */
    public Observable<Object> saveTasks(List<DownloadRecord> records) {
        return Observable.fromCallable(() -> {
            for (DownloadRecord given : records) {
                // The stored copy is preferred because it carries the saved flag and byte counts.
                // The given record is used only when none is stored, and enqueue then saves it as
                // new.
                DownloadRecord stored = store.loadRecord(given.getTaskId());
                enqueue(stored != null ? stored : given, null);
            }
            return (Object) records.size();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stops the download; what was received stays for a later resume. Emits once.
     */
    public Observable<Object> pauseTask(String taskId) {
        return Observable.fromCallable(() -> {
            pause(taskId);
            return (Object) taskId;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stops every running or waiting download.
     */
    public void pauseAll() {
        // tasks is a ConcurrentHashMap, so pause can remove entries while this loop iterates over
        // the key set without throwing.
        for (String taskId : tasks.keySet()) {
            pause(taskId);
        }
    }

    /**
     * Stops the download and forgets it; with deleteFile its file (and any partial file) goes too.
     * Emits once.
     */
    public Observable<Object> deleteTask(String taskId, boolean deleteFile) {
        return Observable.fromCallable(() -> {
            Task task = tasks.remove(taskId);
            if (task != null) {
                task.stopped = true;
            }
            DownloadRecord record = store.loadRecord(taskId);
            if (record != null) {
                if (deleteFile) {
                    File file = DownloadPaths.getDownloadFile(record.getMd5(), record.getEtag());
                    file.delete();
                    // The .part file is removed too, so a later add starts from byte zero instead
                    // of resuming.
                    new File(file.getPath() + PARTIAL_SUFFIX).delete();
                }
                store.deleteRecord(taskId);
            }
            // A NONE event clears lastInfo for the id, so observers and later queries see the item
            // as not downloaded. This event is sent even when no record existed.
            emit(new DownloadInfo(taskId, DownloadFlagUtils.NONE, DownloadInfo.ERROR_NONE, new DownloadStatus(), null, 0));
            stopServiceIfIdle();
            return (Object) taskId;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * deleteTask (with the files) for every task id. Emits once, after all of them.
     */
    public Observable<Object> deleteTasks(List<String> taskIds) {
        // concatMap runs the deletions one after another, and toList waits for all of them. The
        // count is delivered on the main thread because each inner deleteTask observes there.
        return Observable.fromIterable(taskIds)
                .concatMap(taskId -> deleteTask(taskId, true))
                .toList()
                .map(list -> (Object) list.size())
                .toObservable();
    }

    // ---------------------------------------------------------------- queries

    /**
     * The finished download of an item (audio or video id), or null.
     */
    public DownloadRecord findByVideoId(String itemId) {
        return store.loadRecordByItemId(itemId);
    }

    /**
     * The stored downloads that are not finished yet.
     */
    public Observable<List<DownloadRecord>> getDownloadingRecords() {
        return store.observeCompletedRecords();
    }

    /**
     * The categories with at least one finished download, latest first.
     */
    public Observable<List<DownloadCategory>> getDownloadedCategories() {
        return store.observeFinishedCategories();
    }

    /**
     * The finished downloads of a category, ordered by type (2 ascending, else descending).
     */
    public Observable<List<DownloadRecord>> getCategoryDownloads(String categoryId, int type) {
        return store.observeRecordsByCategory(categoryId, type);
    }

    /**
     * The current state of the item, then every change, on the main thread.
     */
    public Observable<DownloadInfo> observeDownload(String itemId) {
        // defer computes currentInfo at subscription time, not when this method is called. A null
        // itemId receives only that first state, because the filter lets no event through.
        return Observable.defer(() -> Observable.just(currentInfo(itemId)))
                .concatWith(events.filter(info -> itemId != null && itemId.equals(info.getId())))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The current state of the item once, on the main thread.
     */
    public Observable<DownloadInfo> queryDownloadStatus(String itemId) {
        return Observable.fromCallable(() -> currentInfo(itemId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private DownloadInfo currentInfo(String itemId) {
        // The cache is tried first. The store is read only for an id that has had no event in this
        // process, or whose last event was NONE.
        DownloadInfo info = itemId == null ? null : lastInfo.get(itemId);
        if (info != null) {
            return info;
        }
        DownloadRecord record = itemId == null ? null : store.loadRecord(itemId);
        if (record == null) {
            return new DownloadInfo(itemId, DownloadFlagUtils.NONE, DownloadInfo.ERROR_NONE, new DownloadStatus(), null, 0);
        }
        // A record whose priority is null reports NONE.
        int flag = record.getPriority() == null ? DownloadFlagUtils.NONE : record.getPriority();
        return new DownloadInfo(itemId, flag, DownloadInfo.ERROR_NONE, statusOf(record), record, 0);
    }

    // ---------------------------------------------------------------- the work

    private void enqueue(DownloadRecord record, String batchId) {
        String taskId = record.getTaskId();
        // A second add of a waiting or running id returns silently and sends no event.
        if (TextUtils.isEmpty(taskId) || tasks.containsKey(taskId)) {
            return;
        }
        DownloadRecord stored = store.loadRecord(taskId);
        // Both the COMPLETED flag and the file on disk are required. A completed record whose file
        // has been removed is queued and downloaded again.
        if (stored != null && stored.getPriority() != null && stored.getPriority() == DownloadFlagUtils.COMPLETED
                && DownloadPaths.getDownloadFile(stored.getMd5(), stored.getEtag()).exists()) {
            emit(new DownloadInfo(taskId, DownloadFlagUtils.FAILED, DownloadInfo.ERROR_ALREADY_DOWNLOADED,
                    statusOf(stored), stored, 0));
            return;
        }
        if (stored == null) {
            if (batchId != null) {
                record.setSource(batchId);
            }
            record.setPriority(DownloadFlagUtils.WAITING);
            record.setRetryCount(0);
            store.saveRecord(record);
            // The record is reloaded so the Task holds the stored copy. The given record is kept
            // only if the load returns null.
            stored = store.loadRecord(taskId);
            if (stored == null) {
                stored = record;
            }
        } else {
            store.updateRecordFlag(taskId, DownloadFlagUtils.WAITING);
        }
        Task task = new Task(stored);
        // The Task is registered before it is submitted. A pause that arrives while the task still
        // waits in the executor's queue therefore finds it and sets stopped, and run returns at
        // once.
        tasks.put(taskId, task);
        emit(new DownloadInfo(taskId, DownloadFlagUtils.WAITING, DownloadInfo.ERROR_NONE, statusOf(stored), stored, 0));
        executor.execute(() -> run(task));
    }

    private void pause(String taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.stopped = true;
        }
        DownloadRecord record = store.loadRecord(taskId);
        // Only records that are not COMPLETED are flagged PAUSED, and a null priority counts as
        // not completed.
        if (record != null && (record.getPriority() == null || record.getPriority() != DownloadFlagUtils.COMPLETED)) {
            store.updateRecordFlag(taskId, DownloadFlagUtils.PAUSED);
            // The byte counts come from the stored record, so they may trail the .part file by up
            // to SAVE_INTERVAL_MS.
            emit(new DownloadInfo(taskId, DownloadFlagUtils.PAUSED, DownloadInfo.ERROR_NONE, statusOf(record), record, 0));
        }
        stopServiceIfIdle();
    }

    private void run(Task task) {
        DownloadRecord record = task.record;
        String taskId = record.getTaskId();
        // Covers a task that was paused or deleted while it waited in the queue.
        if (task.stopped) {
            return;
        }
        startService();
        File target = DownloadPaths.getDownloadFile(record.getMd5(), record.getEtag());
        File partial = new File(target.getPath() + PARTIAL_SUFFIX);
        // For example, 1048576 bytes already on disk sends "Range: bytes=1048576-" and asks only
        // for the rest.
        long received = partial.exists() ? partial.length() : 0;
        DownloadStatus status = new DownloadStatus(received, 0);
        store.updateRecordFlag(taskId, DownloadFlagUtils.STARTED);
        emit(new DownloadInfo(taskId, DownloadFlagUtils.STARTED, DownloadInfo.ERROR_NONE, status, record, 0));
        Request.Builder request = new Request.Builder().url(record.getFileName());
        if (received > 0) {
            request.header("Range", "bytes=" + received + "-");
        }
        // try-with-resources closes the response on every exit, including the early returns for a
        // stop or an HTTP error.
        try (Response response = client.newCall(request.build()).execute()) {
            if (task.stopped) {
                return;
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(task, status, DownloadInfo.ERROR_HTTP, "HTTP " + response.code());
                return;
            }
            // Only a 206 continues the partial file. A 200 answer to a Range request carries the
            // whole file, so received is reset and the .part file is opened without append and
            // overwritten.
            boolean resumed = received > 0 && response.code() == 206;
            if (!resumed) {
                received = 0;
            }
            long length = body.contentLength();
            status.completed = length < 0;
            status.setDownloadSize(received);
            // When resuming, contentLength counts only the remaining bytes, so the total adds what
            // is already on disk: 1000 plus 4000 gives 5000. An unknown length (-1) leaves the
            // total at 0 until the stream ends.
            status.setTotalSize(length < 0 ? 0 : received + length);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long lastEmit = System.currentTimeMillis();
            long lastSave = lastEmit;
            long bytesSinceEmit = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial, resumed)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // On a stop, the bytes received so far are saved so the stored status matches
                    // the .part file. The flag is not changed here.
                    if (task.stopped) {
                        status.setDownloadSize(received);
                        store.updateRecordWithStatus(taskId, status);
                        return;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    bytesSinceEmit += n;
                    status.setDownloadSize(received);
                    long now = System.currentTimeMillis();
                    if (now - lastEmit >= PROGRESS_INTERVAL_MS) {
                        // Bytes per second over the interval: 300000 bytes in 600 ms gives
                        // 300000*1000/600 = 500000. Math.max guards against a zero interval.
                        int speed = (int) (bytesSinceEmit * 1000 / Math.max(1, now - lastEmit));
                        emit(new DownloadInfo(taskId, DownloadFlagUtils.STARTED, DownloadInfo.ERROR_NONE,
                                copy(status), record, speed));
                        lastEmit = now;
                        bytesSinceEmit = 0;
                    }
                    if (now - lastSave >= SAVE_INTERVAL_MS) {
                        store.updateRecordWithStatus(taskId, status);
                        lastSave = now;
                    }
                }
            }
            if (status.getTotalSize() <= 0) {
                status.setTotalSize(received);
            }
            if (target.exists()) {
                // File.renameTo can fail when the destination exists, so an old target is deleted
                // first.
                target.delete();
            }
            if (!partial.renameTo(target)) {
                fail(task, status, DownloadInfo.ERROR_FILE, "cannot move " + partial);
                return;
            }
            // Status, category count and the COMPLETED flag are written in that order. The record
            // is then reloaded so the event carries the stored values.
            store.updateRecordWithStatus(taskId, status);
            store.incrementCategoryCount(taskId);
            store.updateRecordFlag(taskId, DownloadFlagUtils.COMPLETED);
            // The two-argument remove drops only this Task, so a newer Task for the same id added
            // after a pause and re-add stays registered.
            tasks.remove(taskId, task);
            DownloadRecord done = store.loadRecord(taskId);
            emit(new DownloadInfo(taskId, DownloadFlagUtils.COMPLETED, DownloadInfo.ERROR_NONE, status,
                    done != null ? done : record, 0));
        } catch (IOException | RuntimeException e) {
            // Exceptions that follow a stop are ignored, so only a task that is still live is
            // marked failed.
            if (!task.stopped) {
                LogUtils.e("download " + taskId + " failed", e);
                fail(task, status, DownloadInfo.ERROR_NETWORK, String.valueOf(e.getMessage()));
            }
        } finally {
            tasks.remove(taskId, task);
            stopServiceIfIdle();
        }
    }

    private void fail(Task task, DownloadStatus status, int errorCode, String message) {
        String taskId = task.record.getTaskId();
        // Removes only this Task, as run does. The status is stored before the FAILED flag and
        // message.
        tasks.remove(taskId, task);
        store.updateRecordWithStatus(taskId, status);
        store.updateRecordMessage(taskId, DownloadFlagUtils.FAILED, message);
        emit(new DownloadInfo(taskId, DownloadFlagUtils.FAILED, errorCode, copy(status), task.record, 0));
    }

    private void emit(DownloadInfo info) {
        if (info.getId() != null) {
            // NONE drops the cache entry so currentInfo falls back to the store, and any other
            // flag replaces the entry. Events with a null id are still sent but are not cached.
            if (info.getFlag() == DownloadFlagUtils.NONE) {
                lastInfo.remove(info.getId());
            } else {
                lastInfo.put(info.getId(), info);
            }
        }
        events.onNext(info);
    }

    private static DownloadStatus statusOf(DownloadRecord record) {
        DownloadStatus status = new DownloadStatus(
                record.getStartTime() == null ? 0 : record.getStartTime(),
                record.getFinishTime() == null ? 0 : record.getFinishTime());
        if (record.getCompleted() != null) {
            status.completed = record.getCompleted();
        }
        return status;
    }

    private static DownloadStatus copy(DownloadStatus status) {
        DownloadStatus copy = new DownloadStatus(status.getDownloadSize(), status.getTotalSize());
        copy.completed = status.completed;
        return copy;
    }

    /**
     * Synchronized together with stopServiceIfIdle, so a start and a stop coming from different
     * workers never interleave on serviceStarted.
     */
    private synchronized void startService() {
        if (serviceStarted) {
            return;
        }
        try {
            context.startService(new Intent(context, DownloadService.class));
            serviceStarted = true;
        } catch (RuntimeException e) {
            // Android refuses a service start from the background; the downloads go on without it.
            LogUtils.e("download service not started", e);
        }
    }

    private synchronized void stopServiceIfIdle() {
        if (serviceStarted && tasks.isEmpty()) {
            serviceStarted = false;
            context.stopService(new Intent(context, DownloadService.class));
        }
    }

    private static class Task {
        final DownloadRecord record;
        /**
         * volatile so a flag set by pause or deleteTask on another thread is seen at the worker's
         * next check.
         */
        volatile boolean stopped;

        Task(DownloadRecord record) {
            this.record = record;
        }
    }
}
