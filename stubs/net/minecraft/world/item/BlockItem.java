// Stand-in of Minecraft's block item: places its block as the block decides.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override
    public String m_5524_() { return block.m_7705_(); }

    public InteractionResult place(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        if (state == null) return InteractionResult.FAIL;
        // Overwrites whatever is there; Minecraft first checks that the spot is replaceable and
        // free of entities.
        context.getLevel().m_7731_(context.getClickedPos(), state, 11);
        if (!context.getPlayer().m_7500_()) context.getItemInHand().m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
