/*
 * Declares no fields or methods; its class alone is the signal.
 */
package la.xinghui.hailuo.entity.event;

public class DeleteInstantMsgSucEvent {
}
