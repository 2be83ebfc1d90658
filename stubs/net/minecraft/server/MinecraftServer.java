// Stand-in of Minecraft's server: one overworld, a player list, the command dispatcher, and a tick that runs
// queued tasks, posts Forge's server tick START and END and ticks the level.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands;

    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
        commands = new Commands();
    }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Only the overworld ticks here; Minecraft ticks every loaded level and the player
        // connections.
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public ServerLevel overworld() { return overworld; }
    public PlayerList m_6846_() { return playerList; }
    public Commands getCommands() { return commands; }

    /** The console's command source. */
    public CommandSourceStack createCommandSourceStack() {
        // A null source at the origin; Minecraft uses the server itself as source and the
        // overworld spawn point.
        return new CommandSourceStack(null, new Vec3(0, 0, 0), overworld, 4);
    }
}
