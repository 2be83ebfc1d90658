// Stand-in of Minecraft's server player: language, permission level, game mode, received messages
// (kept and printed), and the right-clicks that Forge's interaction events come from.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    private final List<String> messages = new ArrayList<>();
    private int permissionLevel;
    private boolean creative;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    public String getLanguage() { return "en_us"; }
    public void setPermissionLevel(int level) { this.permissionLevel = level; }
    public void setCreative(boolean creative) { this.creative = creative; }

    @Override
    public boolean m_7500_() { return creative; }

    @Override
    public synchronized void m_213846_(Component message) {
        messages.add(message.getString());
        System.out.println("[" + m_7755_().getString() + "] " + message.getString().replaceAll("§.", ""));
    }

    /** Every message this player has received, in order. */
    public synchronized List<String> getMessages() { return new ArrayList<>(messages); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, m_20182_(), (ServerLevel) m_9236_(), permissionLevel);
    }

    /** A right-click with the hand's item in the air. */
    public void useItem(InteractionHand hand) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand));
    }

    /** A right-click on a block: the Forge event, the block's use, else placing a held block item. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, hit.getBlockPos(), hit));
        BlockState state = m_9236_().m_8055_(hit.getBlockPos());
        InteractionResult result = state.m_60734_().m_6227_(state, m_9236_(), hit.getBlockPos(), this, hand, hit);
        if (result == InteractionResult.PASS && m_21120_(hand).m_41720_() instanceof BlockItem item) {
            return item.place(new BlockPlaceContext(this, hand, m_21120_(hand), hit));
        }
        return result;
    }
}
