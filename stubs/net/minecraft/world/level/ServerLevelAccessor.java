// Stand-in of Minecraft's server level accessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;

public interface ServerLevelAccessor {
    DifficultyInstance m_6436_(BlockPos pos);
}
