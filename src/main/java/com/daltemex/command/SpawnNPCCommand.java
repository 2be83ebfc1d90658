/*
 * Registers three chat commands whenever the Forge command-registration event fires: one creates a
 * DalteMexEntity at the command source, one discards such an entity near the source, and one
 * toggles its following flag. Every command is gated by the same requires predicate, m_6761_(2).
 * The last two search the source's level in the same box around the source position and act on
 * element 0 of the result. Each executor returns 1 when it acts and 0 when no entity is found.
 */
package com.daltemex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.daltemex.entity.ModEntities;
import com.daltemex.entity.DalteMexEntity;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SpawnNPCCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The requires predicate is checked before executes, so a source failing m_6761_(2) never
        // reaches this spawn logic.
        dispatcher.register(Commands.m_82127_("spawnnpc")
            .requires(src -> src.m_6761_(2))
            .executes(ctx -> {
                CommandSourceStack source = ctx.getSource();
                ServerLevel level = source.m_81372_();
                Vec3 pos = source.m_81371_();

                // If m_20615_ yields null, nothing is placed and no message is sent, yet the
                // command still returns 1.
                DalteMexEntity npc = ModEntities.REACTIVE_NPC.get().m_20615_(level);
                if (npc != null) {
                    // The position is set first so that m_20183_, read on the next line for
                    // m_6436_, is taken after the entity holds the source's coordinates.
                    npc.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                    npc.m_6518_(level, level.m_6436_(npc.m_20183_()),
                            MobSpawnType.COMMAND, null, null);
                    // The entity is added to the level last, after it has been positioned and
                    // initialised.
                    level.m_7967_(npc);
                    source.m_288197_(
                        () -> Component.m_237113_(
                            "§d§lAria §rspawn edildi! §7(/npcfollow | /removenpc)"), true);
                }
                return 1;
            })
        );

        dispatcher.register(Commands.m_82127_("removenpc")
            .requires(src -> src.m_6761_(2))
            .executes(ctx -> {
                CommandSourceStack source = ctx.getSource();
                Vec3 pos = source.m_81371_();
                // The list is used in the order m_45976_ returns it, with no sorting by distance,
                // so with several entities in range the one discarded depends on that order.
                List<DalteMexEntity> npcs = source.m_81372_().m_45976_(
                        DalteMexEntity.class, AABB.m_165882_(pos, 20, 20, 20));
                if (npcs.isEmpty()) {
                    source.m_81352_(
                        Component.m_237113_("Yakında Aria bulunamadı."));
                    // Returning 0 reports that the command did nothing, after m_81352_ has sent
                    // the not-found text.
                    return 0;
                }
                npcs.get(0).m_146870_();
                source.m_288197_(
                    () -> Component.m_237113_("§cAria kaldırıldı."), true);
                return 1;
            })
        );

        dispatcher.register(Commands.m_82127_("npcfollow")
            .requires(src -> src.m_6761_(2))
            .executes(ctx -> {
                CommandSourceStack source = ctx.getSource();
                Vec3 pos = source.m_81371_();

                List<DalteMexEntity> npcs = source.m_81372_().m_45976_(
                        DalteMexEntity.class, AABB.m_165882_(pos, 20, 20, 20));

                if (npcs.isEmpty()) {
                    source.m_81352_(
                        Component.m_237113_("Yakında Aria bulunamadı."));
                    return 0;
                }

                DalteMexEntity npc = npcs.get(0);
                // Writing back the negation of the current flag makes repeated calls alternate:
                // false becomes true and selects the first message, and the next call sets it back
                // to false.
                boolean newState = !npc.isFollowing();
                npc.setFollowing(newState);

                // msg is assigned once so the supplier lambda below can capture it as an
                // effectively final value.
                String msg = newState ? "§dAria seni takip edecek!" : "§7Aria artık takip etmiyor.";
                source.m_288197_(
                    () -> Component.m_237113_(msg), true);
                return 1;
            })
        );
    }
}
