package la.xinghui.hailuo.ui.view.favor;

import java.util.ArrayList;

/**
 * One random bitmap that rises straight up from the start point, growing a little and fading
 * out over the duration. Type 0.
 */
public class SimpleAnimation extends BaseAnimation {

    public SimpleAnimation(long duration) {
        super(duration);
    }

    @Override
    public void start(int x, int y, BitmapProvider provider) {
        reset();
        setPosition(x, y);
        if (particles == null) {
            particles = new ArrayList<>(1);
        }
        particles.add(new FlyingSprite(provider.randomBitmap(), 0f, -0.25f, 0f, 0.8f, 1.2f, duration));
    }

    @Override
    public int getType() {
        return 0;
    }
}
