/*
 * Carries no data; the constructor is empty and the type alone is the message.
 */
package la.xinghui.hailuo.entity.event.college;

public class CollegeMainRefreshDataEvent {

    public CollegeMainRefreshDataEvent() {

    }
}
