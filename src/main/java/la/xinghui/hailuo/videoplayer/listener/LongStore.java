/*
 * Contract for saving and reading long values under string keys.
 */
package la.xinghui.hailuo.videoplayer.listener;

public interface LongStore {
void putLong(String key, long value);
long getLong(String key);
}
