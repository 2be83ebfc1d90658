/*
 * Adds the ariaenvanter command, which lists the non-empty slots of a nearby DalteMexEntity's
 * AriaInventory, and its temizle subcommand, which empties that container. Both handlers need a
 * player source, locate the entity with findAria and send feedback. They return 1 on success and 0
 * when there is no player or no entity in range.
 */
package com.daltemex.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.daltemex.entity.DalteMexEntity;
import com.daltemex.inventory.AriaInventory;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class AriaInventoryCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("ariaenvanter")
                        .executes(AriaInventoryCommand::showInventory)
                        .then(Commands.m_82127_("temizle")
                                .executes(AriaInventoryCommand::clearInventory))
        );
    }

    private static int showInventory(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;

        DalteMexEntity aria = findAria(player);
        if (aria == null) {
            player.m_213846_(Component.m_237113_("§cAria yakında değil!"));
            return 0;
        }

        AriaInventory inv = aria.getAriaInventory();
        player.m_213846_(Component.m_237113_("§d════ Aria'nın Envanteri ════"));

        // count tracks filled slots for the summary line, and each slot is shown numbered from 1,
        // so index 0 prints as 1.
        int count = 0;
        for (int i = 0; i < AriaInventory.SIZE; i++) {
            ItemStack stack = inv.getContainer().m_8020_(i);
            if (!stack.m_41619_()) {
                player.m_213846_(Component.m_237113_("  §e" + (i+1) + ". §f" +
                        stack.m_41786_().getString() + " §7x" + stack.m_41613_()));
                count++;
            }
        }
        if (count == 0) {
            player.m_213846_(Component.m_237113_("  §7(Envanter boş)"));
        }
        // The summary compares count against AriaInventory.SIZE, the same bound the loop walks.
        player.m_213846_(Component.m_237113_("§7Dolu: " + count + "/" + AriaInventory.SIZE + " slot"));
        player.m_213846_(Component.m_237113_("§d══════════════════════════"));
        return 1;
    }

    private static int clearInventory(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return 0;
        DalteMexEntity aria = findAria(player);
        if (aria == null) {
            player.m_213846_(Component.m_237113_("§cAria yakında değil!"));
            return 0;
        }
        // Empties the whole container in one call; the shown code gives none of the removed stacks
        // to the player.
        aria.getAriaInventory().getContainer().m_6211_();
        player.m_213846_(Component.m_237113_("§aAria'nın envanteri temizlendi!"));
        return 1;
    }

    private static DalteMexEntity findAria(ServerPlayer player) {
        List<DalteMexEntity> list = player.m_9236_().m_45976_(
                DalteMexEntity.class,
                player.m_20191_().m_82400_(30));
        // Takes the first entity in the list returned for the player's bounds grown by 30, which
        // is not necessarily the nearest one; SetHomeCommand's set handler picks the nearest
        // instead.
        return list.isEmpty() ? null : list.get(0);
    }
}
