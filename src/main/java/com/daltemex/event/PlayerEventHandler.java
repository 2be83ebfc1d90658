/*
 * Turns player activity on the server into reactions from nearby DalteMexEntity NPCs. Chat goes to
 * reactToChat. Block breaks, crafting, valuable pickups, kills, deaths, heavy damage, level
 * milestones and bed clicks are each reduced to a short event label plus a detail string and
 * passed through notifyNearestNPC. Labels come from ordered substring tests on block, item or mob
 * ids, so the first matching branch wins. Breaking blocks, killing mobs and dying also bump memory
 * counters on every NPC within range 20. The handlers are instance methods, so an instance of this
 * class has to be registered on the event bus for them to run.
 */
package com.daltemex.event;

import com.daltemex.entity.DalteMexEntity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerEventHandler {

    @SubscribeEvent
    public void onPlayerChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String message = event.getRawText();

        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Chat uses range 25, wider than the 20 used by notifyNearestNPC, and passes the raw text
        // to reactToChat rather than an event label.
        List<DalteMexEntity> nearbyNPCs = serverLevel.m_45976_(
                DalteMexEntity.class, player.m_20191_().m_82400_(25)
        );
        if (nearbyNPCs.isEmpty()) return;

        DalteMexEntity nearest = null;
        double minDist = Double.MAX_VALUE;
        // Strict less-than keeps the first NPC found when distances tie.
        for (DalteMexEntity npc : nearbyNPCs) {
            double dist = npc.m_20270_(player);
            if (dist < minDist) { minDist = dist; nearest = npc; }
        }
        if (nearest != null) {
            nearest.reactToChat(player, message);
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockState block = event.getState();
        String blockName = block.m_60734_().m_49954_().getString();
        String blockId = block.m_60734_().m_7705_();

        String eventType;
        // Branches are tested in order, so valuable names win over the generic ore test. An id
        // containing both "diamond" and "ore" gets the very-valuable label, while one with "iron"
        // and "ore" falls to "maden kirdi".
        if (blockId.contains("diamond") || blockId.contains("emerald")
                || blockId.contains("ancient_debris") || blockId.contains("netherite")) {
            eventType = "cok degerli maden kirdi";
        } else if (blockId.contains("gold") || blockId.contains("iron")
                || blockId.contains("ore")) {
            eventType = "maden kirdi";
        } else if (blockId.contains("log") || blockId.contains("wood")) {
            eventType = "agac kesti";
        } else if (blockId.contains("stone") || blockId.contains("cobble")) {
            eventType = "tas kirdi";
        } else if (blockId.contains("dirt") || blockId.contains("grass")) {
            eventType = "toprak kazdi";
        } else {
            // Ids matching none of the tests above, such as a glass block, get the generic label.
            eventType = "blok kirdi";
        }

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Every NPC in range counts the break, but only the nearest one is notified below, so
            // counters grow even for NPCs that do not react.
            serverLevel.m_45976_(DalteMexEntity.class,
                    player.m_20191_().m_82400_(20))
                    .forEach(npc -> npc.memory.incrementBlocksBroken());
            notifyNearestNPC(player, eventType, blockName);
        }
    }

    @SubscribeEvent
    public void onCrafting(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack crafted = event.getCrafting();
        // An empty result stack is ignored.
        if (crafted.m_41619_()) return;

        String itemName = crafted.m_41611_().getString();
        String itemId = crafted.m_41720_().m_5524_();

        String eventType;
        // Because "pickaxe" contains "axe", pickaxes are excluded from the weapon branch and reach
        // the tool branch. A diamond pickaxe id gives "alet uretti", while a diamond axe id gives
        // "silah uretti".
        if (itemId.contains("sword") || (itemId.contains("axe") && !itemId.contains("pickaxe")) || itemId.contains("bow")) {
            eventType = "silah uretti";
        } else if (itemId.contains("armor") || itemId.contains("helmet") || itemId.contains("boots")) {
            eventType = "zirh uretti";
        } else if (itemId.contains("pickaxe") || itemId.contains("shovel")) {
            eventType = "alet uretti";
        } else {
            eventType = "crafting yapti";
        }

        notifyNearestNPC(player, eventType, itemName);
    }

    @SubscribeEvent
    public void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack item = event.getStack();
        String itemId = item.m_41720_().m_5524_();
        // Only these high-value substrings trigger a reaction; every other pickup is ignored.
        if (itemId.contains("diamond") || itemId.contains("emerald")
                || itemId.contains("netherite") || itemId.contains("totem")
                || itemId.contains("elytra") || itemId.contains("ancient_debris")) {
            notifyNearestNPC(player, "cok degerli item topladi", item.m_41611_().getString());
        }
    }

    @SubscribeEvent
    public void onEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Entity killer = event.getSource().m_7639_();
        // Only deaths whose source entity is a server player count; any other killer, or none,
        // returns here.
        if (!(killer instanceof ServerPlayer player)) return;
        // Player victims are left to onPlayerDeath, which receives the same death event.
        if (entity instanceof Player) return;

        String mobName = entity.m_7755_().getString();
        String mobId = entity.m_6095_().m_20675_();
        String eventType;

        // The boss id test runs before the Monster check, so these ids get the boss label whatever
        // their class.
        if (mobId.contains("ender_dragon") || mobId.contains("wither")
                || mobId.contains("elder_guardian")) {
            eventType = "boss oldurdu";
        } else if (entity instanceof Monster) {
            eventType = "tehlikeli canavar oldurdu";
        } else {
            eventType = "varlik oldurdu";
        }

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Every NPC in range counts the kill, even though only the nearest one reacts.
            serverLevel.m_45976_(DalteMexEntity.class,
                    player.m_20191_().m_82400_(20))
                    .forEach(npc -> npc.memory.incrementMobsKilled());
        }
        notifyNearestNPC(player, eventType, mobName);
    }

    @SubscribeEvent
    public void onPlayerDeath(LivingDeathEvent event) {
        // This handler sees every LivingDeathEvent and keeps only server-player deaths. A player
        // killed by another player is handled only here, because onEntityDeath returns for player
        // victims.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_45976_(DalteMexEntity.class,
                    player.m_20191_().m_82400_(20))
                    .forEach(npc -> npc.memory.incrementPlayerDeaths());
        }
        notifyNearestNPC(player, "oyuncu oldu", "Sebep: " + event.getSource().m_19385_());
    }

    @SubscribeEvent
    public void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Sadece ciddi hasar (8 ve üzeri)
        if (event.getAmount() < 8.0f) return;
        // The amount is printed with no decimals, so 8.5 damage shows as "9 hasar" followed by the
        // source string.
        notifyNearestNPC(player, "agir hasar aldi",
                String.format("%.0f hasar - %s", event.getAmount(), event.getSource().m_19385_()));
    }

    @SubscribeEvent
    public void onLevelChange(PlayerXpEvent.LevelChange event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // newLevel adds the event's change to the player's f_36078_ value, e.g. 9 plus 1 gives 10
        // and notifies, while 8 plus 3 gives 11 and does not, even though it passes 10.
        int newLevel = player.f_36078_ + event.getLevels();
        // Zero or negative changes return before the multiple-of-5 test.
        if (event.getLevels() <= 0) return;
        if (newLevel % 5 == 0) {
            notifyNearestNPC(player, "seviye atladi", "Yeni seviye: " + newLevel);
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        BlockState block = event.getLevel().m_8055_(event.getPos());
        String blockId = block.m_60734_().m_7705_();
        // Any block whose id contains "bed" counts, and the message is sent on the click itself,
        // whether or not the player then sleeps.
        if (blockId.contains("bed")) {
            notifyNearestNPC(player, "uyumaya calisiyor", "Bir yataga yatiyor");
        }
    }

    /**
     * Only the nearest DalteMex within 20 reacts, and ties keep the first one found. Does
     * nothing if none is in range or the level is not a ServerLevel.
     */
    private void notifyNearestNPC(ServerPlayer player, String eventType, String details) {
        // Callers such as onCrafting, onItemPickup and onPlayerHurt do not check the level
        // themselves and rely on this guard.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        List<DalteMexEntity> nearbyNPCs = serverLevel.m_45976_(
                DalteMexEntity.class,
                player.m_20191_().m_82400_(20)
        );
        if (nearbyNPCs.isEmpty()) return;

        DalteMexEntity nearest = null;
        double minDist = Double.MAX_VALUE;
        for (DalteMexEntity npc : nearbyNPCs) {
            double dist = npc.m_20270_(player);
            if (dist < minDist) { minDist = dist; nearest = npc; }
        }
        if (nearest != null) {
            nearest.reactToPlayerAction(player, eventType, details);
        }
    }
}
