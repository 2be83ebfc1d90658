// Stand-in of Minecraft's look-at-player goal: now and then looks at a nearby entity of the type for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.getRandom().nextFloat() >= 0.02f) return false;
        List<? extends LivingEntity> near = mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(lookDistance));
        // Takes the first match in the list, not the nearest one as Minecraft does.
        lookAt = near.isEmpty() ? null : near.get(0);
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() { return lookAt.m_6084_() && lookTime > 0; }

    @Override
    public void m_8056_() { lookTime = 40 + mob.getRandom().nextInt(40); }

    @Override
    public void m_8037_() {
        mob.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20186_(), lookAt.m_20189_());
        lookTime--;
    }
}
