/*
 * Empty marker class; receivers can tell it apart only by type.
 */
package la.xinghui.hailuo.entity.event;

public class CardUpdatedEvent {
}
