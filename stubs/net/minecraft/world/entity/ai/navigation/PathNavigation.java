// Stand-in of Minecraft's path navigation: walks the mob in a straight line to the target at its movement speed.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        this.target = new Vec3(x, y, z);
        this.speedModifier = speedModifier;
        // Always true; Minecraft returns false when no path can be found.
        return true;
    }

    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    public boolean m_26572_() { return target != null; }

    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null) return;
        Vec3 pos = mob.m_20182_();
        double dist = pos.distanceTo(target);
        double step = mob.m_21051_(Attributes.f_22279_).getValue() * speedModifier;
        // The mob is set in place each tick, through any blocks, rather than steered along a found
        // path.
        if (dist <= step) {
            mob.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
            target = null;
        } else {
            double f = step / dist;
            mob.m_6034_(pos.f_82479_ + (target.f_82479_ - pos.f_82479_) * f,
                    pos.f_82480_ + (target.f_82480_ - pos.f_82480_) * f,
                    pos.f_82481_ + (target.f_82481_ - pos.f_82481_) * f);
        }
    }
}
