/*
 * Handles the page's uploadFile call. handle parses the upload parameters into an UploadFileBean
 * and starts the upload through CommonServiceModel. Alongside it runs a 100 ms timer that reports
 * rising progress to the progress callback, capped at 0.95. On success the timer is disposed, 1 is
 * reported, and the response goes to the completion callback. On failure the timer is disposed and
 * an error message goes to the completion callback. Both subscriptions are held in fields, so a
 * new call or onDestroy can dispose them.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.content.Context;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.model.CommonServiceModel;
import la.xinghui.hailuo.api.model.listener.UploadProgressListener;
import la.xinghui.hailuo.entity.js.UploadFileBean;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

/**
 * 上传文件
 * Js-接口：uploadFile
 * data: [上传参数, 上传进度回调id, 上传完成回调id]
 */
public class UploadFileHandler extends BaseJsHandler {

    private Disposable uploadSubscription;
    private Disposable progressSubscription;

    public UploadFileHandler(Context context, WebView webView) {
        super(context, webView);
    }


    /**
     * Accepts null or already-disposed subscriptions, so callers need no checks of their own.
     */
    private void disposeQuietly(Disposable subscription) {
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private void sendProgress(String callbackId, float progress) {
        JsonArray result = new JsonArray();
        JsonObject resultJsonEle = new JsonObject();
        resultJsonEle.addProperty("progress", progress);
        result.add(resultJsonEle);

        respondWithResult(webView, callbackId, result);
    }

    @Override
    public void handle(JsonArray data) {

        // At least three items are needed (parameters, progress id, completion id). Shorter input
        // is ignored without a reply.
        if(data.size() > 2) {
            UploadFileBean bean = new Gson().fromJson(data.get(0).getAsJsonObject(), UploadFileBean.class);
            // An absent header is replaced with an empty map before the bean reaches the uploader.
            if (bean.header == null) {
                bean.header = new HashMap<>();
            }
            final String progressCallId = data.get(1).getAsString();//上传进度的回调Function
            final String completedCallId = data.get(2).getAsString();//上传完成的回调Function

            //开始上传文件
            if (null != bean.files) {
                // One listener per file, each of which does nothing, so the progress the page sees
                // comes only from the timer below.
                List<UploadProgressListener> progressListeners = new ArrayList<>();
                for (int i = 0; i < bean.files.size(); i++) {
                    progressListeners.add(new NoOpUploadProgressListener());
                }
                // A second call disposes the first upload, so its result is never delivered.
                disposeQuietly(uploadSubscription);
                uploadSubscription = CommonServiceModel.uploadFile(context, bean, progressListeners)
                                                       .subscribe(s -> onUploadSuccess(progressCallId, completedCallId, s), new Consumer<Throwable>() {
                                                           @Override
                                                           public void accept(Throwable throwable) throws Exception {
                                                               // Stops the timer so no further progress arrives
                                                               // after the error.
                                                               disposeQuietly(progressSubscription);
                                                               respondMessageError(webView, "上传文件出现错误：" + throwable.getLocalizedMessage(), completedCallId);
                                                           }
                                                       });
                //开始100ms一次的进度汇报
                disposeQuietly(progressSubscription);
                // The first tick comes after 100 ms with value 0, then one tick every 100 ms.
                // Interval emits on RxJava's computation scheduler.
                progressSubscription = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                                                 .subscribe(aLong -> onUploadTick(progressCallId, aLong));
            }
        }
    }

    /**
     * Disposing the timer before sending 1 keeps a late tick from reporting a lower value after
     * completion.
     */
    private void onUploadSuccess(String progressCallId, String completedCallId, retrofit2.Response response) throws Exception {
        disposeQuietly(progressSubscription);
        sendProgress(progressCallId, 1);
        respondWithResponse(response, webView, completedCallId);
    }

    private void onUploadTick(String progressCallId, Long aLong) throws Exception {

        // Each tick adds 0.05. Tick 10 sends 0.5, and tick 19 (about 2 s in) sends 0.95 and stops
        // the timer, so the page then waits at 0.95 until success sends 1.
        if (aLong * 0.05f >= 0.95f) {
            sendProgress(progressCallId, 0.95f);
            disposeQuietly(progressSubscription);
        } else {
            sendProgress(progressCallId, aLong * 0.05f);
        }
    }

    @Override
    public void onDestroy() {
        disposeQuietly(progressSubscription);
        disposeQuietly(uploadSubscription);
    }

    @Override
    public String getName() {
        return "uploadFile";
    }

    private class NoOpUploadProgressListener implements UploadProgressListener {
        @Override
        public void onProgress(int percent, long uploadedSize, boolean isLastProgress) {

        }
    }
}
