/*
 * Records one continuous session split into files by size instead of stopping. The recorder is
 * capped at 190464 bytes, and when Android reports the cap is near it is given a fresh file on API
 * 26 and up. When the next file starts, the previous one is reported with its measured length, and
 * the timer, start time and recordingPath move to the new file. An RxJava interval reports elapsed
 * time every 200 ms and fills the bar against 60 seconds; recordingPath, not outputPath, names the
 * file being written, because getOutputPath moves outputPath ahead once the next file is queued.
 */
package com.avoscloud.leanchatlib.view.liverecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;

import com.avoscloud.leanchatlib.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 一个自定义录音面板
 *
 * 限制： 60S
 *
 */
public class LiveRecordPanelEx extends BaseLiveRecordPanel {
    private static final int TIMER_INTERVAL_DUR = 200;
    private Disposable timerDisposable;

    public LiveRecordPanelEx(Context context) {
        super(context);
    }

    public LiveRecordPanelEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveRecordPanelEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Disposes the interval only if one is live, and always clears the progress bar.
     */
    private void cancleTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        progressBar.setProgress(0);
    }

    private Disposable createTimerDisposable() {
        // Ticks start at once with 0 and repeat every 200 ms, handled on the main thread; errors
        // are ignored.
        return Observable.interval(0, TIMER_INTERVAL_DUR, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onTimerTick, throwable -> {
                });
    }

    /**
     * previousPath keeps the file being closed while outputPath already names the queued next one;
     * recordingPath is the file currently written.
     */
    private String previousPath;
    private String recordingPath;

    private void hanlePreviousAudio() {
        if (recordEventListener != null) {
            // endTime minus startTime rounded to seconds: 29600 ms reports 30.
            int duration = Math.round((endTime - startTime) * 1.f / 1000);
            recordEventListener.onFinishedRecord(previousPath, duration);
        }
    }

    private void onTimerTick(Long aLong) throws Exception {
        if (recordEventListener != null) {
            recordEventListener.onRecording(aLong * TIMER_INTERVAL_DUR);
        }
        // Tick count × 200 ms as a share of 60 s: tick 150 is 30000 ms, giving progress 50.
        int progressVal = Math.round(aLong * TIMER_INTERVAL_DUR * 100.f / 60000);
        progressBar.setProgress(progressVal);
    }

    private void startTimer() {
        cancleTimer();
        timerDisposable = createTimerDisposable();
    }

    private void onRecorderInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING) {
            try {
                previousPath = outputPath;
                // Below API 26 no next file is set and getOutputPath is not called, so only
                // previousPath changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.recorder.setNextOutputFile(new File(getOutputPath()));
                }
            } catch (IOException e) {
                LogUtils.e("单条语音录音失败", e);
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_NEXT_OUTPUT_FILE_STARTED) {
            // The bar shows full, the closed file is reported, then the new segment's timer, path
            // and start time are set before the bar is cleared.
            progressBar.setProgress(100);
            endTime = System.currentTimeMillis();
            hanlePreviousAudio();

            if (recordEventListener != null) {
                recordEventListener.onStartRecord();
            }
            startTimer();

            recordingPath = outputPath;
            startTime = System.currentTimeMillis();

            progressBar.setProgress(0);
        }
    }

    @Override
    public void doRecordingWork() {
        super.doRecordingWork();
        // prepareRecorder has just named the first file through getOutputPath.
        recordingPath = outputPath;
    }

    @Override
    protected void finishCurrentAudio(int second) {
        if (recordEventListener != null) {
            recordEventListener.onFinishedRecord(recordingPath, second);
        }
    }

    @Override
    protected void prepareRecorder() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            recorder.reset();
        }
        recorder.setAudioChannels(1);
        recorder.setAudioEncodingBitRate(24000);
        recorder.setAudioSamplingRate(24000);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(getOutputPath());
        // Size cap in bytes; nearing it triggers the file switch in onRecorderInfo.
        recorder.setMaxFileSize(190464L);

        recorder.setOnInfoListener((mr, what, extra) -> {
            onRecorderInfo(mr, what, extra);
        });

        try {
            recorder.prepare();
            // The timer starts only after a successful prepare; startTimer cancels any earlier
            // interval first.
            startTimer();
        } catch (IOException e) {
            LogUtils.e("录音准备失败", e);
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void stopAndReleaseRecording() {
        cancleTimer();
        super.stopAndReleaseRecording();
    }

    @Override
    public void stopAutoRecording() {
        if (recordEventListener != null) {
            recordEventListener.onCancelRecord();
        }
        stopAndReleaseRecording();
    }

    @Override
    protected synchronized void stopRecording() {
        // Cancelling also clears the progress bar before the base stop runs.
        cancleTimer();
        super.stopRecording();
    }
}
