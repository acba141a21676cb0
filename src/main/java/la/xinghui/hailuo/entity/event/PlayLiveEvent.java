/*
 * Declares nothing; receivers can react only to its type.
 */
package la.xinghui.hailuo.entity.event;

public class PlayLiveEvent {
}
