/*
 * Downloads a URL to a local file over one shared OkHttp client, either as an RxJava Observable or
 * through callbacks. The Observable forms run a blocking call on whatever thread subscribes and
 * copy the body to disk in 2 KiB reads. They emit one result and complete, or signal an error on
 * IOException. The asynchronous form queues the call on OkHttp's dispatcher and reports progress,
 * success and failure through a FileCallback posted to the main thread's Handler. successBody
 * turns every non-2xx response into an IOException before the destination file is opened.
 */
package com.avoscloud.leanchatlib.utils;

import android.os.Handler;
import android.os.Looper;

import com.avoscloud.leanchatlib.media.Playable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.BufferedSource;

public class OKDownloadManager {
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile OKDownloadManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every FileCallback method runs on the UI thread.
     */
    private Handler mDelivery;

    private OKDownloadManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OKDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (OKDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new OKDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 下载
     *
     * @param playable 播放对象
     */
    public Observable<Playable> download(final Playable playable) {
        // Nothing happens until subscription. Each subscriber starts a new download that blocks
        // the subscribing thread.
        return Observable.create(new ObservableOnSubscribe<Playable>() {
            @Override
            public void subscribe(final ObservableEmitter<Playable> emitter) throws Exception {
                final Request request = new Request.Builder()
                        .url(playable.getUrl())
                        .build();
                LogUtils.d("开始下载" + request.url().toString());
                // Try-with-resources closes the body and sink even if the copy fails. The explicit
                // close calls below close them early, and closing them again does nothing.
                try (ResponseBody body = successBody(mOkHttpClient.newCall(request).execute());
                     BufferedSink sink = Okio.buffer(Okio.sink(new File(playable.getDestPath())))) {
                    BufferedSource in = body.source();//开始的下载的地方
                    Buffer sink1 = sink.buffer();
                    //这样就把数据流写入sink1
                    while (in.read(sink1, 2 * 1024L) != -1) {
                        sink.emit();//强制全部写入，不然会丢失
                    }
                    sink.emit();
                    sink.flush();
                    LogUtils.d("下载" + request.url().toString() + "成功~");
                    sink.close();
                    in.close();
                    // Emits the same Playable it was given, once the file at getDestPath() is
                    // complete.
                    emitter.onNext(playable);
                    emitter.onComplete();
                } catch (IOException e) {
                    LogUtils.d("下载" + request.url().toString() + "错误~");
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Same copy loop as the Playable download, but it emits the destination path.
     */
    private void downloadFile(String downloadUrl, String destFilePath, final ObservableEmitter emitter) throws Exception {
        Request.Builder requestBuilder = new Request.Builder()
                .url(downloadUrl);

        final Request request = requestBuilder.build();
        try (ResponseBody body = successBody(mOkHttpClient.newCall(request).execute());
             BufferedSink sink = Okio.buffer(Okio.sink(new File(destFilePath)))) {
            BufferedSource in = body.source();//开始的下载的地方
            Buffer sink1 = sink.buffer();

            //这样就把数据流写入sink1
            while (in.read(sink1, 2 * 1024L) != -1) {
                sink.emit();//强制全部写入，不然会丢失
            }
            sink.emit();
            sink.flush();
            sink.close();
            in.close();
            emitter.onNext(destFilePath);
            emitter.onComplete();
        } catch (IOException e) {
            emitter.onError(e);
        }
    }

    /**
     * The download starts on subscription and runs on the subscribing thread.
     */
    public Observable<String> download(String downloadUrl, String destFilePath) {
        return Observable.create(emitter -> downloadFile(downloadUrl, destFilePath, emitter));
    }

    public void downloadAsyn(String url, final String destFilePath) {
        downloadAsyn(url, destFilePath, null, null);
    }

    public void downloadAsyn(final String url, final String destFilePath, final FileCallback callback) {
        downloadAsyn(url, destFilePath, callback, null);
    }

    /**
     * A null url returns without calling the callback at all. tag is stored on the request.
     */
    public void downloadAsyn(final String url, final String destFilePath, final FileCallback callback, Object tag) {
        if (url == null) {
            return;
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);
        requestBuilder.tag(tag);
        final Request request = requestBuilder.build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = successBody(response);
                     BufferedSink sink = Okio.buffer(Okio.sink(new File(destFilePath)))) {
                    // contentLength is -1 when the server sends no length, which makes every
                    // progress report 0.
                    final long total = body.contentLength();//文件总大小

                    long sum = 0; //已下载的大小
                    BufferedSource in = body.source();
                    File file = new File(destFilePath);
                    Buffer sink1 = sink.buffer();
                    while (true) {
                        long read = in.read(sink1, 2 * 1024L);
                        if (read == -1) {
                            break;
                        }
                        sink.emit();//强制全部写入，不然会丢失
                        sum += read;
                        // Percent of bytes written so far: with total 1000 and sum 250, progress
                        // is 25. sum * 100 is computed as a long, so large files do not overflow
                        // before the division.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // 下载中
                        publishProgress(total, progress, callback);
                    }
                    sink.flush();
                    sink.close();
                    in.close();
                    // Success is reported with a File built from destFilePath after the data is
                    // flushed.
                    sendSuccessResultCallback(file, callback);
                } catch (IOException e) {
                    sendFailedStringCallback(response.request(), e, callback);
                }
            }
        });

    }

    /**
     * Each report is a separate post to the main thread, one per read. The null check runs there,
     * so downloadAsyn can be called without a callback.
     */
    private void publishProgress(final long total, final int progress, final FileCallback callback) {
        mDelivery.post(() -> {
            if (callback != null) {
                callback.onProgress(total, progress);
            }
        });
    }

    private void sendFailedStringCallback(final Request request, final Exception e, final FileCallback callback) {
        mDelivery.post(() -> {
            if (callback != null) {
                callback.onError(request, e);
            }
        });
    }

    private void sendSuccessResultCallback(final File file, final FileCallback callback) {
        mDelivery.post(() -> {
            if (callback != null) {
                callback.onSuccess(file);
            }
        });
    }

    /**
     * Checks the status before the caller opens the destination file. On failure it closes the
     * body and throws; for example, a 404 becomes IOException("HTTP 404"), which each caller turns
     * into its error signal.
     */
    private static ResponseBody successBody(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            body.close();
            throw new IOException("HTTP " + response.code());
        }
        return body;
    }

    /**
     * Returns the text after the last '/': "a/b/c.mp3" gives "c.mp3", and a path with no slash is
     * returned whole.
     */
    private String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    /**
     * A FileCallback that ignores every event, usable wherever a non-null callback is needed but
     * no reaction is wanted.
     */
    public final FileCallback DEFAULT_RESULT_CALLBACK = new FileCallback() {
        @Override
        public void onSuccess(File file) {

        }

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onProgress(long total, int percent) {

        }
    };

    /**
     * Receives download events on the main thread. onProgress gets the total byte count, or -1 if
     * unknown, and a percent computed from the bytes written so far.
     */
    public abstract static class FileCallback {

        public abstract void onSuccess(File file);

        public abstract void onError(Request request, Exception e);

        public abstract void onProgress(long total, int percent);
    }
}
