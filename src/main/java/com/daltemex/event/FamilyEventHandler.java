/*
 * Keeps marriage state and a family tree for each player in two static maps keyed by player UUID,
 * shared by every method here and created on first lookup. A proposal followed by handleMarriage
 * marries the player and makes sure a tree exists. From then on the server tick advances each
 * married player's tree every 100 ticks, relays the resulting family event messages, and spawns a
 * child NPC next to the player for each birth. Right-clicking with an item can satisfy a pregnancy
 * craving in that player's tree.
 */
package com.daltemex.event;

import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.entity.ModEntities;
import com.daltemex.marriage.FamilyMember;
import com.daltemex.marriage.FamilyTree;
import com.daltemex.marriage.MarriageSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class FamilyEventHandler {

    /**
     * getFamilyTree and getMarriageSystem insert on lookup, so callers never get null back, and
     * any lookup leaves an entry behind.
     */
    private static final Map<UUID, FamilyTree> familyTrees = new HashMap<>();
    private static final Map<UUID, MarriageSystem> marriageSystems = new HashMap<>();

    /**
     * One counter for the whole server, not one per player, so every tree is processed on the same
     * tick once per TICK_INTERVAL end-phase ticks.
     */
    private static int tickCounter = 0;
    private static final int TICK_INTERVAL = 100; // 5 saniyede bir kontrol

    public static FamilyTree getFamilyTree(UUID playerUUID) {
        return familyTrees.computeIfAbsent(playerUUID, k -> new FamilyTree());
    }

    public static MarriageSystem getMarriageSystem(UUID playerUUID) {
        return marriageSystems.computeIfAbsent(playerUUID, k -> new MarriageSystem());
    }

    // ========== Evlilik teklifi ve evlilik ==========
    public static void handleProposal(ServerPlayer player) {
        MarriageSystem ms = getMarriageSystem(player.m_20148_());
        // Any state other than single is ignored silently, with no message and no change.
        if (ms.isSingle()) {
            ms.propose(player.m_7755_().getString());
            player.m_213846_(Component.m_237113_(
                    "§d💍 Aria yüzüğü aldı! Kabul etmek için tekrar etkileşime gir."));
        }
    }

    public static void handleMarriage(ServerPlayer player) {
        MarriageSystem ms = getMarriageSystem(player.m_20148_());
        long gameTime = player.m_9236_().m_46467_();
        ms.marry(player.m_7755_().getString(), gameTime);
        // The tree must exist for onServerTick to update it.
        getFamilyTree(player.m_20148_());
        player.m_213846_(Component.m_237113_(
                "§d💒 Tebrikler! Aria ile evlendin! §73 Minecraft günü içinde haberler olacak..."));
    }

    // ========== Server Tick — Aile sistemini güncelle ==========
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END phases; keeping only END counts each server
        // tick once.
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        if (tickCounter < TICK_INTERVAL) return;
        tickCounter = 0;

        // Tüm aile ağaçlarını güncelle
        for (Map.Entry<UUID, FamilyTree> entry : familyTrees.entrySet()) {
            UUID playerUUID = entry.getKey();
            FamilyTree tree = entry.getValue();
            // This may add a MarriageSystem for a player who only has a tree. It writes to
            // marriageSystems, not to the familyTrees map being iterated, so the loop is not
            // disturbed.
            MarriageSystem ms = getMarriageSystem(playerUUID);

            // Trees created by item right-clicks from unmarried players sit in the map and are
            // skipped on each pass.
            if (!ms.isMarried()) continue;

            // Oyuncuyu bul (bulunamazsa atla)
            ServerPlayer player = findPlayer(playerUUID);
            // An offline player's tree is not ticked while they are away.
            if (player == null) continue;

            long currentTime = player.m_9236_().m_46467_();
            // The current game time and the marriage start go into tick, which returns the events
            // to report now. An empty list means no messages on this pass.
            List<FamilyTree.FamilyEvent> events = tree.tick(currentTime, ms.getMarriedSince());

            for (FamilyTree.FamilyEvent fe : events) {
                String msg = fe.getMessage("Aria");
                player.m_213846_(Component.m_237113_(msg));

                // Doğum gerçekleşti — yavruyu bildir
                if (fe.type == FamilyTree.FamilyEvent.Type.BIRTH && fe.member != null) {
                    spawnChildNPC(player, fe.member, currentTime);
                }
            }
        }
    }

    // ========== Oyuncu etkileşimi — Hamile Aria'nın isteğini karşıla ==========
    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        FamilyTree tree = getFamilyTree(player.m_20148_());
        String heldItem = event.getItemStack().m_41720_().m_5524_();

        for (FamilyTree.ActivePregnancy ap : tree.getActivePregnancies()) {
            // Matching is a substring test on the held item's description id. One click can
            // satisfy several pregnancies whose cravings it contains, and a craving already met is
            // never reported twice.
            if (!ap.cravingFulfilled && heldItem.contains(ap.craving)) {
                ap.cravingFulfilled = true;
                // A null parentId means the pregnancy is Aria's; an id not found in the tree shows
                // "?".
                String who = ap.parentId == null ? "Aria" :
                        tree.findMemberById(ap.parentId) != null ?
                                tree.findMemberById(ap.parentId).getName() : "?";
                player.m_213846_(Component.m_237113_(
                        "§a🍎 " + who + " mutlu! " + ap.craving + " tam istediği şeydi! §7(+10% hız bonusu)"));
            }
        }
    }

    // ========== Bebeği oyuncunun yanında doğur ve bildir ==========
    private static void spawnChildNPC(ServerPlayer player, FamilyMember member, long currentTime) {
        // If the level is not a ServerLevel or creation returns null, no entity appears, but the
        // announcement below is still sent.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            ChildNPCEntity child = ModEntities.CHILD_NPC.get().m_20615_(serverLevel);
            if (child != null) {
                child.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                child.setChildName(member.getName());
                // Gender is a string compare: only exactly "Kız" makes a girl, and anything else,
                // including null, gives a boy.
                child.setGirl("Kız".equals(member.getGender()));
                child.setGeneticCondition(member.getCondition());
                child.setBirthTime(currentTime);
                // Spawn initialization with the TRIGGERED type runs before the entity is added to
                // the level.
                child.m_6518_(serverLevel, serverLevel.m_6436_(child.m_20183_()),
                        MobSpawnType.TRIGGERED, null, null);
                serverLevel.m_7967_(child);
            }
        }
        // Generations 1 to 3 have fixed labels and any other value is written as a number, e.g.
        // generation 4 gives "4. nesil torunun".
        String genLabel = switch (member.getGeneration()) {
            case 1 -> "çocuğun";
            case 2 -> "torunun";
            case 3 -> "torunun torununun";
            default -> member.getGeneration() + ". nesil torunun";
        };
        player.m_213846_(Component.m_237113_(
                "§e👶 " + member.getName() + " (" + genLabel + ") yanında spawn oldu!"));
    }

    private static ServerPlayer findPlayer(UUID uuid) {
        // Çevrimiçi değilse null döner
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(uuid);
    }
}
