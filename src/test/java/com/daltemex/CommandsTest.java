/*
 * Tests the Aria commands through the server's command dispatcher: spawning, following and
 * removing her, the home commands, the family commands for a player with no family, and the
 * refusals. run returns the dispatcher's integer result; TestHost.command is used wherever the
 * text of the replies is checked.
 */
package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.DalteMexEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

class CommandsTest {

    private static int run(CommandSourceStack source, String command) {
        return TestHost.SERVER.getCommands().performPrefixedCommand(source, command);
    }

    /**
     * Searches 100 blocks around the player's bounds, well beyond the 30-block range the commands
     * report.
     */
    private static List<DalteMexEntity> arias(ServerPlayer p) {
        return TestHost.level().m_45976_(DalteMexEntity.class, p.m_20191_().m_82400_(100));
    }

    @Test
    void spawnFollowAndRemoveAria() {
        ServerPlayer p = TestHost.freshWorld(3, 4);
        assertEquals(List.of("§d§lAria §rspawn edildi! §7(/npcfollow | /removenpc)"), TestHost.command(p, "/spawnnpc"));
        assertEquals(1, arias(p).size());
        DalteMexEntity a = arias(p).get(0);
        // She spawns exactly at the player's position, at distance 0.
        assertEquals(0f, a.m_20270_(p));

        assertEquals(List.of("§dAria seni takip edecek!"), TestHost.command(p, "/npcfollow"));
        p.m_6034_(13, 64, 4);
        // After the player moves 10 blocks away, 60 ticks of following bring her back within 4
        // blocks.
        TestHost.tick(60);
        assertTrue(a.m_20270_(p) < 4, "distance " + a.m_20270_(p));
        assertEquals(List.of("§7Aria artık takip etmiyor."), TestHost.command(p, "/npcfollow"));
        assertFalse(a.isFollowing());

        assertEquals(List.of("§cAria kaldırıldı."), TestHost.command(p, "/removenpc"));
        assertTrue(arias(p).isEmpty());
    }

    @Test
    void homeIsSetShownAndCleared() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        TestHost.spawnAria(p);
        p.m_6034_(8.5, 64, -9.5);
        // Position 8.5, 64, -9.5 floors to block 8, 64, -10, which is the home that gets reported.
        assertEquals(List.of("§d✓ §fAria'nın evi §e8, 64, -10 §fkonumuna ayarlandı!",
                "§d[Aria]: §fBurası benim evim mi? Çok güzel, teşekkür ederim! ♥"), TestHost.command(p, "/ariasethome"));
        assertEquals(List.of("§d🏠 Aria'nın evi: §e8, 64, -10"), TestHost.command(p, "/ariahome"));
        assertEquals(List.of("§7Aria'nın ev bilgisi silindi."), TestHost.command(p, "/ariaclearhome"));
        assertEquals(List.of("§7Aria'nın henüz bir evi yok. /ariasethome ile ayarla."), TestHost.command(p, "/ariahome"));
    }

    @Test
    void commandsRefuseWithoutAriaNearbyOpOrPlayer() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity a = TestHost.spawnAria(p);
        ServerPlayer far = TestHost.player(60, 0, 4);
        // Every command from the far player returns 0. The replies differ by command: the first
        // two are plain text, /ariasethome adds the 30-block hint, and the last two use the short
        // red line.
        for (String c : List.of("/removenpc", "/npcfollow", "/ariasethome", "/ariahome", "/ariaclearhome")) {
            assertEquals(0, run(far.createCommandSourceStack(), c), c);
        }
        String none = "§cYakında Aria bulunamadı!";
        assertEquals(List.of("Yakında Aria bulunamadı.", "Yakında Aria bulunamadı.", none + " (30 blok içinde olmalı)", none, none),
                far.getMessages());

        ServerPlayer low = TestHost.player(0, 0, 1);
        // These commands do not exist for this player, so the dispatcher answers with its
        // unknown-command line and Aria is left unchanged.
        for (String c : List.of("/spawnnpc", "/removenpc", "/npcfollow", "/ariasethome", "/ariahome", "/ariaclearhome")) {
            assertEquals(List.of("Unknown or incomplete command: " + c.substring(1)), TestHost.command(low, c));
        }
        assertEquals(List.of(a), arias(p));
        assertFalse(a.isFollowing() || a.homeSystem.hasHome());

        // The server's own source is not a player. Capturing stdout shows that these commands
        // return 0 without the dispatcher printing an unexpected error.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            for (String c : List.of("/ariasethome", "/ariahome", "/ariaclearhome", "/aile", "/ailedurum")) {
                assertEquals(0, run(TestHost.SERVER.createCommandSourceStack(), c), c);
            }
        } finally {
            System.setOut(old);
        }
        assertFalse(out.toString().contains("unexpected error"), out.toString());
    }

    @Test
    void familyCommandsForPlayerWithoutFamily() {
        TestHost.freshWorld(0, 0);
        ServerPlayer p = TestHost.player(0, 0, 0);
        // A player with no family gets an empty tree and a single status with zero generations.
        assertEquals(List.of("§6════ AİLE AĞACI ════", "§eSiz  +  §dAria", "  §7(henüz çocuk yok)",
                "§6════════════════════", "§7Toplam: 0 torun/çocuk"), TestHost.command(p, "/aile"));
        assertEquals(List.of("§6════ AİLE DURUMU ════", "§7💍 Bekar", "§e👨‍👩‍👧‍👦 Toplam nesil: 0",
                "§6══════════════════════"), TestHost.command(p, "/ailedurum"));
    }
}
