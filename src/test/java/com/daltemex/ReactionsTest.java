package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.DalteMexEntity;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

class ReactionsTest {

    @Test
    void chatNearAriaGetsHerReplyFromTheService() {
        ServerPlayer player = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(player);
        MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, "Merhaba Aria"));
        assertTrue(TestHost.tickUntil(() -> TestHost.received(player, "§d[Aria]: §fplayer talking to you")), player.getMessages().toString());
        assertTrue(TestHost.received(player, "Message: \"Merhaba Aria\""));
    }
}
