/*
 * SparkEmitter works like SmokeEmitter, but with a spark colour gradient. Every spark is added to
 * the owner enemy, so sparks are drawn as its children rather than this container's. The 16-step
 * palette is used by burst and the 8-step one by the stream, and stream sparks accelerate only 1
 * to 2.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * burst spawns 32 sparks in any direction at y -40 with acceleration 1 to 4 from paletteAlt. Each
 * updateSelf adds 4 more at y 0, aimed between 260 and 280 degrees.
 */
public final class SparkEmitter extends Container {
    public SparkEmitter(Enemy owner) {
        this.owner = owner;
        // Both gradients span the same two colours. Only the step count differs, 8 here and 16 for
        // paletteAlt.
        this.palette = MathUtil.gradient(7939328L, 16774002L, 8);
        this.paletteAlt = MathUtil.gradient(7939328L, 16774002L, 16);
    }

    public final void burst() {
        for (int i = 0; i < 32; ++i) {
            CenteredSprite spark;
            MovingSprite particle = spark = new CenteredSprite(MathUtil.random(-16, 16), -40, 3, 3);
            spark.setFrames(this.paletteAlt);
            particle.setDirection(MathUtil.random(0, 360));
            particle.setAcceleration(MathUtil.random(1, 4));
            this.owner.add(particle);
        }

    }

    protected final void updateSelf(CountEvent event) {
        for (int i = 0; i < 4; ++i) {
            CenteredSprite spark;
            MovingSprite particle = spark = new CenteredSprite(MathUtil.random(-16, 16), 0, 3, 3);
            spark.setFrames(this.palette);
            particle.setDirection(MathUtil.random(260, 280));
            particle.setAcceleration(MathUtil.random(1, 2));
            this.owner.add(particle);
        }

    }

    private Enemy owner;
    private int[] palette;
    private int[] paletteAlt;
}
