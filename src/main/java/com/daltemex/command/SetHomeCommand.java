/*
 * Adds three commands gated by m_6761_(2) that act on a DalteMexEntity near the calling player
 * through its homeSystem. ariasethome stores the player's current block position and dimension as
 * that entity's home, ariaclearhome clears it, and ariahome reports it. Each handler needs a
 * player source, searches an AABB centred on the player for entities of that type, and returns 0
 * when none is found. The set handler chooses the closest match, while clear and show take the
 * first entry of the search result.
 */
package com.daltemex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.daltemex.entity.DalteMexEntity;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;

public class SetHomeCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /ariasethome — Aria'nın evini mevcut bulunduğun yere kaydeder
        dispatcher.register(
                Commands.m_82127_("ariasethome")
                        .requires(src -> src.m_6761_(2)) // OP yetkisi gerekli
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.m_230896_();
                            if (player == null) return 0;

                            // The dimension is stored as the string form of the level's m_46472_
                            // key location and is paired with this block position in
                            // homeSystem.setHome.
                            BlockPos pos = player.m_20183_();
                            String dimension = player.m_9236_()
                                    .m_46472_()
                                    .m_135782_()
                                    .toString();

                            // Yakındaki Aria'yı bul ve kaydet
                            List<DalteMexEntity> npcs = source.m_81372_()
                                    .m_45976_(DalteMexEntity.class,
                                            AABB.m_165882_(player.m_20182_(), 30, 30, 30));

                            if (npcs.isEmpty()) {
                                source.m_81352_(Component.m_237113_(
                                        "§cYakında Aria bulunamadı! (30 blok içinde olmalı)"));
                                return 0;
                            }

                            // En yakındakini al
                            DalteMexEntity nearest = null;
                            double minDist = Double.MAX_VALUE;
                            for (DalteMexEntity npc : npcs) {
                                double dist = npc.m_20270_(player);
                                if (dist < minDist) {
                                    minDist = dist;
                                    nearest = npc;
                                }
                            }

                            // 1 is returned whether or not this branch runs.
                            if (nearest != null) {
                                nearest.homeSystem.setHome(pos, dimension);
                                source.m_288197_(() -> Component.m_237113_(
                                        "§d✓ §fAria'nın evi §e" + pos.m_123341_() + ", " +
                                        pos.m_123342_() + ", " + pos.m_123343_() + " §fkonumuna ayarlandı!"),
                                        true);

                                // Aria'nın teşekkür mesajı oyuncuya gönderilir
                                player.m_213846_(Component.m_237113_("§d[Aria]: §fBurası benim evim mi? Çok güzel, teşekkür ederim! ♥"));
                            }
                            return 1;
                        })
        );

        // /ariaclearhome — Ev bilgisini sil
        dispatcher.register(
                Commands.m_82127_("ariaclearhome")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.m_230896_();
                            if (player == null) return 0;

                            // Uses the same 30-sized box as ariasethome, but the first entity in
                            // the list is cleared rather than the nearest. With several in range,
                            // the one cleared is whichever the search lists first.
                            List<DalteMexEntity> npcs = source.m_81372_()
                                    .m_45976_(DalteMexEntity.class,
                                            AABB.m_165882_(player.m_20182_(), 30, 30, 30));

                            if (npcs.isEmpty()) {
                                source.m_81352_(Component.m_237113_("§cYakında Aria bulunamadı!"));
                                return 0;
                            }

                            npcs.get(0).homeSystem.clearHome();
                            source.m_288197_(() -> Component.m_237113_(
                                    "§7Aria'nın ev bilgisi silindi."), true);
                            return 1;
                        })
        );

        // /ariahome — Aria'nın evini göster
        dispatcher.register(
                Commands.m_82127_("ariahome")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerPlayer player = source.m_230896_();
                            if (player == null) return 0;

                            List<DalteMexEntity> npcs = source.m_81372_()
                                    .m_45976_(DalteMexEntity.class,
                                            AABB.m_165882_(player.m_20182_(), 50, 50, 50));

                            if (npcs.isEmpty()) {
                                source.m_81352_(Component.m_237113_("§cYakında Aria bulunamadı!"));
                                return 0;
                            }

                            DalteMexEntity npc = npcs.get(0);
                            // Without a home, the reply points to /ariasethome; getHomePos is read
                            // only after hasHome is true.
                            if (!npc.homeSystem.hasHome()) {
                                source.m_288197_(() -> Component.m_237113_(
                                        "§7Aria'nın henüz bir evi yok. /ariasethome ile ayarla."),
                                        false);
                            } else {
                                BlockPos home = npc.homeSystem.getHomePos();
                                source.m_288197_(() -> Component.m_237113_(
                                        "§d🏠 Aria'nın evi: §e" + home.m_123341_() + ", " +
                                        home.m_123342_() + ", " + home.m_123343_()),
                                        false);
                            }
                            return 1;
                        })
        );
    }
}
