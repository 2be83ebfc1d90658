// Stand-in of Minecraft's random stroll goal: now and then walks to a random spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { return mob.getRandom().nextInt(120) == 0; }

    @Override
    public boolean m_8045_() { return mob.m_21573_().m_26572_(); }

    @Override
    public void m_8056_() {
        // Makes no check for water or solid ground, which Minecraft's land search makes.
        mob.m_21573_().m_26519_(mob.m_20185_() + mob.getRandom().nextInt(21) - 10, mob.m_20186_(),
                mob.m_20189_() + mob.getRandom().nextInt(21) - 10, speedModifier);
    }

    @Override
    public void m_8041_() { mob.m_21573_().m_26573_(); }
}
