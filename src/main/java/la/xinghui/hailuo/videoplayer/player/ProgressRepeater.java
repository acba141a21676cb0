package la.xinghui.hailuo.videoplayer.player;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.Nullable;

/**
 * Abstraction on executing a repeated action based on a provided polling
 * interval
 *
 */
public class ProgressRepeater {
    /**
     * volatile because stop() may be called from a different thread than the one the ticks run on.
     */
    protected volatile boolean running = false;

    /**
     * The default of 33 ms gives about 30 ticks per second.
     */
    protected int intervalMs = 33;

    protected Handler handler;

    protected boolean useThread = false;

    protected HandlerThread repeatThread;

    protected OnTickListener tickListener;

    protected RepeatTask repeatTask = new RepeatTask();

    public ProgressRepeater() {
        this(true);
    }

    /**
     * true binds new Handler() to the calling thread's Looper; false uses a HandlerThread made in
     * start().
     */
    public ProgressRepeater(boolean useMainHandler) {
        if (useMainHandler) {
            this.handler = new Handler();
        } else {
            this.useThread = true;
        }
    }

    /**
     * Sets the optional {@link OnTickListener} to receive periodic tick calls
     * which can be triggered on the main thread (if using a {@link Handler}) or
     * on a background thread
     *
     * @param tickListener
     */
    public void setTickListener(@Nullable OnTickListener tickListener) {
        this.tickListener = tickListener;
    }

    /**
     * Set the tick (or repeat) interval in milliseconds before the Repeater
     * executes the task
     *
     * @param intervalMs
     *            The internal tick interval in milliseconds
     */
    public void setIntervalMs(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void start() {
        if (!running) {
            running = true;

            if (useThread) {
                repeatThread = new HandlerThread("ExoMedia_Repeater_HandlerThread");
                repeatThread.start();
                handler = new Handler(repeatThread.getLooper());
            }

            repeatTask.schedule();
        }
    }

    /**
     * In thread mode, pending ticks are dropped. Otherwise one already-posted tick still runs but
     * does not reschedule.
     */
    public void stop() {
        if (repeatThread != null) {
            repeatThread.quit();
        }

        running = false;
    }

    protected class RepeatTask implements Runnable {
        public void schedule() {
            handler.postDelayed(repeatTask, intervalMs);
        }

        /**
         * Rescheduled after onTick returns, so a 33 ms interval with a 5 ms tick gives about 38 ms
         * per cycle.
         */
        @Override
        public void run() {
            if (tickListener != null) {
                tickListener.onTick();
            }

            if (running) {
                schedule();
            }
        }
    }

    /**
     * Simple interface for scheduled ticks
     */
    public static interface OnTickListener {
        /**
         * Called every tick of the handled repeater
         */
        public void onTick();
    }

}
