/*
 * SmokeEmitter spawns smoke puffs for an enemy. The puffs are added to the owner enemy rather than
 * to this container, so they are drawn as the enemy's children. Both palettes are gradients
 * between the same two colours: the 16-step one is used by burst and the 8-step one by the stream.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * burst throws 32 puffs in any direction at y -40 from paletteAlt. Each updateSelf adds 4 more at y
 * 0, aimed between 260 and 280 degrees.
 */
public final class SmokeEmitter extends Container {
    public SmokeEmitter(Enemy owner) {
        this.owner = owner;
        // This is the shorter 8-step gradient used by the steady stream in updateSelf.
        this.palette = MathUtil.gradient(1651970L, 8245817L, 8);
        this.paletteAlt = MathUtil.gradient(1651970L, 8245817L, 16);
    }

    public final void burst() {
        for (int i = 0; i < 32; ++i) {
            CenteredSprite puff;
            MovingSprite particle = puff = new CenteredSprite(MathUtil.random(-16, 16), -40, 3, 3);
            puff.setFrames(this.paletteAlt);
            particle.setDirection(MathUtil.random(0, 360));
            particle.setAcceleration(MathUtil.random(1, 4));
            this.owner.add(particle);
        }

    }

    protected final void updateSelf(CountEvent event) {
        for (int i = 0; i < 4; ++i) {
            CenteredSprite puff;
            MovingSprite particle = puff = new CenteredSprite(MathUtil.random(-16, 16), 0, 3, 3);
            puff.setFrames(this.palette);
            particle.setDirection(MathUtil.random(260, 280));
            particle.setAcceleration(MathUtil.random(1, 2));
            this.owner.add(particle);
        }

    }

    //敌人
    private Enemy owner;

    private int[] palette;

    private int[] paletteAlt;
}
