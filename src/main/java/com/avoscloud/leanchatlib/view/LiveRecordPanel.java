/*
 * A voice-recording panel that records microphone audio to files in a directory set by the caller.
 * Tapping the panel starts a recording and tapping again finishes it; finished files go to
 * RecordEventListener.onFinishedRecord, and mask, close and slide-choice events go to
 * LiveRecordPanelListener. A 60-second countdown drives the progress bar and, when it runs out,
 * sends the current segment and starts a new file. An incoming or outgoing call, or loss of audio
 * focus, stops recording and asks the user whether to send or discard. A polling subscription
 * turns the recorder's amplitude into decibel-like levels for the wave view and the event bus.
 */
package com.avoscloud.leanchatlib.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;
import com.avoscloud.leanchatlib.helper.RestartCountDownTimer;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.flyco.dialog.widget.NormalDialog;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LiveRecordPanel extends LinearLayout {
  private FrameLayout recordLayout;
  private TextView tipsMsgView;
  private ImageView recordBtn;
  private CircularProgressBar progressBar;
  private RecordEventListener recordEventListener;
  /**
   * startRecord does nothing while this is null, so it must be set before the first tap.
   */
  private String outputDirPath = null;
  /**
   * Rewritten by getOutputPath each time the recorder is prepared; it is the path sent to
   * listeners and deleted by removeFile.
   */
  private String outputPath;
  private MediaRecorder recorder;
  /**
   * Set true just before recorder.start and cleared in stopRecordingStateAndAnims; it decides
   * whether recorder.stop is called.
   */
  private boolean isInRecording = false;
  private VisualizerView soundWaveView;

  public void setSaveDirPath(String saveDirPath) {
    this.outputDirPath = saveDirPath;
  }

  public void setRecordEventListener(RecordEventListener eventListener) {
    this.recordEventListener = eventListener;
  }

  private long startTime;
  private long endTime;
  private static final int EACH_RECORD_DURATION = 60 * 1000; //每段录制的时长，超过了就发送当前段并重新开始录制
  /**
   * Ticks every 200 ms to advance the progress bar over one 60-second segment.
   */
  private RecordCountDownTimer voiceCountTimer = new RecordCountDownTimer(EACH_RECORD_DURATION, 200);

  private Disposable volumeSub;
  /**
   * While true, stopRecordingStateAndAnims leaves the mask shown; a tap to start sets it, and
   * finishing, discarding or stopping clears it.
   */
  private boolean isAutoRecording;

  public LiveRecordPanel(Context context) {
    super(context);
    this.context = context;
    init();
  }

  private Context context;

  public LiveRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    init();
  }

  public LiveRecordPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    init();
  }

  private TelephonyManager tm;
  private PhoneStateListener phoneStateListener;

  private void init() {
    initView();
    initListeners();
    tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // A ringing or answered call stops the recording in progress and asks the user what to do with
    // it.
    phoneStateListener = new PhoneStateListener() {
      @Override
      public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
          case TelephonyManager.CALL_STATE_RINGING: //来电
            promptWhenNeedStopRecording();
            break;
          case TelephonyManager.CALL_STATE_OFFHOOK: //去电
            // 接通
            promptWhenNeedStopRecording();
            break;
          default:
            break;
        }
      }
    };
    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    initAudioFocusListener();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers again when attached, matching the unregistration on detach.
    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
  }

  @Override
  protected void onDetachedFromWindow() {
    tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    super.onDetachedFromWindow();
  }

  private AudioManager audioManager;
  AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

  private void initAudioFocusListener() {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Only a permanent loss of focus stops recording; transient losses are ignored.
    onAudioFocusChangeListener = focusChange -> {
      switch (focusChange) {
        case AudioManager.AUDIOFOCUS_LOSS: {
          promptWhenNeedStopRecording();
          break;
        }
        default:
          break;
      }
    };

  }

  private ImageView chooseSendPptBtn;

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.live_voice_record_view, this);
    recordLayout = findViewById(R.id.record_layout);
    tipsMsgView = findViewById(R.id.live_voice_tips_msg_txt);
    tipsMsgView.setText(R.string.start_record_tips_txt);
    recordBtn = findViewById(R.id.voice_record_btn);
    progressBar = findViewById(R.id.live_voice_pb);
    progressBar.setMax(100);
    progressBar.setProgress(0);
    soundWaveView = findViewById(R.id.sound_wave_view);
    soundWaveView.init();

    closeBtn = findViewById(R.id.close_voice_record);
    chooseSendPptBtn = findViewById(R.id.choose_send_ppt_btn);
  }

  public void showChooseSendPptBtn(boolean isShow) {
    chooseSendPptBtn.setVisibility(isShow ? VISIBLE : GONE);
  }
  private ImageView closeBtn;

  private void initListeners() {
    // One tap area toggles: when idle it shows the close button, raises the mask and starts
    // recording; when recording it finishes and sends.
    recordLayout.setOnClickListener(v -> {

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
    });

    closeBtn.setOnClickListener(v -> {
      if (isInRecording) {
        // Closing during a recording asks for confirmation; when idle it only reports onClosed.
        final NormalDialog twoBtnsDialog =
                DialogUtils.getTwoBtnsDialog(context, context.getResources().getString(R.string.confirm_del_cur_recording), context.getResources().getString(R.string.cancel_txt), context.getResources().getString(R.string.common_sure));
        // The first button only dismisses; the second cancels the timer, stops, deletes the
        // current file and restores the idle view.
        twoBtnsDialog.setOnBtnClickL(() -> twoBtnsDialog.dismiss(), () -> {
          isAutoRecording = false;
          twoBtnsDialog.dismiss();
          voiceCountTimer.cancel();
          stopRecording();
          removeFile();
          recordBtn.setVisibility(View.VISIBLE);
          soundWaveView.setVisibility(View.GONE);
          closeBtn.setVisibility(View.INVISIBLE);
          if (liveRecordPanelListener != null) liveRecordPanelListener.onClosed();
        });
      } else {
        if (liveRecordPanelListener != null) liveRecordPanelListener.onClosed();
      }
    });

    chooseSendPptBtn.setOnClickListener(view -> {
      if (liveRecordPanelListener != null)
        liveRecordPanelListener.openChooseSendPPT(view);
    });
  }

  public int getColor(int colorId) {
    return getContext().getResources().getColor(colorId);
  }

  private void startRecord() {
    // Without a directory the tap changes the tips text and mask but no recording starts.
    if (null != this.outputDirPath) {
      // Start time used by the one-second minimum check when finishing.
      startTime = System.currentTimeMillis();
      // Requests transient focus; stopRecordingStateAndAnims gives it up.
      audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.USE_DEFAULT_STREAM_TYPE, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      closeBtn.setVisibility(View.VISIBLE);
      recordBtn.setVisibility(GONE);
      soundWaveView.setVisibility(View.VISIBLE);
      soundWaveView.init();
      if (null != recordEventListener) {
        recordEventListener.onStartRecord();
      }
      doRecordingWork();
    }
  }

  /**
   * Stops and releases the recorder without sending anything to RecordEventListener.
   */
  public void stopAutoRecording() {
    stopAndReleaseRecording();
  }

  private String getOutputPath() {
    // Names the file by the current time in milliseconds, with no extension, for example the
    // directory plus "/record_" plus the millisecond timestamp.
    outputPath = this.outputDirPath + File.separator + "record_" + System.currentTimeMillis();
    return outputPath;
  }

  private void removeFile() {
    if (null != outputPath) {
      File file = new File(outputPath);
      if (file.exists()) {
        file.delete();
      }
    }
  }

  private void finishRecord() {
    endTime = System.currentTimeMillis();
    long recordingTime = endTime - startTime;
    // Integer division means anything under 1000 ms counts as too short: 999 ms gives 0 and only
    // shows a toast, with recording left running.
    if (recordingTime / 1000 < 1) {
      ToastUtils.showToast(context, context.getString(R.string.chat_record_button_pleaseSayMore));
    } else {
      isAutoRecording = false;

      // Only a live recorder is stopped, released and reported; the duration is passed as 0.
      if (null != recorder) {
        stopRecording();
        recorder.release();
        recorder = null;
        if (null != recordEventListener) {
          recordEventListener.onFinishedRecord(outputPath, 0);
        }
      }
    }
  }

  /**
   * Same steps as finishRecord, but returns true only when a recorder existed and its file was
   * reported.
   */
  public boolean stopAndSendRecord() {
    boolean isSuccess = false;
    endTime = System.currentTimeMillis();
    long recordingTime = endTime - startTime;
    if (recordingTime / 1000 < 1) {
      ToastUtils.showToast(context, context.getString(R.string.chat_record_button_pleaseSayMore));
    } else {
      isAutoRecording = false;

      if (null != recorder) {
        stopRecording();
        recorder.release();
        recorder = null;
        if (null != recordEventListener) {
          recordEventListener.onFinishedRecord(outputPath, 0);
        }
        isSuccess = true;
      }
    }

    return isSuccess;
  }

  /**
   * Leaves the recorder unreleased so the next prepareRecorder can reset and reuse it for the next
   * segment.
   */
  private void stopRecordingAndSendAudio() {
    stopRecording();
    if (null != recordEventListener) {
      recordEventListener.onFinishedRecord(outputPath, 0);
    }
  }

  /**
   * The timer is cancelled first. The 200 ms sleep blocks the calling thread. stopRecordingStateAndAnims
   * runs even if stopping throws.
   */
  private synchronized void stopRecording() {
    // Cancelling first keeps a tick or finish from firing while the recorder is being stopped.
    voiceCountTimer.cancel();
    try {
      Thread.sleep(200);
      // recorder.stop runs only while a recording is active; any exception it throws is swallowed.
      if (isInRecording) {
        recorder.stop();
      }
    } catch (Exception e) {
    } finally {
      stopRecordingStateAndAnims();
    }
  }

  private void stopRecordingStateAndAnims() {
    audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    // During a tap-started recording the mask stays up so the view stays covered across segments.
    if (!isAutoRecording) {
      if (liveRecordPanelListener != null) liveRecordPanelListener.hideMask();
    }
    isInRecording = false;
    soundWaveView.setVisibility(View.GONE);
    recordBtn.setVisibility(VISIBLE);
    closeBtn.setVisibility(View.INVISIBLE);
    soundWaveView.receive(0);
    progressBar.setProgress(0);
    // Disposing and nulling lets doRecordingWork subscribe again on the next start.
    if (volumeSub != null && !volumeSub.isDisposed()) {
      volumeSub.dispose();
      volumeSub = null;
    }
    tipsMsgView.setText(R.string.start_record_tips_txt);
  }

  private void stopAndReleaseRecording() {
    voiceCountTimer.cancel();
    isAutoRecording = false;
    if (null != recorder) {
      // Stopping is skipped when no recording is active, but the recorder is always released when
      // present.
      if (isInRecording) {
        recorder.stop();
      }
      recorder.release();
      recorder = null;
    }

    stopRecordingStateAndAnims();
  }

  private void doRecordingWork() {
    // The timer starts before preparing, so a failed prepare must cancel it again below.
    voiceCountTimer.start();
    prepareRecorder();
    // prepareRecorder leaves recorder null when prepare threw, so the panel returns to its idle
    // state.
    if (null == recorder) {
      voiceCountTimer.cancel();
      isAutoRecording = false;
      stopRecordingStateAndAnims();
      return;
    }
    isInRecording = true;
    recorder.start();
    // Only one polling subscription exists at a time, even across segments.
    if (null == volumeSub) {
      // Polls 100 ms after start and then every 200 ms, delivering on the main thread where the
      // views are touched.
      volumeSub = Observable.interval(100, 200, TimeUnit.MILLISECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                  if (null != recorder) {
                    // Maximum amplitude since the previous call; 0 is skipped, which also avoids
                    // taking the log of zero.
                    int volume = recorder.getMaxAmplitude();//获取声压
                    if (volume != 0) {
                      // Ten times the natural log: an amplitude of 1000 gives 10 × 6.9 = 69.
                      int dbs = (int) (10 * Math.log(volume));
                      EventBus.getDefault().post(new RecordingVoiceLvlEvent(dbs));
                      soundWaveView.receive(dbs);//设置波形图
                    }
                  }
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  // On error the field is cleared so the next recording subscribes again.
                  volumeSub = null;
                }
              });
    }
  }

  private LiveRecordPanelListener liveRecordPanelListener;
  public void setLiveRecordPanelListener(LiveRecordPanelListener liveRecordPanelListener) {
    this.liveRecordPanelListener = liveRecordPanelListener;
  }

  private void prepareRecorder() {
    // An existing recorder is reset and reconfigured rather than created again.
    if (null == recorder) {
      recorder = new MediaRecorder();
    } else {
      recorder.reset();
    }

    // Mono AAC in an MPEG-4 container at 11025 Hz and 32 kbit/s; the source must be set before the
    // format and the format before the encoder.
    recorder.setAudioChannels(1);
    recorder.setAudioEncodingBitRate(32000);
    recorder.setAudioSamplingRate(11025);
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    recorder.setOutputFile(getOutputPath());
    try {
      recorder.prepare();
    } catch (IOException e) {
      recorder.release();
      recorder = null;
    }
  }

  private class RecordCountDownTimer extends RestartCountDownTimer {
    public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Elapsed share of the segment as a percentage: with 30000 ms left, 100 − 30000 × 100 /
      // 60000 = 50.
      int timeProgress = 100 - (int) millisUntilFinished * 100 / EACH_RECORD_DURATION;
      progressBar.setProgress(timeProgress);
    }

    @Override
    public void onFinish() {
      // At the end of a segment the current file is sent, then the timer is restarted and
      // startRecord opens a new file while the mask stays shown.
      stopRecordingAndSendAudio();
      this.setMillisInFuture(EACH_RECORD_DURATION);
      this.start();
      startRecord();
    }
  }


  /**
   * Does nothing when idle; otherwise stops at once and then lets the user choose.
   */
  private void promptWhenNeedStopRecording() {
    if (isInRecording) {
      stopRecording();
      final NormalDialog twoBtnsDialog =
              DialogUtils.getTwoBtnsDialog(context, getContext().getString(R.string.recording_stop_or_send_tips), getContext().getString(R.string.cancel), getContext().getString(R.string.confirm));
      // Touching outside cannot dismiss it, so one of the two buttons must be chosen.
      twoBtnsDialog.setCanceledOnTouchOutside(false);
      twoBtnsDialog.setOnBtnClickL(
              () -> {
                twoBtnsDialog.dismiss();
                removeFile();
                if (liveRecordPanelListener != null) liveRecordPanelListener.hideMask();
              },
              () -> {
                twoBtnsDialog.dismiss();
                if (null != recordEventListener) {
                  recordEventListener.onFinishedRecord(outputPath, 0);
                }
                if (liveRecordPanelListener != null) liveRecordPanelListener.hideMask();
              });
    }
  }

  /**
   * Receives the start of each recording and each finished file path.
   */
  public static interface RecordEventListener {
    void onStartRecord();

    void onFinishedRecord(String audioPath, int secs);
  }

  /**
   * Host callbacks for closing the panel, the slide-choice button and showing or hiding a mask of
   * the panel's height.
   */
  public interface LiveRecordPanelListener {
    void onClosed();
    void openChooseSendPPT(View view);
    void showMask(int height);
    void hideMask();
  }
}
