package com.daltemex;

import com.daltemex.entity.DalteMexEntity;

import groq.GroqStandIn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModLoader;

/**
 * Loads the mod once through the stand-in host (with the Groq stand-in and a config pointing at it) and gives
 * the tests a server, its level and players.
 */
public final class TestHost {
    public static final String KEY = "test-key";
    public static final GroqStandIn GROQ;
    public static final Path GAME_DIR;
    public static final ModLoader LOADER;
    public static final MinecraftServer SERVER;
    private static int players;

    static {
        try {
            GROQ = new GroqStandIn(0, KEY);
            GAME_DIR = Files.createTempDirectory("daltemex-test");
            writeConfig(KEY, GROQ.url());
            LOADER = ModLoader.load(GAME_DIR, true);
            SERVER = new MinecraftServer();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestHost() {}

    public static void writeConfig(String key, String url) throws Exception {
        Files.createDirectories(GAME_DIR.resolve("config"));
        Files.writeString(configFile(), "groq_api_key = \"" + key + "\"\ngroq_api_url = \"" + url + "\"\n");
    }

    public static Path configFile() { return GAME_DIR.resolve("config/daltemex.toml"); }

    public static ServerLevel level() { return SERVER.overworld(); }

    /** A fresh world: no entities, day time 1000, no rain; a new operator player (a new name each call) at x, 64, z. */
    public static ServerPlayer freshWorld(double x, double z) {
        level().m_45976_(net.minecraft.world.entity.Entity.class, new AABB(-1e7, -1e7, -1e7, 1e7, 1e7, 1e7))
                .forEach(e -> e.m_146870_());
        SERVER.m_6846_().getPlayers().clear();
        tick(1);
        level().setDayTime(1000);
        level().setGameTime(1000);
        level().setRainLevel(0);
        return player(x, z, 4);
    }

    public static ServerPlayer player(double x, double z, int permission) {
        ServerPlayer p = new ServerPlayer(level(), "Tester" + (++players));
        p.m_6034_(x, 64, z);
        p.setPermissionLevel(permission);
        SERVER.m_6846_().placeNewPlayer(p);
        return p;
    }

    /** Runs the command as the player; returns what the player received because of it. */
    public static List<String> command(ServerPlayer player, String command) {
        int before = player.getMessages().size();
        SERVER.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return player.getMessages().subList(before, player.getMessages().size());
    }

    public static DalteMexEntity spawnAria(ServerPlayer player) {
        command(player, "/spawnnpc");
        return level().m_45976_(DalteMexEntity.class, player.m_20191_().m_82400_(1)).get(0);
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) SERVER.tickServer();
    }

    /** Ticks until the condition holds (replies come from another thread); false after ten seconds. */
    public static boolean tickUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            SERVER.tickServer();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static boolean received(ServerPlayer player, String part) {
        return player.getMessages().stream().anyMatch(m -> m.contains(part));
    }
}
