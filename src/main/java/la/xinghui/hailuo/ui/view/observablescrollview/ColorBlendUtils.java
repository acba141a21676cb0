package la.xinghui.hailuo.ui.view.observablescrollview;

/**
 * Colour helpers for headers that fade in while content scrolls.
 */
public class ColorBlendUtils {

    /**
     * baseColor with its alpha replaced by alpha (0 transparent to 1 opaque, clamped).
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        float clamped = Math.min(1f, Math.max(0f, alpha));
        int a = Math.round(clamped * 255);
        return (a << 24) | (baseColor & 0x00FFFFFF);
    }
}
