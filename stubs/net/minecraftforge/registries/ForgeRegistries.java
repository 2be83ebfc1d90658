// Stand-in of Forge's registries, each also found by its vanilla registry key.
package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only four registries are held here, whereas Forge's class declares many more, such as sounds and
 * block entity types.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>();
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new ForgeRegistry<>();

    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = Map.of(
            Registries.BLOCK, BLOCKS, Registries.ITEM, ITEMS, Registries.ENTITY_TYPE, ENTITY_TYPES,
            Registries.f_279569_, CREATIVE_MODE_TABS);

    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_KEY.get(key);
    }
}
