/*
 * Default capture and stream sizes and bitrate. Both sizes are 4:3, since 640 × 4 / 3 ≈ 853 and
 * 360 × 4 / 3 = 480.
 */
package la.xinghui.hailuo.entity.ui.alive;

public class StreamConfigView {
    public int captureWidth = 853;
    public int captureHeight = 640;
    public int streamWidth = 480;
    public int streamHeight = 360;
    public int streamBitrate = 300;
}
