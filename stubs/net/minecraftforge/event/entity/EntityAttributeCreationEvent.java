// Stand-in of Forge's attribute creation event: attributes for the mod's own entity types.
package net.minecraftforge.event.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeSupplier> map = new HashMap<>();

    /**
     * Accepts any type here; Forge throws for one with vanilla attributes.
     */
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier supplier) { map.put(entity, supplier); }

    public Map<EntityType<?>, AttributeSupplier> getAttributes() { return map; }
}
