/*
 * Holds the playback speed as an index into parallel arrays of rates and labels. The index starts
 * at and resets to 1, which is 1x. nextSpeed cycles 0.7x to 2x and then wraps to 0.7x.
 */
package la.xinghui.hailuo.media.speed;

public class PlaybackSpeed {
    private float[] speeds = {0.7f, 1, 1.25f, 1.5f, 2};
    private String[] speedLabels = {"0.7x", "1x", "1.25x", "1.5x", "2x"};
    private int speedIndex = 1;

    public int getSpeedIndex() {
        return speedIndex;
    }

    public String getSpeedLabel() {
        return speedLabels[speedIndex];
    }

    public float getSpeed() {
        return speeds[speedIndex];
    }


    public void resetSpeed() {
        this.speedIndex = 1;
    }

    public void nextSpeed() {
        speedIndex++;
        if (speedIndex >= speeds.length) speedIndex = 0;
    }

    public void setSpeedIndex(int index) {
        // Callers must pass 0 to 4, because the getters index the arrays directly.
        speedIndex = index;
    }
}
