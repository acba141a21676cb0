/*
 * Free-lecture card with poster, action and a deadline in milliseconds.
 */
package la.xinghui.hailuo.entity.ui.home;

public class LectureFreeView {
    public String lectureId;
    public String name;
    public String poster;
    public String brief;
    public String action;
    public long deadline;

    /**
     * Whole seconds left before deadline, truncated toward zero and negative once past.
     */
    public int remainingSeconds() {
        long current = System.currentTimeMillis();
        return (int) ((deadline - current) / 1000);
    }
}
