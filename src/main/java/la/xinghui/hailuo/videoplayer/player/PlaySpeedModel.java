/*
 * Stores the selected playback speed as one index into the parallel arrays SPEEDS and
 * SPEED_LABELS, starting at 1 (1.0f, "1.0X"); setIndex is unchecked, so values outside 0 to 4
 * throw on the next get.
 */
package la.xinghui.hailuo.videoplayer.player;

/**
 * 播放倍速数据类
 */
public class PlaySpeedModel {
    public static final float[] SPEEDS = {0.7f, 1.0f, 1.25f, 1.5f, 2.0f};
    public static final String[] SPEED_LABELS = {"0.7X", "1.0X", "1.25X", "1.5X", "2.0X"};
    private int selectedIndex = 1;  // 默认选中1.0X

    public int getIndex() {
        return selectedIndex;
    }

    public String getLabel() {
        return SPEED_LABELS[selectedIndex];
    }

    public float getSpeed() {
        return SPEEDS[selectedIndex];
    }

    public void setIndex(int index) {
        selectedIndex = index;
    }

}
