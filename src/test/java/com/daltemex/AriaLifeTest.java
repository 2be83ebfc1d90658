/*
 * JUnit tests that drive an Aria NPC with the actions a player would take: right-clicks with an
 * item in hand, attacks and commands. They check the chat lines received, her custom name tags and
 * her saved NBT. The helpers share one pattern: record the player's message count, act, then
 * return only the messages that arrived since. Time is moved by setting it one tick early and
 * ticking once, so tick-driven logic runs at exactly the target time. The pregnancy tests hinge on
 * wed, which starts following, proposes with a ring and derives a due time 72000 ticks, three
 * 24000-tick days, later.
 */
package com.daltemex;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.entity.DalteMexEntity;
import com.daltemex.entity.ModEntities;
import com.daltemex.item.ModItems;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

class AriaLifeTest {
    /**
     * Maps the food word quoted in her craving message to a vanilla item path; if she names a word
     * missing here, craved has no item to look up.
     */
    private static final Map<String, String> CRAVED = Map.of("elma", "apple", "ekmek", "bread", "et", "cooked_beef",
            "bal", "honey_bottle", "karpuz", "melon_slice", "çilek", "sweet_berries", "kabak tatlısı", "pumpkin_pie",
            "altın elma", "golden_apple", "kurabiye", "cookie");

    /**
     * Right-clicks her with held in the main hand and returns the sublist from the pre-click
     * message count to the end, so earlier messages never leak into a test's assertion.
     */
    private static List<String> click(ServerPlayer p, DalteMexEntity aria, ItemStack held) {
        p.setItemInHand(MAIN_HAND, held);
        int before = p.getMessages().size();
        p.interactOn(aria, MAIN_HAND);
        return p.getMessages().subList(before, p.getMessages().size());
    }

    private static ItemStack ring() { return new ItemStack(ModItems.ENGAGEMENT_RING.get()); }

    private static String name(DalteMexEntity aria) { return aria.getCustomName().getString(); }

    /**
     * Setting one tick before time and ticking once makes the single tick land on time, so any
     * check that runs when that tick arrives fires then and not one tick late.
     */
    private static void jumpTo(long time) {
        TestHost.level().setGameTime(time - 1);
        TestHost.tick(1);
    }

    /** Marries a following Aria and returns the game time her pregnancy is due to start. */
    private static long wed(ServerPlayer p, DalteMexEntity aria) {
        TestHost.command(p, "/npcfollow");
        click(p, aria, ring());
        // The due time is the value read right after the proposal plus 72000, three 24000-tick
        // days.
        return TestHost.level().m_46467_() + 72000;
    }

    private static ItemStack craved(ServerPlayer p, int count) {
        // Takes the first craving announcement received so far and throws if there is none. The
        // regex skips the single highlighted token after "§e" and captures the rest before the
        // closing phrase, so a multi-word food such as "kabak tatlısı" comes out whole for the
        // CRAVED lookup.
        String msg = p.getMessages().stream().filter(m -> m.contains("Ayrıca canım")).findFirst().orElseThrow();
        Matcher m = Pattern.compile("canım §e\\S+ (.+) yemek istiyorum").matcher(msg);
        assertTrue(m.find(), msg);
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", CRAVED.get(m.group(1)))), count);
    }

    @Test
    void emptyHandRightClickGivesGreetingStatusAndStats() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        aria.memory.incrementBlocksBroken();
        aria.memory.incrementMobsKilled();
        aria.memory.incrementMobsKilled();
        // One block and two mob increments show up as "1 blok, 2 mob"; deaths were never
        // incremented, so they read 0.
        assertEquals(List.of("§d[Aria]: §fMerhaba! Seni buralarda görmek güzel.", "§7Bekâr (Yüzük vererek evlenebilirsin!)",
                "§7§o[1 blok, 2 mob, 0 ölüm]"), click(p, aria, ItemStack.f_41583_));
    }

    @Test
    void engagementRingMarriesAriaAndPlayersNearbyHearIt() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        // The two extra players sit at different distances, so the test can show that the wedding
        // news reaches the nearer one but neither the farther one nor the proposer, who gets a
        // congratulation instead.
        ServerPlayer near = TestHost.player(18, 0, 0), far = TestHost.player(30, 0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        String me = p.m_7755_().getString();
        assertTrue(click(p, aria, ring()).contains("§d[Aria]: §f♥ Evet! Seninle evlenmek istiyorum, " + me + "! ♥"));
        assertTrue(TestHost.received(p, "Tebrikler! Aria ile evlendin!"));
        assertTrue(name(aria).contains("♥"));
        assertTrue(p.m_21120_(MAIN_HAND).m_41619_());
        String news = me + " ile Aria evlendi! ♥";
        assertTrue(TestHost.received(near, news));
        assertFalse(TestHost.received(p, news) || TestHost.received(far, news));
        ItemStack second = ring();
        // A second ring on a married Aria is refused and its stack keeps a count of 1, so a ring
        // is used up only when a proposal succeeds.
        assertTrue(click(p, aria, second).get(0).contains("Zaten evliyiz"));
        assertEquals(1, second.m_41613_());
        assertTrue(click(p, aria, ItemStack.f_41583_).contains("§d♥ §fEvli: §e" + me));
    }

    @Test
    void creativeProposerKeepsRingAndOtherItemsOnlyShowStatus() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        ItemStack bread = new ItemStack(Items.f_42406_);
        // A non-ring item only brings up the status lines and leaves the bread stack at 1.
        assertTrue(click(p, aria, bread).contains("§7Bekâr (Yüzük vererek evlenebilirsin!)"));
        assertEquals(1, bread.m_41613_());
        // In creative mode the marriage still happens, but the ring stack keeps its count.
        p.setCreative(true);
        ItemStack ring = ring();
        click(p, aria, ring);
        assertTrue(name(aria).contains("♥"));
        assertEquals(1, ring.m_41613_());
    }

    @Test
    void threeDaysAfterWeddingSheIsPregnantCravesAndGivesBirth() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        long start = wed(p, aria);
        jumpTo(start);
        assertTrue(name(aria).contains("[Hamile]"));
        assertTrue(TestHost.received(p, "[Aria]: §fSana bir şey söylemem lazım... Sanırım §dhamile"));
        // A stack of two leaves one behind after she is fed, which proves a single click eats
        // exactly one.
        ItemStack food = craved(p, 2);
        assertTrue(click(p, aria, food).get(0).contains("! Tam da istediğim şeydi"));
        assertEquals(1, food.m_41613_());
        // After 610 more ticks the first nausea remark has arrived.
        TestHost.tick(610);
        assertTrue(TestHost.received(p, "[Aria]: §fSabah biraz midem bulanıyor"));
        // The steps at 18000, 36000 and 54000 after start span the term. At 36000, half of 72000,
        // the status reads %50 with a ten-cell bar: five filled cells, then five grey ones.
        jumpTo(start + 18000);
        jumpTo(start + 36000);
        assertTrue(click(p, aria, ItemStack.f_41583_).contains("§d🤰 §fHamile — §e%50 §7| §a█████§7█§7█§7█§7█§7█"));
        jumpTo(start + 54000);
        for (String s : List.of("Hamileliğin §e%25", "Yarı yolda", "Neredeyse tamam")) assertTrue(TestHost.received(p, s), s);

        // Moving the player 10 blocks off before the birth shows the child is found within the box
        // around Aria, so it appears beside her rather than beside the player.
        p.m_6034_(aria.m_20185_() + 10, 64, aria.m_20189_());
        jumpTo(start + 72000);
        assertFalse(name(aria).contains("[Hamile]"));
        List<ChildNPCEntity> kids = TestHost.level().m_45976_(ChildNPCEntity.class, aria.m_20191_().m_82400_(1));
        assertEquals(1, kids.size());
        ChildNPCEntity kid = kids.get(0);
        // The child's name must come from the pool that matches its sex.
        String names = kid.isGirl() ? "Lily Luna Mia Zoe Ava Ela Nisa" : "Leo Kai Finn Eli Max Cem Eren";
        assertTrue(List.of(names.split(" ")).contains(kid.getChildNameStr()));
        assertEquals(start + 72000, kid.getBirthTime());
        assertTrue(p.getMessages().contains("§d[Aria]: §f♥ " + kid.getGeneticCondition()
                .getBirthMessage(kid.getChildNameStr(), kid.isGirl() ? "§dKız" : "§bErkek")), p.getMessages().toString());
    }

    @Test
    void pregnancyWaitsFullThreeDaysOnlyCravedFoodPleasesAndNauseaIsMorningOnly() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // day is the start of the 24000-tick day that contains start; for example, start 73000
        // gives day 72000, so day + 2000 is 74000.
        long start = wed(p, aria), day = start - start % 24000;
        // One tick short of the due time she is not yet pregnant, so the wait is the full 72000
        // ticks.
        jumpTo(start - 1);
        assertFalse(name(aria).contains("[Hamile]"));
        jumpTo(day + 2000);
        assertTrue(name(aria).contains("[Hamile]"));
        ItemStack pork = new ItemStack(Items.f_42486_);
        // An item she is not craving only brings up the status with the current wish, and the
        // stack keeps its count.
        assertTrue(click(p, aria, pork).stream().anyMatch(m -> m.contains("§fİstek: §e")));
        assertEquals(1, pork.m_41613_());
        // In creative mode the craved stack stays at 1, so it can be offered twice; the second
        // offer only reports that the wish has already been met.
        p.setCreative(true);
        ItemStack food = craved(p, 1);
        assertTrue(click(p, aria, food).get(0).contains("Tam da istediğim şeydi"));
        assertEquals(1, food.m_41613_());
        assertTrue(click(p, aria, food).contains("§a✔ §fİsteği karşılandı, mutlu hissediyor ♥"));
        // 700 ticks into the pregnancy day there is no nausea. With start 73000, the next check at
        // 72000 + 24000 + 1999 = 97999 falls in the next morning, and nausea does appear there.
        TestHost.tick(700);
        assertFalse(TestHost.received(p, "midem bulanıyor"));
        jumpTo(day + 24000 + 1999);
        assertTrue(TestHost.received(p, "midem bulanıyor"));
    }

    @Test
    void thirdHitByAPlayerUpsetsHerForAMinuteWithoutHurtingHer() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        // Three non-player damage hits come first to show that only the player's attacks count
        // toward upsetting her; it is the third of those that does it.
        for (int i = 0; i < 3; i++) aria.m_6469_(TestHost.level().m_269111_().fall(), 1);
        p.attack(aria);
        p.attack(aria);
        assertFalse(aria.isUpset() || TestHost.received(p, "üzüyor"));
        p.attack(aria);
        assertTrue(name(aria).contains("[Üzgün]"));
        assertTrue(TestHost.received(p, "§d[Aria]: §fBu beni üzüyor"));
        // The value from m_21223_ is still 20 after three player hits, so the hits do her no harm.
        assertEquals(20, aria.m_21223_());
        // Being upset lasts exactly 1200 ticks: it is still on after 1199 ticks and off after one
        // more.
        TestHost.tick(1199);
        assertTrue(aria.isUpset());
        TestHost.tick(1);
        assertFalse(aria.isUpset() || name(aria).contains("[Üzgün]"));
    }

    @Test
    void saveAndLoadKeepsHerWholeState() {
        ServerPlayer p = TestHost.freshWorld(0, 0);
        DalteMexEntity aria = TestHost.spawnAria(p);
        long start = wed(p, aria);
        aria.memory.incrementBlocksBroken();
        aria.memory.incrementMobsKilled();
        aria.memory.incrementMobsKilled();
        aria.memory.incrementPlayerDeaths();
        aria.getAriaInventory().addItem(new ItemStack(Items.f_42406_, 5));
        aria.homeSystem.setHome(new BlockPos(3, 64, -2), "minecraft:overworld");
        jumpTo(start);
        for (int i = 0; i < 3; i++) p.attack(aria);
        // She is saved, loaded into a fresh entity and saved again, and the two tags must match
        // exactly, so any field that is written but not read back shows up as a difference.
        CompoundTag tag = aria.saveWithoutId(new CompoundTag());
        DalteMexEntity copy = ModEntities.REACTIVE_NPC.get().m_20615_(TestHost.level());
        copy.load(tag);
        CompoundTag again = copy.saveWithoutId(new CompoundTag());
        assertEquals(tag.toString(), again.toString());
        // LastDiaryDay is the day index of start; for example, 73000 / 24000 = 3.
        assertEquals(start / 24000, again.m_128454_("LastDiaryDay"));
        assertTrue(copy.isFollowing() && copy.isUpset() && name(copy).contains("[Üzgün]"));
        assertEquals("5 minecraft:bread", copy.getAriaInventory().getContainer().m_8020_(0).toString());
        assertEquals(new BlockPos(3, 64, -2), copy.homeSystem.getHomePos());
        assertEquals("minecraft:overworld", copy.homeSystem.getHomeDimension());
        List<String> status = click(p, copy, ItemStack.f_41583_);
        assertTrue(status.contains("§d♥ §fEvli: §e" + p.m_7755_().getString()), status.toString());
        // The progress reads %0 because the save was taken at the due time itself.
        assertTrue(status.stream().anyMatch(m -> m.startsWith("§d🤰 §fHamile — §e%0")), status.toString());
        assertTrue(status.stream().anyMatch(m -> m.contains("§fİstek: §e")), status.toString());
        assertTrue(status.contains("§7§o[1 blok, 2 mob, 1 ölüm]"), status.toString());
        // After m_7967_ on the level, 1200 ticks clear the restored upset state, which shows its
        // remaining time came through the round trip.
        TestHost.level().m_7967_(copy);
        TestHost.tick(1200);
        assertFalse(copy.isUpset());
    }
}
