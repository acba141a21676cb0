/*
 * Splits a millisecond duration into hours, minutes and seconds and formats them with the default
 * locale.
 */
package la.xinghui.hailuo.videoplayer.util;

import java.util.Locale;

/**
 * Playback times as "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatter {

    public static String formatTime(long timeMs) {
        // Negative input is clamped to zero and shows as 00:00.
        if (timeMs < 0) {
            timeMs = 0;
        }
        // Integer division drops the leftover milliseconds. For example, 3725999 ms becomes 3725
        // s, which is 1 h, 2 min and 5 s, shown as 1:02:05.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Under an hour, both fields are zero-padded; for example, 59999 ms shows as 00:59.
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
