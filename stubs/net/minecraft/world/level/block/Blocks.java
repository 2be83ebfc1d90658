// Stand-in of Minecraft's blocks that the mod and its host name, registered under their real ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block AIR = block("air");
    public static final Block f_49999_ = block("oak_log");
    public static final Block f_50078_ = block("bookshelf");
    public static final Block f_50094_ = register("furnace", new FurnaceBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_()));
    public static final Block f_50493_ = block("dirt");
    /**
     * Smoker, lectern and red bed are plain blocks here, with no block entity, unlike Minecraft's
     * own block classes for them.
     */
    public static final Block f_50619_ = block("smoker");
    public static final Block f_50624_ = block("lectern");
    public static final Block f_50652_ = block("cobblestone");
    public static final Block f_50705_ = block("oak_planks");
    public static final Block DIAMOND_ORE = block("diamond_ore");
    public static final Block IRON_ORE = block("iron_ore");
    public static final Block RED_BED = block("red_bed");

    private static Block block(String id) { return register(id, new Block(BlockBehaviour.Properties.m_284310_())); }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
