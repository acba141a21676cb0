/*
 * Records in back-to-back 60-second segments. A countdown timer with 200 ms ticks drives the
 * progress bar and onRecording; when it runs out, the current file is stopped and sent, the timer
 * restarted and a new recording begun. It prepares a mono AAC recorder writing MPEG-4, and each
 * stop path cancels the timer before the base teardown.
 */
package com.avoscloud.leanchatlib.view.liverecord;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;

import com.avoscloud.leanchatlib.helper.RestartCountDownTimer;
import com.avoscloud.leanchatlib.utils.LogUtils;

import java.io.IOException;

/**
 * 一个自定义录音面板
 *
 * 限制： 60S
 *
 */
public class LiveRecordPanel extends BaseLiveRecordPanel {
    /**
     * Segment length in milliseconds, also the denominator of the progress value.
     */
    private static final int EACH_RECORD_DURATION = 60 * 1000;
    private RecordCountDownTimer voiceCountTimer = new RecordCountDownTimer(EACH_RECORD_DURATION, 200);

    public LiveRecordPanel(Context context) {
        super(context);
    }

    public LiveRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void doRecordingWork() {
        // The timer starts before the recorder is prepared; if preparing fails, the base calls
        // stopAutoRecording, which cancels it.
        voiceCountTimer.start();
        super.doRecordingWork();
    }

    @Override
    protected void prepareRecorder() {
        // After a segment ends the recorder is stopped but not released, so it is reset and
        // configured again instead of replaced.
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
        // Each prepare names a new file through getOutputPath.
        recorder.setOutputFile(getOutputPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            LogUtils.e("录音准备失败", e);
            // Releasing and nulling tells the base doRecordingWork to cancel the attempt.
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void stopAndReleaseRecording() {
        voiceCountTimer.cancel();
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
        voiceCountTimer.cancel();
        super.stopRecording();
    }

    /**
     * 语音录制倒计时
     */
    private class RecordCountDownTimer extends RestartCountDownTimer {
        public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Sends the finished segment, then restarts the timer and the recording so a long
            // recording is cut into 60 s files.
            stopRecordingAndSendAudio();

            setMillisInFuture(EACH_RECORD_DURATION);
            this.start();

            startRecord();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed time is the segment length minus what remains, e.g. 60000 − 45000 = 15000
            // ms.
            long currDuration = EACH_RECORD_DURATION - millisUntilFinished;
            if (recordEventListener != null) {
                recordEventListener.onRecording(currDuration);
            }

            // The cast binds to millisUntilFinished only, so this is int arithmetic: 45000 ms left
            // gives 45000 × 100 / 60000 = 75 and progress 25.
            int progressVal = 100 - (int) millisUntilFinished * 100 / EACH_RECORD_DURATION;
            progressBar.setProgress(progressVal);
        }
    }
}
