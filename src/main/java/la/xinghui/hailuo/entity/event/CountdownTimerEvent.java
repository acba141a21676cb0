/*
 * Each constructor sets one field and leaves the other at its default, so either remainingTime is
 * null or isShutdownTimer is false.
 */
package la.xinghui.hailuo.entity.event;

public class CountdownTimerEvent {
    public String remainingTime;
    public boolean isShutdownTimer;

    public CountdownTimerEvent(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public CountdownTimerEvent(boolean isShutdownTimer) {
        this.isShutdownTimer = isShutdownTimer;
    }
}
