// Stand-in of Minecraft's look control: remembers where the mob wants to look.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private Vec3 wanted;

    public LookControl(Mob mob) {}

    public void m_24946_(double x, double y, double z) { wanted = new Vec3(x, y, z); }

    public void m_24960_(Entity entity, float deltaYaw, float deltaPitch) {
        m_24946_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }
}
