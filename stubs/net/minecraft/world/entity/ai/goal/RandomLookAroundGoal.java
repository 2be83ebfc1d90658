// Stand-in of Minecraft's idle look-around goal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() { return mob.getRandom().nextFloat() < 0.02f; }

    @Override
    public boolean m_8045_() { return lookTime > 0; }

    @Override
    public void m_8056_() {
        lookTime = 20 + mob.getRandom().nextInt(20);
        double angle = Math.PI * 2 * mob.getRandom().nextDouble();
        mob.m_21563_().m_24946_(mob.m_20185_() + Math.cos(angle), mob.m_20186_(), mob.m_20189_() + Math.sin(angle));
    }

    /**
     * Only counts down; Minecraft also reapplies the look target on each tick.
     */
    @Override
    public void m_8037_() { lookTime--; }
}
