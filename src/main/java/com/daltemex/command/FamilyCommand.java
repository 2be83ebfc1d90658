/*
 * Adds two player-only commands that report on the caller's family. aile prints the lines built by
 * FamilyTree.buildFamilyTreeText. ailedurum prints the marriage state, each active pregnancy, and
 * descendant counts by generation. Both look up the per-player MarriageSystem or FamilyTree
 * through FamilyEventHandler by the player's m_20148_, and use the current game time for
 * time-dependent values. Each returns 0 when the source is not a player and 1 otherwise.
 */
package com.daltemex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.daltemex.event.FamilyEventHandler;
import com.daltemex.marriage.FamilyTree;
import com.daltemex.marriage.MarriageSystem;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class FamilyCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("aile")
                        .executes(FamilyCommand::showFamilyTree)
        );

        dispatcher.register(
                Commands.m_82127_("ailedurum")
                        .executes(FamilyCommand::showStatus)
        );
    }

    private static int showFamilyTree(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;

        FamilyTree tree = FamilyEventHandler.getFamilyTree(player.m_20148_());
        long gameTime = player.m_9236_().m_46467_();

        List<String> lines = tree.buildFamilyTreeText(gameTime);
        for (String line : lines) {
            player.m_213846_(Component.m_237113_(line));
        }
        return 1;
    }

    private static int showStatus(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;

        MarriageSystem ms = FamilyEventHandler.getMarriageSystem(player.m_20148_());
        FamilyTree tree = FamilyEventHandler.getFamilyTree(player.m_20148_());
        long gameTime = player.m_9236_().m_46467_();

        player.m_213846_(Component.m_237113_("§6════ AİLE DURUMU ════"));

        // Evlilik durumu
        switch (ms.getState()) {
            case SINGLE -> player.m_213846_(Component.m_237113_("§7💍 Bekar"));
            case ENGAGED -> player.m_213846_(Component.m_237113_("§e💍 Nişanlısın! (Aria kabul etmedi)"));
            case MARRIED -> {
                // Integer division drops any remainder: married at 10000 and now at 58000 gives
                // 48000 / 24000 = 2, while 47999 elapsed gives 1.
                long days = (gameTime - ms.getMarriedSince()) / 24000;
                player.m_213846_(Component.m_237113_("§d💒 Aria ile " + days + " gündür evlisin!"));
            }
            // Any other state prints nothing.
            default -> {
            }
        }

        // Hamilelik
        for (FamilyTree.ActivePregnancy ap : tree.getActivePregnancies()) {
            int pct = ap.getProgressPercent(gameTime);
            // A null parentId is shown as Aria; otherwise the member's name is looked up by id,
            // with ? when no member matches.
            String who = ap.parentId == null ? "Aria" :
                    (tree.findMemberById(ap.parentId) != null ?
                            tree.findMemberById(ap.parentId).getName() : "?");
            player.m_213846_(Component.m_237113_("§a🤰 " + who + " hamile! %" + pct +
                    " | İstek: " + ap.craving +
                    (ap.cravingFulfilled ? " §a✓" : " §c(verilmedi)")));
        }

        // Nesiller
        int total = tree.countAllDescendants();
        long gen1 = tree.getAllDescendants().stream()
                .filter(m -> m.getGeneration() == 1).count();
        long gen2 = tree.getAllDescendants().stream()
                .filter(m -> m.getGeneration() == 2).count();
        long gen3plus = tree.getAllDescendants().stream()
                .filter(m -> m.getGeneration() >= 3).count();

        player.m_213846_(Component.m_237113_("§e👨‍👩‍👧‍👦 Toplam nesil: " + total));
        if (gen1 > 0) player.m_213846_(Component.m_237113_("  §b├ Çocuk: " + gen1));
        if (gen2 > 0) player.m_213846_(Component.m_237113_("  §d├ Torun: " + gen2));
        if (gen3plus > 0) player.m_213846_(Component.m_237113_("  §5├ Torunun torunu+: " + gen3plus));

        player.m_213846_(Component.m_237113_("§6══════════════════════"));
        return 1;
    }
}
