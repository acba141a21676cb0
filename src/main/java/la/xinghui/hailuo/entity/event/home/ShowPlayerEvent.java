/*
 * Carries one boolean, isShow, assigned once by the constructor.
 */
package la.xinghui.hailuo.entity.event.home;

public class ShowPlayerEvent {
    public boolean isShow;

    public ShowPlayerEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
