/*
 * Bridges the page's startRecord call to the shared AudioRecorder. handle stores two callback ids
 * from the page and asks for the microphone permission; once it is granted, beginRecording
 * prepares and starts the recorder on an IO thread and feeds each amplitude reading to
 * onRecordTick on the main thread, which reports progress to the status callback. stopRecording,
 * called when progress reaches 1 or through StopRecordHandler, disposes the amplitude stream,
 * stops the recorder on an IO thread and sends the file path and duration to the end callback.
 */
package la.xinghui.hailuo.service.jsbridge.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.MediaRecorder;
import android.webkit.WebView;

import com.avoscloud.leanchatlib.media.rxmedia.AudioRecorder;
import com.avoscloud.leanchatlib.media.rxmedia.RxAmplitude;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obleto.permission.PermissionHelper;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import la.xinghui.hailuo.service.handler.BaseJsHandler;

/**
* 开始录音
*
* Js-接口：startRecord
* data: [状态回调id, 结束回调id]
*
* 状态回调：
* [{
*     "status": "Ready" / "Recording",
*     "progress": 0 ~ 1,
*     "peakPower": 0
* }]
*
* 结束回调：
* [{
*     "status": "Stop",
*     "tempFilePath": "xxxxx",
*     "duration": 10000
* }]
*/
public class AudioRecordHandler extends BaseJsHandler {

    /**
     * Path of the file being recorded. It is null until the first beginRecording and is replaced
     * on each new recording.
     */
    private String recordFilePath;
    /**
     * Status callback id, taken from data[0] and used for the Ready and Recording reports.
     */
    private String callbackName;
    /**
     * End callback id, taken from data[1]. Both the Stop result and recording errors go to this
     * callback.
     */
    private String filePath;
    private Disposable recordSubscription;

    public AudioRecordHandler(Context context, WebView webView) {
        super(context, webView);
    }

    /**
     * Writes into the file at recordFilePath, so it must run only after beginRecording has
     * assigned a fresh path.
     */
    private Boolean prepareRecording() throws Exception {

        return AudioRecorder.getInstance().prepareRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.AudioEncoder.AAC, 11025, 32000, new File(recordFilePath));
    }

    /**
     * Runs on the main thread once per amplitude value. When the recorder's progress reaches 1.0
     * it stops the recording instead of reporting, so the page receives a final Stop rather than a
     * Recording status of 1.
     */
    private void onRecordTick(Integer amplitude) throws Exception {
        float progress = AudioRecorder.getInstance().progress();
        if (progress >= 1.0F) {
            stopRecording();
        } else {
            sendStatus("Recording", progress, amplitude);
        }
    }

    /**
     * Returns -1 when no recording was ever begun (the path is still null), so the stop path sends
     * nothing.
     */
    private Integer stopAudioRecorder() throws Exception {
        if(recordFilePath != null){
            return AudioRecorder.getInstance().stopRecord();
        }
        return -1;
    }

    private void onRecordStopped(Integer duration) throws Exception {
        if(duration != -1) {
            sendStopResult("Stop", recordFilePath, duration);
        }
    }




    private void beginRecording() {

        sendStatus("Ready", 0, 0);
        recordFilePath = PathUtils.generateRecordFilePath();
        // Disposes any amplitude stream from an earlier call, so only one stream at a time drives
        // onRecordTick.
        if (null != recordSubscription && !recordSubscription.isDisposed()) {
            recordSubscription.dispose();
        }

        // The recorder is prepared on an IO thread, and startRecord runs once that callable
        // completes. The flatMap then switches to the amplitude stream, whose values and errors
        // are delivered on the main thread.
        recordSubscription = Observable.fromCallable(() -> prepareRecording())
                                       .doOnComplete(() -> AudioRecorder.getInstance().startRecord())
                                       .flatMap(bol -> RxAmplitude.from(AudioRecorder.getInstance()))
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe((am) -> onRecordTick(am), (e) -> this.onRecordError(e));
    }

    /**
     * Wraps one status object in an array, the shape the status callback expects.
     */
    private void sendStatus(String satus, float progress, int peakPower) {
        JsonArray array = new JsonArray();
        JsonObject json = new JsonObject();
        json.addProperty("status", satus);
        json.addProperty("progress", progress);
        json.addProperty("peakPower", peakPower);
        array.add(json);

        respondWithResult(webView, callbackName, array);
    }

    private void onRecordError(Throwable e) {
        respondMessageError(webView, "录音错误", filePath);
    }

    private void sendStopResult(String status, String fileName, long duration) {
        JsonArray array = new JsonArray();
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("tempFilePath", fileName);
        json.addProperty("duration", duration);
        array.add(json);

        respondWithResult(webView, filePath, array);
    }

    /**
     * Clears the field after disposing, so a later onDestroy finds no live stream and does not
     * stop the recorder a second time.
     */
    public void stopRecording() {
        if (null != recordSubscription && !recordSubscription.isDisposed()) {
            recordSubscription.dispose();
            recordSubscription = null;
        }

        Observable.fromCallable(() -> stopAudioRecorder())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe((time) -> onRecordStopped(time), LogUtils::logException);
    }

    @Override
    public void handle(JsonArray data) {
        // Input with fewer than two callback ids is ignored without any reply.
        if (data.size() >= 2) {
            callbackName = data.get(0).getAsString();
            filePath = data.get(1).getAsString();
            // The context must be an Activity, otherwise the cast throws. If permission is denied,
            // only a tip is shown and no callback is answered.
            PermissionHelper.requestPermissions((Activity)context, 102, new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    beginRecording();
                }

                @Override
                public void onPermissionDenied(String[] permissions) {
                    PermissionHelper.showDeniedTips(context);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        
        // The recorder is stopped only while an amplitude stream is still live. After
        // stopRecording has run, nothing more happens here.
        if (null != recordSubscription && !recordSubscription.isDisposed()) {
            recordSubscription.dispose();
            recordSubscription = null;
            AudioRecorder.getInstance().stopRecord();
        }
    }

    @Override
    public String getName() {
        return "startRecord";
    }
}
