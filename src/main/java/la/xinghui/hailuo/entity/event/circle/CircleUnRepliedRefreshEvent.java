/*
 * Has no fields; the class itself is the message and the constructor does nothing.
 */
package la.xinghui.hailuo.entity.event.circle;

public class CircleUnRepliedRefreshEvent {

    public CircleUnRepliedRefreshEvent(){

    }
}
