// Stand-in of Minecraft's command source: a player or the console, with position, level and permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable ServerPlayer player, Vec3 position, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    @Nullable
    public ServerPlayer m_230896_() { return player; }
    public Vec3 m_81371_() { return position; }
    public ServerLevel m_81372_() { return level; }
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /**
     * allowLogging is ignored here, whereas Minecraft also broadcasts to operators and logs when
     * it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { send(message.get()); }
    /**
     * Failures are sent uncoloured here, whereas Minecraft shows them in red.
     */
    public void m_81352_(Component message) { send(message); }

    private void send(Component message) {
        if (player != null) player.m_213846_(message);
        else System.out.println("[Server] " + message.getString());
    }
}
