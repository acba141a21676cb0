/*
 * All timer state lives in the one running service. startTimer sends an intent, onStartCommand
 * checks the option, and startCountDown replaces any earlier timer, so a second start resets the
 * countdown instead of stacking a second one. Screens can read getTimerOption and getRemainingText
 * between ticks through the static instance.
 */
package la.xinghui.hailuo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import la.xinghui.hailuo.entity.event.CountdownTimerEvent;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.media.RtcAudioPlayService;

/**
 * Sleep timer for audio playback. Options 1 to 4 run 20, 30, 60 or 90 minutes; every second a
 * CountdownTimerEvent carries the remaining time, and at the end playback is paused, a shutdown
 * CountdownTimerEvent is posted and the service stops. Stopping the service cancels the timer.
 */
public class CountDownTimerService extends Service {
    private static final String EXTRA_TIMER_OPTION = "TIMER_OPTION";
    /**
     * Indexed by option; slot 0 is a placeholder so option n maps to OPTION_MINUTES[n], and the
     * array length bounds the valid options to 1 through 4.
     */
    private static final int[] OPTION_MINUTES = {0, 20, 30, 60, 90};

    private static CountDownTimerService instance;

    private CountDownTimer timer;
    private int timerOption;
    private long remainingMillis;

    /**
     * The running timer service, or null when no timer runs.
     */
    public static CountDownTimerService getInstance() {
        return instance;
    }

    /**
     * Starts (or restarts) the timer with option 1 to 4.
     */
    public static void startTimer(Context context, int option) {
        Intent intent = new Intent(context, CountDownTimerService.class);
        intent.putExtra(EXTRA_TIMER_OPTION, option);
        context.startService(intent);
    }

    public int getTimerOption() {
        return timerOption;
    }

    /**
     * The remaining time as "mm:ss".
     */
    public String getRemainingText() {
        // Rounds up to whole seconds; for example, 59001 ms gives (59001 + 999) / 1000 = 60 and
        // shows "01:00", and 0 ms shows "00:00".
        long seconds = (remainingMillis + 999) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int option = intent == null ? 0 : intent.getIntExtra(EXTRA_TIMER_OPTION, 0);
        // A missing intent or an option outside 1 to 4, such as 0 or 5, stops the service without
        // starting a timer; a timer already running is then cancelled in onDestroy.
        if (option <= 0 || option >= OPTION_MINUTES.length) {
            stopSelf();
            return START_NOT_STICKY;
        }
        startCountDown(option);
        return START_NOT_STICKY;
    }

    private void startCountDown(int option) {
        // Cancelling first keeps a restart with a new option from leaving the old timer ticking
        // and later firing onTimeUp.
        cancelTimer();
        timerOption = option;
        // The 1000L makes the last multiplication long; option 4 gives 90 × 60 × 1000 = 5,400,000
        // ms.
        remainingMillis = OPTION_MINUTES[option] * 60 * 1000L;
        timer = new CountDownTimer(remainingMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                EventBus.getDefault().post(new CountdownTimerEvent(getRemainingText()));
            }

            @Override
            public void onFinish() {
                remainingMillis = 0;
                onTimeUp();
            }
        };
        timer.start();
    }

    private void onTimeUp() {
        if (PlayService.getInstance() != null) {
            PlayService.sendPause(this);
        }
        if (RtcAudioPlayService.getInstance() != null) {
            RtcAudioPlayService.sendPause(this);
        }
        // Reset before the shutdown event is posted, so listeners that read getTimerOption then
        // see no active timer.
        timerOption = 0;
        EventBus.getDefault().post(new CountdownTimerEvent(true));
        stopSelf();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelTimer();
        timerOption = 0;
        // Cleared only while it still refers to this service, so a different instance set later is
        // left in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
