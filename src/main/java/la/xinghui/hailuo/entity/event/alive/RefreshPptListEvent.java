/*
 * Carries no data; only the class identifies it, and the constructor is empty.
 */
package la.xinghui.hailuo.entity.event.alive;

public class RefreshPptListEvent {

    public RefreshPptListEvent(){

    }
}
