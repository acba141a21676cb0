/*
 * Carries a hide flag and an alpha. The one-argument constructor leaves alpha at -1, which sets it
 * apart from the two-argument form.
 */
package la.xinghui.hailuo.entity.event;

public class LectureHideSearchIconEvent {
    public boolean hide;
    public float alpha = -1;

    public LectureHideSearchIconEvent(boolean hide) {
        this.hide = hide;
    }

    public LectureHideSearchIconEvent(boolean hide, float alpha) {
        this.hide = hide;
        this.alpha = alpha;
    }
}
