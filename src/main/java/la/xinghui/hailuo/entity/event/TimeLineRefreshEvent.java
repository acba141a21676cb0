/*
 * Marker class without fields; no data travels with it, only its type.
 */
package la.xinghui.hailuo.entity.event;

public class TimeLineRefreshEvent {
}
