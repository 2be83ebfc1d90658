// The start: does the host's part and no more. Loads the mod into the stand-in server, puts one operator
// player in the overworld, ticks the server 20 times a second and reads the console: a line starting with
// "/" runs as that player's command, any other line is that player's chat. What the player receives is
// printed (by the stand-in player). End of input stops it.
package start;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.fml.ModLoader;

public class ServerConsole {
    private static final String END = "\0end";

    public static void main(String[] args) throws Exception {
        ModLoader.load(Path.of("."), false);
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.overworld(), args.length > 0 ? args[0] : "Player");
        player.m_6034_(0, 64, 0);
        player.setPermissionLevel(4);
        server.m_6846_().placeNewPlayer(player);
        System.out.println(player.m_7755_().getString() + " joined the game. Try /spawnnpc, then talk.");

        Queue<String> lines = new ConcurrentLinkedQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // console closed
            }
            lines.add(END);
        });
        console.setDaemon(true);
        console.start();

        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals(END)) System.exit(0);
                if (line.startsWith("/")) {
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                } else if (!line.isBlank()) {
                    player.m_213846_(Component.m_237113_("<" + player.m_7755_().getString() + "> " + line));
                    MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, line));
                }
            }
            server.tickServer();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }
}
