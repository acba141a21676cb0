/*
 * Tracks elapsed time between start and stop and sums the gaps between pause and resume. stop sets
 * duration to wall-clock time since start, and getActualDuration subtracts the summed pauses. For
 * example, start at 1000, pause at 3000, resume at 5000 and stop at 9000 give a duration of 8000
 * and an actual duration of 6000. start, pause, resume and stop are synchronized; the getters and
 * setters are not.
 */
package la.xinghui.hailuo.stats;

/**
 * 计时工具类(音频/视频/Event)
 */
public class StatsDuration {

    private long startTimeStamp;
    private long pausedTimeStamp;
    //lastInterval is not the total paused, just the last pause - resume interval time
    private long resumeTimeStamp;
    private long lastInterval;
    private long totalInterval = 0;
    private long duration;

    public static long currentTS() {
        return System.currentTimeMillis();
    }

    public void addDuration(long duration) {
        this.duration += duration;
    }

    /**
     * Only pauses closed by resume are counted. A pause that is still open when stop runs is
     * included in the result.
     */
    public long getActualDuration() {
        return duration - totalInterval;
    }

    public long getDuration() {
        return duration;
    }

    protected long getLastInterval() {
        return lastInterval;
    }

    public long getPausedTimeStamp() {
        return pausedTimeStamp;
    }

    /**
     * 获取间隔时间
     *
     * @return 暂停 - 重新启动 间隔时间
     */
    public long getResumeAndPauseInterval() {
        // Returns 0 when no pause happened since start (the paused time is -1) or when resume is
        // not later than the pause.
        return (resumeTimeStamp > pausedTimeStamp && pausedTimeStamp > 0) ? (resumeTimeStamp -
                pausedTimeStamp) : 0;
    }

    protected long getResumeTimeStamp() {
        return resumeTimeStamp;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public boolean isExceedInterval(long exceedThreshold) {
        return (getResumeAndPauseInterval() > exceedThreshold) && pausedTimeStamp > 0;
    }

    public synchronized void pause() {
        pausedTimeStamp = currentTS();
    }

    public synchronized void resume() {
        resumeTimeStamp = currentTS();
        // Resume with no earlier pause (the paused time is -1 after start) adds no interval.
        if (resumeTimeStamp > pausedTimeStamp && pausedTimeStamp > 0) {
            lastInterval = resumeTimeStamp - pausedTimeStamp;
            totalInterval += lastInterval;
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPausedTimeStamp(long pausedTimeStamp) {
        this.pausedTimeStamp = pausedTimeStamp;
    }

    protected void setResumeTimeStamp(long resumeTimeStamp) {
        this.resumeTimeStamp = resumeTimeStamp;
    }

    protected void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public synchronized void start() {
        startTimeStamp = currentTS();
        resumeTimeStamp = startTimeStamp;
        // The value -1 marks "no pause yet" for the checks in resume and
        // getResumeAndPauseInterval.
        pausedTimeStamp = -1;
    }

    public synchronized void stop() {
        // This overwrites any value set through setDuration or addDuration.
        duration = currentTS() - startTimeStamp;
    }
}
