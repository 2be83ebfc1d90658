// Stand-in of Minecraft's entity: position, box, synched data, name, pose, NBT save and load.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private Component customName;
    private boolean customNameVisible, noGravity, invisible, removed;
    private final Random random = new Random();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Empty here; Minecraft's base tick handles fire and portals.
     */
    public void m_8119_() {}

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public Random getRandom() { return random; }
    public UUID m_20148_() { return uuid; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public final double m_20185_() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public final Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public final AABB m_20191_() {
        double w = dimensions.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + dimensions.height, z + w);
    }
    public EntityDimensions m_6972_(Pose pose) { return type.getDimensions(); }
    public void m_6210_() { dimensions = m_6972_(pose); }
    public EntityDimensions getDimensions() { return dimensions; }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20275_(other.x, other.y, other.z)); }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The stand-in has no physics: entities move only by navigation or setPos. */
    public void m_20334_(double x, double y, double z) {}
    public void m_20124_(Pose pose) { this.pose = pose; }
    public Pose getPose() { return pose; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    /**
     * Always false; Minecraft returns the entity's invulnerable flag.
     */
    public boolean m_20147_() { return false; }

    public void m_6593_(Component name) { this.customName = name; }
    public Component getCustomName() { return customName; }
    public void m_20340_(boolean visible) { this.customNameVisible = visible; }
    public Component m_7755_() { return customName != null ? customName : Component.translatable(type.m_20675_()); }

    public void m_213846_(Component message) {}

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** A player's right-click on this entity. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position as three doubles, the UUID as a string and no rotation; Minecraft writes a Pos
        // list, an int-array UUID and a Rotation list.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.m_128359_("UUID", uuid.toString());
        // Plain text; Minecraft stores the name as serialized JSON.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invisible", invisible);
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        // Reads the UUID unconditionally; Minecraft reads it only when the tag holds one.
        uuid = UUID.fromString(tag.m_128461_("UUID"));
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        invisible = tag.m_128471_("Invisible");
        m_7378_(tag);
    }
}
