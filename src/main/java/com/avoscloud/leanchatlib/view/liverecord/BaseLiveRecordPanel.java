/*
 * A voice-recording panel that inflates its own layout and toggles recording when the record area
 * is tapped. Starting a recording requests transient audio focus, updates the views, notifies
 * RecordEventListener and calls doRecordingWork. doRecordingWork relies on the prepareRecorder
 * hook to put a prepared MediaRecorder in the recorder field. While recording, a 200 ms poll turns
 * the recorder's peak amplitude into a level for the wave view and an EventBus event. Finishing,
 * discarding and losing audio focus all end in stopRecordingStateAndAnims, which resets the views,
 * releases focus and stops the poll, while LiveRecordPanelListener lets the host show or hide a
 * mask and handle closing.
 */
package com.avoscloud.leanchatlib.view.liverecord;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.view.CircularProgressBar;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BaseLiveRecordPanel extends LinearLayout {
    protected Context context;

    protected ImageView recordBtn;
    protected ImageView closeBtn;
    protected ImageView chooseSendPptBtn;
    protected VisualizerView soundWaveView;
    protected FrameLayout recordLayout;
    protected TextView tipsMsgView;

    protected CircularProgressBar progressBar;

    /**
     * Amplitude poll, created in doRecordingWork and disposed and nulled when recording stops, so
     * the next recording builds a fresh one.
     */
    private Disposable volumeSub;

    /**
     * Set just before recorder.start() and cleared in stopRecordingStateAndAnims; stopRecording
     * only calls recorder.stop() while it is true.
     */
    protected boolean isInRecording = false;
    /**
     * Wall-clock millis; finishRecord and stopAndSendRecord subtract it from endTime to reject
     * recordings shorter than one second.
     */
    protected long startTime;
    protected long endTime;
    private LiveRecordPanelListener liveRecordPanelListener;
    /**
     * Must be set through setSaveDirPath first; startRecord returns without doing anything while
     * it is null.
     */
    protected String outputDirPath = null;
    /**
     * Path of the current file, overwritten by every getOutputPath call.
     */
    protected String outputPath;
    protected MediaRecorder recorder;
    private AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    /**
     * Set when a tap starts recording; while it is true, stopRecordingStateAndAnims leaves the
     * mask up, so the paths that should hide the mask clear this flag before stopping.
     */
    protected boolean isAutoRecording;

    protected RecordEventListener recordEventListener;

    public int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    public BaseLiveRecordPanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseLiveRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public BaseLiveRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Runs on the main thread every 200 ms while recording. The level is 10·ln(peak): a peak of
     * 1000 gives (int)(10 × 6.91) = 69. A zero peak is skipped, which keeps log(0) out of the
     * level.
     */
    private void updateVolumeLevel(Long aLong) throws Exception {
        if (recorder != null) {
            int maxAmplitude = recorder.getMaxAmplitude();
            if (maxAmplitude != 0) {
                int voicePower = (int) (10 * Math.log(maxAmplitude));
                EventBus.getDefault().post(new RecordingVoiceLvlEvent(voicePower));
                soundWaveView.receive(voicePower);
            }
        }
    }

    /**
     * Permanent and transient focus loss both stop the recording and ask whether to send or
     * discard it; other focus changes are ignored.
     */
    private void handleAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            promptWhenNeedStopRecording();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            promptWhenNeedStopRecording();
        }
    }

    /**
     * The first tap marks the recording as tap-started, asks the host for a mask of this panel's
     * measured height and starts recording; a tap while recording finishes and sends it.
     */
    private void onRecordButtonClick(View view) {
        if (!isInRecording) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setImageResource(R.drawable.delete_icon);
            isAutoRecording = true;
            if (liveRecordPanelListener != null) {
                liveRecordPanelListener.showMask(getMeasuredHeight());
            }
            tipsMsgView.setText(R.string.send_record_tips_txt);
            startRecord();
        } else {
            finishRecord();
        }
    }

    /**
     * While recording, this builds a confirm dialog whose confirm button discards the recording;
     * otherwise it only tells the host the panel was closed.
     */
    private void onCloseButtonClick(View view) {
        if (isInRecording) {
            final NormalDialog dialog = DialogUtils
                    .getTwoBtnsDialog(context,
                            context.getResources().getString(R.string.confirm_del_cur_recording),
                            context.getResources().getString(R.string.cancel_txt),
                            context.getResources().getString(R.string.common_sure));
            dialog.setOnBtnClickL(dialog::dismiss, () -> confirmDiscardRecording(dialog));
        } else {
            if (liveRecordPanelListener != null) {
                liveRecordPanelListener.onClosed();
            }
        }
    }

    /**
     * Views must be bound before listeners are attached to them; the focus listener only needs the
     * context.
     */
    private void init() {
        initView();
        initListeners();
        initAudioFocusListener();
    }

    private void initAudioFocusListener() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        onAudioFocusChangeListener = focusChange -> handleAudioFocusChange(focusChange);
    }

    private void initListeners() {
        recordLayout.setOnClickListener(view -> onRecordButtonClick(view));
        closeBtn.setOnClickListener(view -> onCloseButtonClick(view));
        chooseSendPptBtn.setOnClickListener(view -> onChooseSendPptClick(view));
    }

    /**
     * Binds the child views of live_voice_record_view and resets the tips text and the progress
     * bar, which runs from 0 to 100.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_voice_record_view, this);
        recordLayout = (FrameLayout) findViewById(R.id.record_layout);
        tipsMsgView = (TextView) findViewById(R.id.live_voice_tips_msg_txt);
        tipsMsgView.setText(R.string.start_record_tips_txt);
        recordBtn = (ImageView) findViewById(R.id.voice_record_btn);
        progressBar = (CircularProgressBar) findViewById(R.id.live_voice_pb);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        soundWaveView = (VisualizerView) findViewById(R.id.sound_wave_view);
        soundWaveView.init();
        closeBtn = (ImageView) findViewById(R.id.close_voice_record);
        chooseSendPptBtn = (ImageView) findViewById(R.id.choose_send_ppt_btn);
    }

    private void onChooseSendPptClick(View view) {
        if (liveRecordPanelListener != null) {
            liveRecordPanelListener.openChooseSendPPT(view);
        }
    }

    /**
     * isAutoRecording is cleared before stopRecording so the mask gets hidden there; the file is
     * then deleted and the host told the panel closed.
     */
    private void confirmDiscardRecording(NormalDialog dialog) {
        isAutoRecording = false;
        dialog.dismiss();
        if (recordEventListener != null) {
            recordEventListener.onCancelRecord();
        }

        stopRecording();
        removeFile();
        recordBtn.setVisibility(View.VISIBLE);
        soundWaveView.setVisibility(View.GONE);
        closeBtn.setVisibility(View.INVISIBLE);
        if (liveRecordPanelListener != null) {
            liveRecordPanelListener.onClosed();
        }
    }

    /**
     * Cancel button of the focus-loss dialog: the recorder is already stopped, so this only
     * deletes the file and hides the mask, which stayed up because isAutoRecording was still true.
     */
    private void discardPendingRecording(NormalDialog dialog) {
        dialog.dismiss();
        removeFile();
        if (liveRecordPanelListener != null) {
            liveRecordPanelListener.hideMask();
        }
    }

    /**
     * Send button: hands over the stopped file with 0 seconds instead of a measured length.
     */
    private void sendPendingRecording(NormalDialog dialog) {
        dialog.dismiss();
        finishCurrentAudio(0);
        if (liveRecordPanelListener != null) {
            liveRecordPanelListener.hideMask();
        }
    }

    /**
     * Recording is stopped before asking. The dialog ignores outside touches and back, so one of
     * its two buttons must be chosen; if building it throws, the error is only logged and the
     * recording stays stopped.
     */
    private void promptWhenNeedStopRecording() {
        if (isInRecording) {
            stopRecording();
            try {
                NormalDialog dialog = DialogUtils
                        .getTwoBtnsDialog(context, getContext().getString(R.string.recording_stop_or_send_tips),
                                getContext().getString(R.string.cancel),
                                getContext().getString(R.string.confirm));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnBtnClickL(() -> discardPendingRecording(dialog), () -> sendPendingRecording(dialog));
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Deletes the current file if a path was ever generated; a file that no longer exists is
     * ignored.
     */
    private void removeFile() {
        if (outputPath == null) {
            return;
        }
        File file = new File(outputPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Shared teardown for every stop path: posts a RecordingVoiceLvlEvent built with true,
     * releases audio focus, hides the mask only for recordings not started by a tap, and restores
     * the idle views, wave level, progress and tips.
     */
    private void stopRecordingStateAndAnims() {
        EventBus.getDefault().post(new RecordingVoiceLvlEvent(true));
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (!isAutoRecording && liveRecordPanelListener != null) {
            liveRecordPanelListener.hideMask();
        }
        isInRecording = false;
        soundWaveView.setVisibility(View.GONE);
        recordBtn.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.INVISIBLE);
        soundWaveView.receive(0);
        progressBar.setProgress(0);
        if (volumeSub != null && !volumeSub.isDisposed()) {
            volumeSub.dispose();
            volumeSub = null;
        }
        tipsMsgView.setText(R.string.start_record_tips_txt);
    }

    /**
     * prepareRecorder must leave a prepared recorder in the field, because the base hook does
     * nothing before start() is called. A subclass that fails to prepare leaves it null, and the
     * recording is cancelled.
     */
    public void doRecordingWork() {
        prepareRecorder();
        if (recorder == null) {
            stopAutoRecording();
            return;
        }
        isInRecording = true;
        recorder.start();

        // The poll first fires after 100 ms, then every 200 ms on the main thread, and its errors
        // are swallowed; the null check stops a second start from stacking another poll.
        if (volumeSub == null) {
            volumeSub = Observable.interval(100, 200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            aLong -> updateVolumeLevel(aLong),
                            throwable -> {
                            });
        }
    }

    protected void prepareRecorder() {
    }

    /**
     * Hands the file and its length in seconds to the listener; LiveRecordPanelEx overrides it to
     * report a different path.
     */
    protected void finishCurrentAudio(int second) {
        if (recordEventListener != null) {
            recordEventListener.onFinishedRecord(outputPath, second);
        }
    }

    protected void finishRecord() {
        endTime = System.currentTimeMillis();
        // Integer division makes the threshold one full second: at 999 ms it gives 0, so only a
        // toast is shown and recording goes on; 2600 ms passes and is reported, rounded, as 3
        // seconds.
        if ((endTime - startTime) / 1000 >= 1) {
            isAutoRecording = false;
            if (recorder != null) {
                stopRecording();
                // Released and nulled so the next start builds a new recorder through
                // prepareRecorder.
                recorder.release();
                recorder = null;

                if (recordEventListener != null) {
                    finishCurrentAudio(Math.round((endTime - startTime) * 1.f / 1000));
                }
            }
        } else {
            ToastUtils.showToast(context, context.getString(R.string.chat_record_button_pleaseSayMore));
        }
    }

    protected String getOutputPath() {
        // 可以自己定义
        outputPath = outputDirPath + File.separator + "record_" + System.currentTimeMillis();
        return outputPath;
    }

    /**
     * Only switches to the dark background; passing false leaves the current one.
     */
    public void setDarkMode(boolean value) {
        if (value) {
            setBackgroundColor(getResources().getColor(R.color.chat_live_room_dark_bg));
        }
    }

    public void setLiveRecordPanelListener(LiveRecordPanelListener liveRecordPanelListener) {
        this.liveRecordPanelListener = liveRecordPanelListener;
    }

    public void setRecordEventListener(RecordEventListener recordEventListener) {
        this.recordEventListener = recordEventListener;
    }

    public void setSaveDirPath(String dirPath) {
        outputDirPath = dirPath;
    }

    public void showChooseSendPptBtn(boolean isShow) {
        chooseSendPptBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void startRecord() {
        if (outputDirPath == null) {
            return;
        }
        // Taken before the recorder is prepared, so the measured length includes preparation time.
        startTime = System.currentTimeMillis();

        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.USE_DEFAULT_STREAM_TYPE,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        closeBtn.setVisibility(View.VISIBLE);
        recordBtn.setVisibility(View.GONE);
        soundWaveView.setVisibility(View.VISIBLE);
        soundWaveView.init();
        if (recordEventListener != null) {
            recordEventListener.onStartRecord();
        }
        doRecordingWork();
    }

    /**
     * stop() is only called on a recorder that was started; release, nulling and the UI teardown
     * happen in every case.
     */
    public void stopAndReleaseRecording() {
        isAutoRecording = false;
        if (recorder != null) {
            if (isInRecording) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }
        stopRecordingStateAndAnims();
    }

    /**
     * Same one-second check as finishRecord, but reports 0 seconds and returns whether the file
     * was handed over; false means too short or no recorder.
     */
    public boolean stopAndSendRecord() {
        endTime = System.currentTimeMillis();
        if ((endTime - startTime) / 1000 >= 1) {
            isAutoRecording = false;
            if (recorder != null) {
                stopRecording();
                recorder.release();
                recorder = null;
                if (recordEventListener != null) {
                    recordEventListener.onFinishedRecord(outputPath, 0);
                }
                return true;
            }
        } else {
            ToastUtils.showToast(context, context.getString(R.string.chat_record_button_pleaseSayMore));
        }
        return false;
    }

    /**
     * The listener hears of the cancel before the recorder is released.
     */
    public void stopAutoRecording() {
        if (recordEventListener != null) {
            recordEventListener.onCancelRecord();
        }
        stopAndReleaseRecording();
    }

    /**
     * Sleeps 200 ms on the calling thread before stopping. Info and error listeners are detached
     * so no callback arrives during stop; if stop() throws, the recorder is reset rather than
     * released, and the UI teardown runs either way.
     */
    protected synchronized void stopRecording() {
        try {
            Thread.sleep(200);
            if (isInRecording) {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.stop();
            }
        } catch (Exception e) {
            recorder.reset();
            LogUtils.e("recorder stop error,", e);
        }
        stopRecordingStateAndAnims();
    }

    /**
     * Stops without releasing the recorder and reports outputPath with 0 seconds; LiveRecordPanel
     * calls it when a 60 s segment ends.
     */
    protected void stopRecordingAndSendAudio() {
        stopRecording();
        if (recordEventListener != null) {
            recordEventListener.onFinishedRecord(outputPath, 0);
        }
    }

    /**
     * Host callbacks for the mask behind the panel, closing it, and the PPT button.
     */
    public interface LiveRecordPanelListener {
        void showMask(int height);

        void hideMask();

        void onClosed();

        void openChooseSendPPT(View view);
    }

    /**
     * onRecording receives elapsed milliseconds from the subclasses' timers.
     */
    public interface RecordEventListener {
        void onStartRecord();

        void onRecording(long duration);

        void onCancelRecord();

        void onFinishedRecord(String audioPath, int secs);
    }
}
