/*
 * Lists the live-session states, each paired with a display label that getName returns.
 */
package la.xinghui.hailuo.entity.ui.lecture;

public enum LiveStatus {
    Ready("未开始"), Ongoing("进行中"),Pause("暂停中"), End("直播已结束"),PlaybackEnd("回放已结束");
    String name;
    LiveStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
