// Stand-in of Minecraft's player: name, experience level, inventory, attacking and right-clicking entities.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int f_36078_;
    private final String name;
    /**
     * A plain 36-slot container; Minecraft's player inventory also has armour and offhand slots.
     */
    private final SimpleContainer inventory = new SimpleContainer(36);

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // Matches how offline-mode Minecraft derives an id from a name; otherwise Minecraft takes
        // it from the player's profile.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public abstract boolean m_7500_();

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    public SimpleContainer getInventory() { return inventory; }

    public boolean m_36356_(ItemStack stack) {
        ItemStack rest = inventory.m_19173_(stack);
        stack.setCount(rest.m_41613_());
        return rest.m_41619_();
    }

    /** A left-click hit with the bare hand. */
    public void attack(Entity target) { target.m_6469_(m_9236_().m_269111_().playerAttack(this), 1.0f); }

    /** A right-click on an entity. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) { return target.interact(this, hand); }
}
