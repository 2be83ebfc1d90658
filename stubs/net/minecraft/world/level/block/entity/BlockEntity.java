// Stand-in of Minecraft's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {}

    public void m_6596_() {}

    /** A server tick of this block entity. */
    public void tick() {}
}
