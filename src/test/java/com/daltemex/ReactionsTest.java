package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.DalteMexEntity;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;

class ReactionsTest {

    record Case(String reply, String gift, Consumer<ServerPlayer> act) {}

    /**
     * Posts a BreakEvent for the block's state straight to the bus; no block in the world changes.
     */
    private static Consumer<ServerPlayer> brk(Block b) {
        return p -> MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(b.m_49966_(), p));
    }

    // as Player.giveExperienceLevels: the event, then the new level
    private static void levelUp(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.LevelChange(p, 1));
        // Posting before raising the level means a start of 3 and two calls post at 3 and 4 and
        // leave 5, the level the expected reply names.
        p.f_36078_++;
    }

    private static Consumer<ServerPlayer> kill(EntityType<?> type) {
        // Builds a new entity of the type and hurts it by 1000 through a player-attack source from
        // p, so the kill is credited to that player.
        return p -> type.m_20615_(p.m_9236_()).m_6469_(p.m_9236_().m_269111_().playerAttack(p), 1000);
    }

    @Test
    void chatNearAriaGetsHerReplyFromTheService() {
        ServerPlayer player = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(player);
        MinecraftForge.EVENT_BUS.post(new ServerChatEvent(player, "Merhaba Aria"));
        // The expected reply contains "player talking to you", and the next check finds the chat
        // text echoed back.
        assertTrue(TestHost.tickUntil(() -> TestHost.received(player, "§d[Aria]: §fplayer talking to you")), player.getMessages().toString());
        assertTrue(TestHost.received(player, "Message: \"Merhaba Aria\""));
        // A chat message must leave her block-break count at 0.
        assertEquals(0, aria.memory.getBlocksBroken());
    }

    @Test
    void playerEventsGetHerReactionAndValuableOnesAGift() {
        BlockPos bed = new BlockPos(1, 64, 0);
        // Placed once before the loop. freshWorld removes entities but not blocks, so every case
        // has this bed at 1, 64, 0 for the sleep case.
        TestHost.level().m_7731_(bed, Blocks.RED_BED.m_49966_(), 3);
        List<Case> cases = List.of(
                new Case("cok degerli maden kirdi — Diamond Ore", "2 minecraft:gold_ingot", brk(Blocks.DIAMOND_ORE)),
                new Case("maden kirdi — Iron Ore", "", brk(Blocks.IRON_ORE)),
                new Case("agac kesti — Oak Log", "", brk(Blocks.f_49999_)),
                new Case("tas kirdi — Cobblestone", "", brk(Blocks.f_50652_)),
                new Case("toprak kazdi — Dirt", "", brk(Blocks.f_50493_)),
                new Case("blok kirdi — Bookshelf", "", brk(Blocks.f_50078_)),
                new Case("crafting yapti — [Bread]", "",
                        p -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(p, new ItemStack(Items.f_42406_)))),
                new Case("cok degerli item topladi — [Diamond]", "2 minecraft:gold_ingot",
                        p -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(p, new ItemStack(Items.DIAMOND)))),
                new Case("tehlikeli canavar oldurdu — Zombie", "", kill(EntityType.ZOMBIE)),
                new Case("boss oldurdu — Wither", "1 minecraft:golden_apple", kill(EntityType.WITHER)),
                new Case("agir hasar aldi — 8 hasar - fall", "", p -> p.m_6469_(p.m_9236_().m_269111_().fall(), 8)),
                new Case("oyuncu oldu — Sebep: fall", "", p -> {
                    p.setHealth(5);
                    p.m_6469_(p.m_9236_().m_269111_().fall(), 7);
                }),
                new Case("seviye atladi — Yeni seviye: 5", "", p -> {
                    p.f_36078_ = 3;
                    levelUp(p);
                    levelUp(p);
                }),
                new Case("seviye atladi — Yeni seviye: 10", "3 minecraft:experience_bottle", p -> {
                    // From 9, one call posts at 9 and leaves 10. This case expects 3 experience
                    // bottles as the gift.
                    p.f_36078_ = 9;
                    levelUp(p);
                }),
                new Case("uyumaya calisiyor — Bir yataga yatiyor", "",
                        p -> p.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(1, 64, 0), Direction.UP, bed, false))),
                new Case("rain started — It's raining", "", p -> TestHost.level().setRainLevel(1)),
                new Case("night fell — Stars are out", "", p -> TestHost.level().setDayTime(13000)));
        for (Case c : cases) {
            // A new world, player and Aria for each case, so entities and gifts from the previous
            // case are gone. freshWorld also resets rain to 0 and day time to 1000 after the last
            // two cases change them.
            ServerPlayer p = TestHost.freshWorld(0, 0);
            DalteMexEntity a = TestHost.spawnAria(p);
            c.act.accept(p);
            assertTrue(TestHost.tickUntil(() -> TestHost.received(p, "§d[Aria]: §f" + c.reply + "? I saw that.")),
                    c.reply + " " + p.getMessages());
            // Item entities within 2 blocks of Aria's box, excluding written books so a diary book
            // is not counted as a gift. Each stack is compared by its toString.
            List<String> gifts = TestHost.level().m_45976_(ItemEntity.class, a.m_20191_().m_82400_(2)).stream()
                    .map(e -> e.m_32055_().toString()).filter(s -> !s.contains("written_book")).toList();
            assertEquals(c.gift.isEmpty() ? List.of() : List.of(c.gift), gifts, c.reply);
            // The gift line must appear exactly when a gift is expected.
            assertEquals(!c.gift.isEmpty(), TestHost.received(p, "§d[Aria]: §fAl, bunu hak ettin."), c.reply);
        }
    }

    private static void startDay(long day) {
        // One tick before the day starts: day 4 gives 95999, and the next tick reaches 96000, the
        // first tick of day 4.
        TestHost.level().setGameTime(day * 24000 - 1);
    }

    @Test
    void diaryBookOncePerDayForAPlayerWithin25Blocks() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity a = TestHost.spawnAria(p);
        p.m_6034_(60, 64, 0); // day 3 starts with the player too far
        startDay(3);
        TestHost.tick(2);
        for (long day = 4; day <= 5; day++) {
            // The player is 2 blocks from her for days 4 and 5, inside the 25-block range.
            p.m_6034_(a.m_20185_() + 2, 64, a.m_20189_());
            startDay(day);
            TestHost.tick(1);
            // Her position is captured before the wait. The book must appear at x and z, 0.5 above
            // her feet, within a squared distance of 1e-9.
            double x = a.m_20185_(), y = a.m_20186_() + 0.5, z = a.m_20189_();
            String said = "§d[Aria]: §fGünlüğümü yazdım, " + day + ". gün bitti.";
            assertTrue(TestHost.tickUntil(() -> TestHost.received(p, said)), p.getMessages().toString());
            List<ItemEntity> books = TestHost.level().m_45976_(ItemEntity.class, p.m_20191_().m_82400_(100));
            // The last entity in the list is taken as the newest book.
            ItemEntity book = books.get(books.size() - 1);
            assertTrue(book.m_32055_().m_150930_(Items.f_42615_) && book.m_20275_(x, y, z) < 1e-9);
            CompoundTag tag = book.m_32055_().getTag();
            assertEquals("Aria'nin Gunlugu - Gun " + day, tag.m_128461_("title"));
            // The first page repeats the day's summary with all three counters at 0, since nothing
            // happened in this world.
            assertEquals("{\"text\":\"Day " + day + " summary — Blocks broken: 0, Mobs killed: 0, Player died: 0 times? I saw that.\"}",
                    tag.m_128437_("pages", 8).getString(0));
            TestHost.tick(200); // two more checks on the same day
        }
        // Only two books exist, from days 4 and 5: none came on day 3 with the player 60 away, and
        // none came from the repeat checks within a day.
        assertEquals(2, TestHost.level().m_45976_(ItemEntity.class, p.m_20191_().m_82400_(100)).size());
        assertEquals(2, p.getMessages().stream().filter(m -> m.contains("Günlüğümü")).count());
    }

    @Test
    void refusedKeyOrUnreachableServiceGivesNoMessageAndSheReactsAgain() throws Exception {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity a = TestHost.spawnAria(p);
        // One block per round: iron ore, then the one in f_50493_, then f_50078_. Cobblestone
        // comes last, once the config is restored.
        Block[] blocks = {Blocks.IRON_ORE, Blocks.f_50493_, Blocks.f_50078_, Blocks.f_50652_};
        // These strings are looked for in her memory context, which uses a colon, not the dash
        // used in chat replies.
        String[] kinds = {"maden kirdi:", "toprak kazdi:", "blok kirdi:"};
        // she strolls: the player stays next to her while breaking
        Consumer<Block> breakNear = b -> {
            p.m_6034_(a.m_20185_() + 1, 64, a.m_20189_());
            brk(b).accept(p);
        };
        try {
            for (int i = 0; i < 3; i++) {
                if (i < 2) {
                    // Round 0 uses a wrong key with the correct URL, and round 1 the correct key
                    // with an unreachable loopback URL. Round 2 reuses round 1's config, since
                    // only rounds below 2 rewrite it.
                    TestHost.writeConfig(i == 0 ? "wrong-key" : TestHost.KEY,
                            i == 0 ? TestHost.GROQ.url() : "http://127.0.0.1:1/openai/v1/chat/completions");
                    TestHost.LOADER.reloadConfigs();
                }
                // accepted once the previous failed request let her go and the cooldown passed
                Block b = blocks[i];
                String k = kinds[i];
                // Keeps breaking next to her every tick until her memory records that kind of
                // event, showing the earlier failed request did not block new events.
                assertTrue(TestHost.tickUntil(() -> {
                    breakNear.accept(b);
                    return a.memory.getMemoryContext().toString().contains(k);
                }), k);
            }
            // Neither failure may reach the player, as a reply or as an error text.
            assertTrue(p.getMessages().stream().noneMatch(m -> m.contains("I saw that") || m.contains("error")), p.getMessages().toString());
        } finally {
            // Restores the working key and URL even if a round failed, so this test's final check
            // and other tests use the working service.
            TestHost.writeConfig(TestHost.KEY, TestHost.GROQ.url());
            TestHost.LOADER.reloadConfigs();
        }
        // With the service reachable again, breaking cobblestone beside her must get a normal
        // reply.
        assertTrue(TestHost.tickUntil(() -> {
            breakNear.accept(blocks[3]);
            return TestHost.received(p, "§d[Aria]: §ftas kirdi — Cobblestone? I saw that.");
        }), p.getMessages().toString());
    }
}
