/*
 * Runs Aria's own behaviours in a live server world and checks what they produce: defending the
 * player, sleeping, eating, taking items from a chest, cooking, petting a cat, building, going
 * home, writing a book and wandering. Each test calls TestHost.freshWorld at its own x region,
 * spawns Aria beside the new player, places blocks or entities, then ticks through ticks or until
 * until a condition holds or a tick cap runs out. All tests share one server and level. freshWorld
 * removes entities and resets time and rain, but blocks placed with set stay, so keeping each test
 * in its own x region keeps those blocks apart.
 */
package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.DalteMexEntity;
import com.daltemex.entity.goal.DailyWanderGoal;

import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

class GoalsTest {
    /**
     * Pools of lines she may say. any accepts a match on any one entry, so the tests do not depend
     * on which line she picks.
     */
    static final String[] DEFEND_START = {"Dur, buna izin vermem!", "Sana dokunmasın!", "Ben varım burada!", "Çekil ordan!"};
    static final String[] DEFEND_KILL = {"Sağ ol, iyi misin?", "Gitti. Dikkatli ol", "Seninle birlikteyim", "Artık güvende sin."};

    static ServerLevel level() { return TestHost.level(); }

    /**
     * True when at least one part is a substring of some received message, because
     * TestHost.received uses contains; with no parts it is false.
     */
    static boolean any(ServerPlayer p, String... parts) { return Stream.of(parts).anyMatch(s -> TestHost.received(p, s)); }

    /**
     * Linear scan by slot index that returns at the first match. It serves both the chest and the
     * player's inventory, which is passed in as a Container.
     */
    static boolean has(Container c, Item item) {
        for (int i = 0; i < c.m_6643_(); i++) if (c.m_8020_(i).m_150930_(item)) return true;
        return false;
    }

    /**
     * Every test uses y 64, the same height TestHost.player uses, so mobs, blocks and players
     * share one plane.
     */
    static Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.m_20615_(level());
        zombie.m_6034_(x, 64, z);
        level().m_7967_(zombie);
        return zombie;
    }

    /**
     * Flag 3 is Minecraft's usual flag that both updates neighbours and sends the change to
     * clients.
     */
    static void set(int x, int z, Block block) { level().m_7731_(new BlockPos(x, 64, z), block.m_49966_(), 3); }

    /** Ticks (the player at Aria's side, nights skipped) until done; false after max ticks. */
    static boolean until(DalteMexEntity aria, ServerPlayer p, int max, BooleanSupplier done) {
        // done is checked before each tick, so a condition that already holds costs zero ticks.
        // The player is moved to one block east of Aria every tick, so behaviours that need the
        // player close keep firing while she walks away.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            p.m_6034_(aria.m_20185_() + 1, 64, aria.m_20189_());
            // Day time modulo 24000 above 12000 counts as night here. Adding 13000 jumps past it:
            // 12500 + 13000 = 25500, which is 1500 into the next day, so long runs are not spent
            // asleep.
            if (level().getDayTime() % 24000 > 12000) level().setDayTime(level().getDayTime() + 13000);
            TestHost.tick(1);
        }
        // The condition is read once more after the loop, so a condition met on the very last tick
        // still counts as success.
        return done.getAsBoolean();
    }

    /**
     * Like until, but the player is never moved and nights are not skipped. Used where the
     * scenario fits in daytime near the player.
     */
    static boolean ticks(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) TestHost.tick(1);
        return done.getAsBoolean();
    }

    @Test
    void defendsThePlayerFromANearbyMonsterUntilItDies() {
        ServerPlayer p = TestHost.freshWorld(30000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // The zombie starts 5 blocks from the player (a 3-4-5 triangle), which is inside the
        // 8-block monster range named in the next test.
        Zombie zombie = zombie(30004, 3);
        // The message list is the failure text, so a surviving zombie shows what she said.
        assertTrue(ticks(400, () -> !zombie.m_6084_()), p.getMessages().toString());
        assertTrue(any(p, DEFEND_START) && any(p, DEFEND_KILL), p.getMessages().toString());
        // Her closeness to the zombie at the end ties its death to her attack, not to some other
        // cause.
        assertTrue(aria.m_20270_(zombie) <= 2.5);
    }

    @Test
    void defendsOnlyAPlayerWithin12AgainstAMonsterWithin8OfThem() {
        ServerPlayer p = TestHost.freshWorld(31000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // a monster at her side but 11 from the player; then one by the player, who is 25 from her
        aria.m_6034_(31009, 64, 0);
        Zombie zombie = zombie(31011, 0);
        TestHost.tick(60);
        // Second phase: Aria is 25 from the player, beyond 12, while the zombie at 30997 is only 3
        // from the player.
        aria.m_6034_(31025, 64, 0);
        zombie.m_6034_(30997, 64, 0);
        TestHost.tick(40);
        // Expecting 20 from the zombie after both phases, together with no DEFEND_START line,
        // shows neither placement started a defense.
        assertEquals(20, zombie.m_21223_());
        assertFalse(any(p, DEFEND_START));
    }

    @Test
    void followingKeepsHerAwakeAtNight() {
        ServerPlayer p = TestHost.freshWorld(32000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // The first /npcfollow starts following. At night time 13000 she then stays standing for
        // 100 ticks and never says the good-night line.
        TestHost.command(p, "/npcfollow");
        level().setDayTime(13000);
        TestHost.tick(100);
        assertEquals(Pose.STANDING, aria.getPose());
        assertFalse(TestHost.received(p, "Iyi geceler"));
        // The same command toggles following off, and within 5 ticks the night rule puts her to
        // sleep.
        TestHost.command(p, "/npcfollow");
        TestHost.tick(5);
        assertEquals(Pose.SLEEPING, aria.getPose());
    }

    @Test
    void sleepsAtNightAndWakesInTheMorning() {
        ServerPlayer p = TestHost.freshWorld(33000, 0);
        // A second player 30 blocks east with permission 0. The last assertion shows the sleep and
        // wake lines only go to players near her.
        ServerPlayer far = TestHost.player(33030, 0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        level().setDayTime(13000);
        TestHost.tick(3);
        assertEquals(Pose.SLEEPING, aria.getPose());
        assertTrue(TestHost.received(p, "Biraz uyumam lazim, gece oldu. Iyi geceler..."));
        // She stays asleep through 200 more ticks of night.
        TestHost.tick(200);
        assertEquals(Pose.SLEEPING, aria.getPose());
        // 23000 wakes her within 3 ticks, even though it is above the 12000 cutoff that until
        // treats as night.
        level().setDayTime(23000);
        TestHost.tick(3);
        assertEquals(Pose.STANDING, aria.getPose());
        assertTrue(TestHost.received(p, "Gunaydin! Dinlenmis hissediyorum."));
        assertFalse(any(far, "Iyi geceler", "Gunaydin"));
    }

    @Test
    void eatsDroppedFoodWhenHurt() {
        ServerPlayer p = TestHost.freshWorld(34000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // Health is lowered so the food has an effect. The final check expects 14, which is this
        // 10 plus 4.
        aria.setHealth(10);
        ItemEntity bread = new ItemEntity(level(), 34005, 64, 2, new ItemStack(Items.f_42406_));
        level().m_7967_(bread);
        // The bread entity being removed is the stop condition. If it is not, the distance in the
        // message shows whether she reached it.
        assertTrue(ticks(400, bread::m_213877_), "bread not eaten; distance " + aria.m_20270_(bread));
        assertEquals(14, aria.m_21223_());
    }

    @Test
    void takesUsefulItemsFromANearbyChest() {
        ServerPlayer p = TestHost.freshWorld(35000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        set(35005, 3, Blocks.CHEST);
        ChestBlockEntity chest = (ChestBlockEntity) level().m_7702_(new BlockPos(35005, 64, 3));
        Item[] useful = {Items.f_42406_, Items.f_42413_, Items.f_42405_, Items.f_42521_};
        // Three of each useful item go in slots 0, 2, 4 and 6. Slot 1 gets 5 diamonds, so the item
        // she should skip sits between items she should take.
        for (int i = 0; i < useful.length; i++) chest.m_6836_(i * 2, new ItemStack(useful[i], 3));
        chest.m_6836_(1, new ItemStack(Items.DIAMOND, 5));
        assertTrue(ticks(400, () -> TestHost.received(p, "Sandıktan")), p.getMessages().toString());
        // The count in the message is 4, the number of stacks taken, not the 12 units they hold.
        assertTrue(TestHost.received(p, "§d[Aria]: §fSandıktan 4 item aldım."));
        for (Item item : useful) {
            assertTrue(aria.getAriaInventory().hasItem(item), item.toString());
            assertFalse(has(chest, item));
        }
        assertFalse(aria.getAriaInventory().hasItem(Items.DIAMOND));
        // The diamond stack stays whole in slot 1, untouched.
        assertEquals(5, chest.m_8020_(1).m_41613_());
    }

    @Test
    void cooksRawFoodInAFurnaceAndLaterCollectsIt() {
        ServerPlayer p = TestHost.freshWorld(36000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // She starts with 10 of the item to cook and 4 of the item expected in slot 1.
        aria.getAriaInventory().addItem(new ItemStack(Items.f_42579_, 10));
        aria.getAriaInventory().addItem(new ItemStack(Items.f_42413_, 4));
        set(36001, 0, Blocks.f_50094_);
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level().m_7702_(new BlockPos(36001, 64, 0));
        TestHost.command(p, "/npcfollow");
        // Up to 2000 ticks for her to put anything into input slot 0.
        assertTrue(ticks(2000, () -> !furnace.m_8020_(0).m_41619_()));
        assertTrue(TestHost.received(p, "Ocakta yemek pişiriyorum"));
        // Eight of her 10 go in, so 2 stay with her. All 4 of the slot 1 item go in, which the
        // next checks confirm.
        assertEquals(8, furnace.m_8020_(0).m_41613_());
        assertTrue(furnace.m_8020_(0).m_150930_(Items.f_42579_) && furnace.m_8020_(1).m_150930_(Items.f_42413_));
        assertFalse(aria.getAriaInventory().hasItem(Items.f_42413_));
        // Up to 10000 ticks for the cooked result to reach her inventory. The output slot 2 must
        // then be empty, so she took all of it.
        assertTrue(ticks(10000, () -> aria.getAriaInventory().hasItem(Items.f_42580_)));
        assertTrue(furnace.m_8020_(2).m_41619_());
    }

    @Test
    void leavesTheCookedFoodInTheFurnaceWhileHerInventoryIsFull() {
        ServerPlayer p = TestHost.freshWorld(36500, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // One item to cook, then diamond stacks until isFull reports true, so nothing she takes
        // from the furnace would fit.
        aria.getAriaInventory().addItem(new ItemStack(Items.f_42579_, 1));
        while (!aria.getAriaInventory().isFull()) aria.getAriaInventory().addItem(new ItemStack(Items.DIAMOND, 64));
        set(36501, 0, Blocks.f_50094_);
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level().m_7702_(new BlockPos(36501, 64, 0));
        // Three cooked items are placed in output slot 2 before she arrives.
        furnace.m_6836_(2, new ItemStack(Items.f_42580_, 3));
        TestHost.command(p, "/npcfollow");
        assertTrue(ticks(2000, () -> !furnace.m_8020_(0).m_41619_()));
        // She still loads input slot 0, but with a full inventory the 3 in output slot 2 stay put.
        assertEquals(3, furnace.m_8020_(2).m_41613_());
    }

    @Test
    void petsANearbyCat() {
        ServerPlayer p = TestHost.freshWorld(37000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        Cat cat = EntityType.CAT.m_20615_(level());
        // The cat starts about 7.6 blocks from the player, from sqrt(7² + 3²). She must walk over
        // and end within 2.5 of it.
        cat.m_6034_(37007, 64, 3);
        level().m_7967_(cat);
        assertTrue(ticks(400, () -> TestHost.received(p, "Ne kadar tatlı! Kedileri çok seviyorum.")));
        assertTrue(aria.m_20270_(cat) < 2.5);
    }

    @Test
    void buildsASmallStructureNextToHer() {
        ServerPlayer p = TestHost.freshWorld(38000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // Any of the four announcement lines ends the wait. until keeps the player beside her and
        // skips nights for up to 20000 ticks.
        assertTrue(until(aria, p, 20000, () -> any(p, "Bir şeyler inşa etmek istiyorum.", "Küçük bir şeyler yapayım.",
                "Ellerin boş durmamalı.", "Bir düzenleme yapayım buralara.")));
        // 80 more ticks let her place blocks after announcing.
        TestHost.tick(80);
        BlockPos at = aria.m_20183_();
        int built = 0;
        // Counts the four block kinds in a 13 by 13 square at her current height, centred on where
        // she stands after those ticks. Blocks placed farther away or at other heights are not
        // counted.
        for (int x = -6; x <= 6; x++) for (int z = -6; z <= 6; z++) {
            Block b = level().m_8055_(at.m_7918_(x, 0, z)).m_60734_();
            if (b == Blocks.f_50705_ || b == Blocks.f_50652_ || b == Blocks.f_50493_ || b == Blocks.f_49999_) built++;
        }
        assertTrue(built >= 4, "built " + built);
    }

    @Test
    void goesHomeAndTellsWhatSheWillDoThere() {
        ServerPlayer p = TestHost.freshWorld(39000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // Sets home while the player stands at 39000, 64, 0. The distance check below compares her
        // final position with that point.
        TestHost.command(p, "/ariasethome");
        set(39002, 1, Blocks.f_50094_);
        // Moves her 12 blocks away so the trip home can be seen.
        aria.m_6034_(39012, 64, 0);
        // Up to 40000 ticks with nights skipped, until she announces cooking at the furnace placed
        // near home.
        assertTrue(until(aria, p, 40000, () -> TestHost.received(p, "Fırın var, bir şeyler pişireyim.")));
        assertTrue(aria.m_20183_().m_123331_(new BlockPos(39000, 64, 0)) < 9);
        // Both a leaving line and an arriving line must have been sent before the furnace line.
        assertTrue(any(p, "Eve gidiyorum", "Evime geçiyorum", "Kısa bir mola", "Eve dönme vakti"));
        assertTrue(any(p, "Ah, evim", "Nihayet evdeyim", "Eve geldim"));
    }

    @Test
    void writesABookAtHerLecternAndGivesIt() {
        ServerPlayer p = TestHost.freshWorld(40000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        TestHost.command(p, "/ariasethome");
        set(40003, 2, Blocks.f_50624_);
        // Up to 100000 ticks with nights skipped, waiting until the player holds the expected item
        // given to them.
        assertTrue(until(aria, p, 100000, () -> has(p.getInventory(), Items.f_42615_)));
        assertTrue(TestHost.received(p, "§d[Aria]: §fAl, sana yazdım."));
    }

    @Test
    void wandersAroundWhenIdle() {
        ServerPlayer p = TestHost.freshWorld(41000, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // A one-element array lets the lambda keep its state between calls: it holds where the
        // current run of DailyWanderGoal began.
        Vec3[] from = {null};
        assertTrue(until(aria, p, 20000, () -> {
            // Whenever the goal is not running, the start is forgotten, so movement from other
            // goals never counts. A new run records its start on its first check.
            if (!aria.getGoalSelector().getRunningGoals().stream().anyMatch(g -> g instanceof DailyWanderGoal)) from[0] = null;
            else if (from[0] == null) from[0] = aria.m_20182_();
            // Passes only when she is more than 1 block from where the current wander run started.
            return from[0] != null && aria.m_20182_().distanceTo(from[0]) > 1;
        }));
    }
}
