/*
 * Plain holder for the beauty-filter levels carried in a live room's data.
 */
package la.xinghui.hailuo.entity.ui.alive;

public class BeautyOptionsView {

    public float smoothnessLevel;

    //美白
    public float lighteningLevel;

    public float rednessLevel;

    public int lighteningContrastLevel;
}
