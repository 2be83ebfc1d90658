// Stand-in of Minecraft's level: a flat world of block states (air by default), block entities, entities
// and players, game time and day time that advance each tick, rain, and day or night from the time of day.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime, dayTime;
    private float rainLevel;

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    /**
     * Always null here, even though a server-side Minecraft level returns its server.
     */
    @Nullable
    public MinecraftServer m_7654_() { return null; }
    public DamageSources m_269111_() { return damageSources; }

    public long m_46467_() { return gameTime; }
    public void setGameTime(long time) { this.gameTime = time; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { this.dayTime = time; }
    /**
     * A fixed span of the 24000-tick cycle that ignores rain, where Minecraft goes by sky
     * darkness; day time 13500 counts as night here.
     */
    public boolean m_46461_() {
        long t = dayTime % 24000L;
        return t < 13000L || t >= 23000L;
    }
    public void setRainLevel(float level) { this.rainLevel = level; }
    public boolean m_46471_() { return rainLevel > 0.2f; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }

    /**
     * Always returns true and ignores the flags; Minecraft returns false for an unchanged block or
     * a spot outside the world.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
        if (be != null) blockEntities.put(pos, be);
        return true;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Does nothing here; Minecraft sends the sound to nearby players.
     */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {}

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    protected List<Entity> entities() { return entities; }

    public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (clazz.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(area)) found.add(clazz.cast(e));
        }
        return found;
    }

    /** The nearest player within distance of the entity (any distance when negative). */
    @Nullable
    public Player m_45930_(Entity entity, double distance) {
        return entities.stream().filter(e -> e instanceof Player && !e.m_213877_())
                .map(e -> (Player) e)
                .filter(p -> distance < 0 || p.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()) < distance * distance)
                .min(Comparator.comparingDouble(p -> p.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())))
                .orElse(null);
    }

    public void tick() {
        gameTime++;
        // Advances even where Minecraft's daylight-cycle game rule would hold it still.
        dayTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) be.tick();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
    }
}
