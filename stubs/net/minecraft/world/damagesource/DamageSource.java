// Stand-in of Minecraft's damage source.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity entity;

    /**
     * Built from a bare id; Minecraft's sources come from a damage type.
     */
    public DamageSource(String msgId, @Nullable Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public String m_19385_() { return msgId; }

    @Nullable
    public Entity m_7639_() { return entity; }
}
