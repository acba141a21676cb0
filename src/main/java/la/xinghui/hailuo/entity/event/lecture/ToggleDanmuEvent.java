/*
 * Pairs a conversation id with a flag that says whether danmu for that conversation should be
 * ignored.
 */
package la.xinghui.hailuo.entity.event.lecture;

public class ToggleDanmuEvent {
    public ToggleDanmuEvent(String convId, boolean isIgnore) {
        this.convId = convId;
        this.isIgnore = isIgnore;
    }

    public String convId;
    public boolean isIgnore;
}
