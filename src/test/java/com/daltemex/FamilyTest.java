/*
 * Tests the family side of the mod: Aria's inventory command, the family tree over generations,
 * the rules on singles, timing and cravings, the cradle block, and the tree's text serialisation.
 * The helpers strip colour codes and join lines so assertions match plain text. find pulls one
 * captured group from everything a player has received, and marry proposes with a ring. Time moves
 * by setting it and then ticking 100, so that a family update runs. The times used are counted
 * from a wedding at 1000: announcements land at 73000, and births one 72000-tick term later.
 */
package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.block.ModBlocks;
import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.entity.DalteMexEntity;
import com.daltemex.item.ModItems;
import com.daltemex.marriage.FamilyMember;
import com.daltemex.marriage.FamilyTree;
import com.daltemex.marriage.GeneticCondition;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

class FamilyTest {

    /**
     * Each colour code, § plus one character, is removed; "§eSiz" becomes "Siz".
     */
    private static String text(List<String> lines) { return String.join("\n", lines).replaceAll("§.", ""); }

    private static String cmd(ServerPlayer p, String command) { return text(TestHost.command(p, command)); }

    /** Jumps the game time, then ticks past one family update (every 100 server ticks). */
    private static void jump(long time) {
        TestHost.level().setGameTime(time);
        TestHost.tick(100);
    }

    private static String find(ServerPlayer p, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text(p.getMessages()));
        // fail throws, so a missing match ends the test and reports the regex together with all
        // the messages received.
        return m.find() ? m.group(1) : fail(regex + " not in " + p.getMessages());
    }

    /** Marries Aria with the ring at game time 1000. */
    private static void marry(ServerPlayer p) {
        DalteMexEntity aria = TestHost.spawnAria(p);
        p.setItemInHand(MAIN_HAND, new ItemStack(ModItems.ENGAGEMENT_RING.get()));
        p.interactOn(aria, MAIN_HAND);
    }

    private static void useCraved(ServerPlayer p, String craving) {
        // A craving is met here by the player using the item in the main hand, not by clicking
        // Aria.
        p.setItemInHand(MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", craving))));
        p.useItem(MAIN_HAND);
    }

    @Test
    void ariaInventoryCommandListsSlotsAndClears() {
        ServerPlayer p = TestHost.freshWorld(0, 600);
        SimpleContainer inv = TestHost.spawnAria(p).getAriaInventory().getContainer();
        String empty = cmd(p, "/ariaenvanter");
        assertTrue(empty.contains("(Envanter boş)") && empty.contains("Dolu: 0/27 slot"), empty);
        inv.m_6836_(0, new ItemStack(Items.f_42406_, 3));
        inv.m_6836_(4, new ItemStack(Items.HONEY_BOTTLE, 2));
        String full = cmd(p, "/ariaenvanter");
        // Slots 0 and 4 are listed as 1. and 5., one-based, and the Dolu line counts the 2 filled
        // slots out of 27.
        assertTrue(full.contains("1. Bread x3\n  5. Honey Bottle x2\nDolu: 2/27 slot"), full);
        assertFalse(full.contains("boş"));
        assertTrue(cmd(p, "/ariaenvanter temizle").contains("Aria'nın envanteri temizlendi!"));
        assertTrue(inv.m_8020_(0).m_41619_() && inv.m_8020_(4).m_41619_());
    }

    @Test
    void ariaInventoryCommandNeedsAriaWithinThirtyBlocks() {
        ServerPlayer p = TestHost.freshWorld(0, 700);
        SimpleContainer inv = TestHost.spawnAria(p).getAriaInventory().getContainer();
        inv.m_6836_(0, new ItemStack(Items.f_42406_, 3));
        // At 32 blocks both the listing and the clear are refused and the bread stays at 3; a
        // player at 29 blocks can list it, which brackets the 30-block limit.
        ServerPlayer far = TestHost.player(32, 700, 4);
        assertEquals("Aria yakında değil!", cmd(far, "/ariaenvanter"));
        assertEquals("Aria yakında değil!", cmd(far, "/ariaenvanter temizle"));
        assertEquals(3, inv.m_8020_(0).m_41613_());
        assertTrue(cmd(TestHost.player(29, 700, 4), "/ariaenvanter").contains("1. Bread x3"));
    }

    @Test
    void familyTreeGrowsFromTheRingMarriageOverGenerations() {
        ServerPlayer p = TestHost.freshWorld(0, 800);
        marry(p);
        // 73000 is 72000 after the wedding at 1000, when the first pregnancy is announced.
        jump(73_000);
        String craving = find(p, "Aria hamile! Aria '(\\w+)' istiyor");
        // 18100 further on is a quarter of the 72000 term, plus the 100-tick update.
        jump(73_000 + 18_100);
        assertTrue(TestHost.received(p, "Aria: bebek %25 büyüdü!"));
        assertTrue(cmd(p, "/ailedurum").contains("Aria hamile! %25 | İstek: " + craving + " (verilmedi)"));
        // 145100 is 73000 + 72000 + 100: the birth, plus one update.
        jump(145_100);
        String name = find(p, "Çocuğunuz ([^ ]+) dünyaya geldi!");
        assertTrue(TestHost.received(p, name + " (çocuğun) yanında spawn oldu!"));
        List<ChildNPCEntity> born = TestHost.level().m_45976_(ChildNPCEntity.class, p.m_20191_().m_82400_(12)).stream()
                .filter(c -> c.getChildNameStr().equals(name)).toList();
        assertEquals(1, born.size());
        assertTrue(cmd(p, "/aile").contains("Çocuk: " + name + " (" + (born.get(0).isGirl() ? "Kız" : "Oğlan")
                + ", Bebek) [" + born.get(0).getGeneticCondition().displayName + "]"));
        String status = cmd(p, "/ailedurum");
        // 144100 ticks since the wedding at 1000, divided by 24000, gives 6 whole days.
        assertTrue(status.contains("Aria ile 6 gündür evlisin!") && status.contains("Çocuk: 1"), status);

        // The step to 145200 + 168000 goes seven 24000-tick days past the birth, when the child's
        // own pregnancy is announced.
        jump(145_200 + 168_000);
        String wish = find(p, Pattern.quote(name + " hamile! " + name) + " '(\\w+)' istiyor");
        useCraved(p, wish);
        assertTrue(TestHost.received(p, name + " mutlu! " + wish + " tam istediği şeydi"));
        assertTrue(cmd(p, "/ailedurum").contains(name + " hamile! %0 | İstek: " + wish + " ✓"));
        // Adding one full term of 72000 plus a 100-tick update reaches the grandchild's birth.
        jump(145_200 + 168_000 + 72_100);
        String grandchild = find(p, "Torunuz ([^ ]+) dünyaya geldi!");
        assertTrue(TestHost.received(p, grandchild + " (torunun) yanında spawn oldu!"));
        status = cmd(p, "/ailedurum");
        assertTrue(status.contains("Çocuk: 2") && status.contains("Torun: 1"), status);
    }

    @Test
    void familyRulesForSinglesTimingAndCravings() {
        ServerPlayer p = TestHost.freshWorld(0, 900);
        assertTrue(cmd(p, "/ailedurum").contains("Bekar"));
        assertTrue(cmd(p, "/aile").contains("(henüz çocuk yok)"));
        // 200000 ticks pass with no marriage, and no pregnancy is reported.
        jump(200_000);
        assertFalse(TestHost.received(p, "hamile"));
        // The time is set back to 1000 before marrying, so the later checkpoints line up with the
        // wedding.
        TestHost.level().setGameTime(1000);
        marry(p);
        // Ticking 100 from 72850 ends at 72950, still short of 73000, so there is no announcement
        // yet.
        jump(72_850);
        assertFalse(TestHost.received(p, "Aria hamile! Aria '"));
        jump(73_000);
        String craving = find(p, "Aria hamile! Aria '(\\w+)' istiyor");
        // Uses whichever of cookie and bread is not the craving, so the wrong item never pleases
        // her.
        useCraved(p, craving.equals("cookie") ? "bread" : "cookie");
        assertFalse(TestHost.received(p, "mutlu!"));
        // The craved item is used twice, but only one happy message follows.
        useCraved(p, craving);
        useCraved(p, craving);
        assertEquals(1, p.getMessages().stream().filter(m -> m.contains("Aria mutlu! " + craving)).count());
    }

    @Test
    void cradleFacesThePlayerAndTellsOfTheBaby() {
        ServerPlayer p = TestHost.freshWorld(0, 1000);
        BlockPos pos = new BlockPos(2, 64, 1000);
        BlockHitResult hit = new BlockHitResult(new Vec3(2.5, 64, 1000.5), Direction.UP, pos, false);
        p.setItemInHand(MAIN_HAND, new ItemStack(ModBlocks.CRADLE_ITEM.get()));
        // With the player's yaw at 90 the cradle is placed facing EAST, and the single item in
        // hand is used up.
        p.setYRot(90);
        p.useItemOn(MAIN_HAND, hit);
        BlockState state = TestHost.level().m_8055_(pos);
        assertSame(ModBlocks.CRADLE.get(), state.m_60734_());
        assertEquals(Direction.EAST, state.getValue(HorizontalDirectionalBlock.f_54117_));
        assertTrue(p.m_21120_(MAIN_HAND).m_41619_());
        assertEquals("🛏 Beşik boş...", use(p, hit));
        marry(p);
        jump(73_000);
        jump(145_100);
        String name = find(p, "Çocuğunuz ([^ ]+) dünyaya geldi!");
        assertTrue(use(p, hit).startsWith("👶 " + name + " beşikte uyuyor"));
        // 175000 is about 30000 ticks after the birth near 145000, past one day; 250000 is about
        // 105000 ticks after it.
        TestHost.level().setGameTime(175_000);
        assertEquals("🧒 " + name + " artık biraz büyüdü, beşiğe sığmıyor!", use(p, hit));
        TestHost.level().setGameTime(250_000);
        assertEquals(name + " büyüdü, artık beşiğe ihtiyacı yok.", use(p, hit));
    }

    @Test
    void savedTreeKeepsEverySiblingAndGenerationAndLeavesOutABrokenEntry() {
        // Three generations, with two siblings under the first child, give the serialiser nested
        // entries to write out.
        FamilyMember child = new FamilyMember("Ada", "Kız", GeneticCondition.NORMAL, 0, 1, null);
        FamilyMember grandchild = new FamilyMember("Can", "Oğlan", GeneticCondition.STRONG, 10, 2, child.getId());
        grandchild.addChild(new FamilyMember("Ece", "Kız", GeneticCondition.NORMAL, 20, 3, grandchild.getId()));
        child.addChild(grandchild);
        child.addChild(new FamilyMember("Efe", "Oğlan", GeneticCondition.NORMAL, 30, 2, child.getId()));
        FamilyTree tree = new FamilyTree();
        tree.getChildren().add(child);
        FamilyTree loaded = new FamilyTree();
        loaded.deserialize(tree.serialize());
        // A serialise, deserialise, serialise round trip must reproduce the same text.
        assertEquals(tree.serialize(), loaded.serialize());
        // Putting x in one entry's numeric field makes that entry unreadable; loading drops it,
        // and its sibling is still kept under the same parent.
        loaded.deserialize(tree.serialize().replace("|Can|Oğlan|strong|10|", "|Can|Oğlan|strong|x|"));
        assertEquals(List.of("Efe"), loaded.getChildren().get(0).getChildren().stream().map(FamilyMember::getName).toList());
    }

    /**
     * Uses the held item on the block at hit and returns only the messages that arrived, as plain
     * text.
     */
    private static String use(ServerPlayer p, BlockHitResult hit) {
        int before = p.getMessages().size();
        p.useItemOn(MAIN_HAND, hit);
        return text(p.getMessages().subList(before, p.getMessages().size()));
    }
}
