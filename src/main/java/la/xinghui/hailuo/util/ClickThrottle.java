package la.xinghui.hailuo.util;

/**
 * All callers share one static key and time.
 */
public class ClickThrottle {
    private static int lastKey = -1;
    private static long lastTime;

    /**
     * Returns true if the same key fires again within the interval; the
     * recorded key and time are only updated when it does not.
     */
    public static boolean isRapidRepeat(int key, long interval) {
        long now = System.currentTimeMillis();
        boolean isSameKey = lastKey == key;
        // lastTime starts at 0, so even a first call with key -1 is not treated as a repeat.
        boolean valid = isSameKey && lastTime > 0;
        boolean repeated = valid && (now - lastTime < interval);
        if (repeated) {
            return true;
        }
        lastTime = now;
        lastKey = key;
        return false;
    }
}
