package la.xinghui.hailuo.ui.view.favor;

import java.util.ArrayList;
import java.util.Random;

/**
 * Burst of size random bitmaps thrown upwards and outwards from the start point; they slow down,
 * fall back a little, shrink and fade out by the end of the duration. Type 1.
 */
public class ParticleAnimation extends BaseAnimation {
    private final int size;
    private final Random random = new Random();

    public ParticleAnimation(int size, long duration) {
        super(duration);
        this.size = size;
    }

    @Override
    public void start(int x, int y, BitmapProvider provider) {
        reset();
        setPosition(x, y);
        if (particles == null) {
            particles = new ArrayList<>(size);
        }
        for (int i = 0; i < size; i++) {
            // Angles from straight left to straight right through the top.
            double angle = Math.PI + random.nextDouble() * Math.PI;
            float speed = 0.25f + random.nextFloat() * 0.45f;
            particles.add(new FlyingSprite(provider.randomBitmap(),
                    (float) (Math.cos(angle) * speed), (float) (Math.sin(angle) * speed),
                    0.0012f, 0.6f + random.nextFloat() * 0.4f, 0.3f, duration));
        }
    }

    @Override
    public int getType() {
        return 1;
    }
}
