/*
 * Declares two entity types in a Forge deferred register under the daltemex namespace and attaches
 * that register to an event bus. Each type is built from its constructor reference with the MISC
 * category, a float pair, the value 10 and its full id string.
 */
package com.daltemex.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * ModEntities — entity'ler burada kayıt edilir.
 */
public class ModEntities {

    /**
     * The namespace "daltemex" must match the one in each ResourceLocation below.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "daltemex");

    /**
     * The name passed to register and the path in the id string match, so this type's id is
     * daltemex:reactive_npc.
     */
    public static final RegistryObject<EntityType<DalteMexEntity>> REACTIVE_NPC =
        ENTITY_TYPES.register("reactive_npc", () ->
            EntityType.Builder.m_20704_(DalteMexEntity::new, MobCategory.MISC)
                .m_20699_(0.6f, 1.8f)
                .m_20702_(10)
                .m_20712_(new ResourceLocation("daltemex", "reactive_npc").toString())
        );

    /**
     * Same builder chain as REACTIVE_NPC, differing only in the constructor, the float pair 0.4
     * and 0.8, and the id.
     */
    public static final RegistryObject<EntityType<ChildNPCEntity>> CHILD_NPC =
        ENTITY_TYPES.register("child_npc", () ->
            EntityType.Builder.m_20704_(ChildNPCEntity::new, MobCategory.MISC)
                .m_20699_(0.4f, 0.8f)
                .m_20702_(10)
                .m_20712_(new ResourceLocation("daltemex", "child_npc").toString())
        );

    /**
     * Must be called with the mod event bus during setup; until the registry event fires, the
     * RegistryObject fields hold no entity type.
     */
    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
    }
}
