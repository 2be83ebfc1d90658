/*
 * Tests for the child NPC. baby spawns one with a fixed name, sex, trait and birth time, and
 * jumpTo sets the time one tick early and ticks once. The growth test walks through all four
 * stages by age, checking the name tag, the hitbox scale and that only a nearby player hears of
 * each change. The cradle test checks who sleeps and when, and that a save round trip keeps name,
 * sex, cradle state, birth time, trait, stage and size.
 */
package com.daltemex;

import static org.junit.jupiter.api.Assertions.*;

import com.daltemex.entity.ChildNPCEntity;
import com.daltemex.entity.ModEntities;
import com.daltemex.marriage.ChildGrowthStage;
import com.daltemex.marriage.GeneticCondition;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;

class ChildNpcTest {

    /** A girl "Mia" born at the given time, spawned as Aria's giveBirth does. */
    private static ChildNPCEntity baby(double x, long birth) {
        ServerLevel level = TestHost.level();
        ChildNPCEntity c = ModEntities.CHILD_NPC.get().m_20615_(level);
        c.m_6034_(x, 64, 0);
        c.setChildName("Mia");
        c.setGirl(true);
        c.setGeneticCondition(GeneticCondition.STRONG);
        c.setBirthTime(birth);
        c.m_6518_(level, level.m_6436_(c.m_20183_()), MobSpawnType.TRIGGERED, null, null);
        level.m_7967_(c);
        return c;
    }

    private static void jumpTo(long time) {
        TestHost.level().setGameTime(time - 1);
        TestHost.tick(1);
    }

    private static String name(ChildNPCEntity c) { return c.getCustomName().getString(); }

    @Test
    void childGrowsUpWithAgeAndANearbyPlayerIsTold() {
        ServerPlayer far = TestHost.freshWorld(34, 0);
        ServerPlayer near = TestHost.player(0, 0, 0);
        long birth = TestHost.level().m_46467_();
        ChildNPCEntity kid = baby(0, birth);
        String[] stages = {"Bebek", "Çocuk", "Genç", "Yetişkin"};
        // Stage thresholds in ticks since birth: 0, 1, 3 and 5 days of 24000 ticks each.
        long[] ages = {0, 24000, 72000, 120000};
        float[] scales = {0.4f, 0.7f, 0.9f, 1.0f};
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                // 201 ticks before a threshold the tag still shows the previous stage; at the
                // threshold itself the near player is told about the change.
                jumpTo(birth + ages[i] - 201);
                assertTrue(name(kid).contains("[" + stages[i - 1] + "]"), name(kid));
                jumpTo(birth + ages[i]);
                assertTrue(TestHost.received(near, "Mia büyüdü! " + stages[i - 1] + " → §a" + stages[i]), stages[i]);
            }
            // The colour for stage i is the i-th two-character slice, so Bebek gets §5, Çocuk §b,
            // Genç §e and Yetişkin §a.
            assertEquals("§d♀ " + "§5§b§e§a".substring(2 * i, 2 * i + 2) + "Mia §7[" + stages[i] + "] §6⭐", name(kid));
            // The hitbox is 0.5 by 1.8 scaled per stage; a child at 0.7 is 0.35 wide and 1.26
            // tall.
            assertEquals(0.5f * scales[i], kid.getDimensions().width, 1e-6);
            assertEquals(1.8f * scales[i], kid.getDimensions().height, 1e-6);
        }
        assertFalse(TestHost.received(far, "büyüdü"));
    }

    @Test
    void onlyABabySleepsInTheCradleAndOnlyAtNightAndSavingKeepsIt() {
        TestHost.freshWorld(0, 0);
        // The older child, born at 1000, is past one day by 36800, while the baby born at 14000
        // stays a baby until 38000. The times 36800 and 37200 fall at 12800 and 13200 into the
        // day, one before she sleeps and one after.
        ChildNPCEntity older = baby(0, 1000);
        TestHost.level().setGameTime(14000);
        ChildNPCEntity kid = baby(2, 14000);
        jumpTo(36800);
        assertFalse(kid.isInCradle());
        jumpTo(37200);
        assertTrue(kid.isInCradle());
        assertFalse(older.isInCradle());
        assertEquals(ChildGrowthStage.CHILD, older.getCurrentStage());
        jumpTo(38001);
        assertEquals(ChildGrowthStage.CHILD, kid.getCurrentStage());

        ChildNPCEntity copy = ModEntities.CHILD_NPC.get().m_20615_(TestHost.level());
        copy.load(kid.saveWithoutId(new CompoundTag()));
        assertEquals("Mia", copy.getChildNameStr());
        assertTrue(copy.isGirl() && copy.isInCradle());
        assertEquals(14000, copy.getBirthTime());
        assertEquals(GeneticCondition.STRONG, copy.getGeneticCondition());
        assertEquals(ChildGrowthStage.CHILD, copy.getCurrentStage());
        assertEquals(name(kid), name(copy));
        // The copy keeps the child-stage height of 0.7 × 1.8.
        assertEquals(0.7f * 1.8f, copy.getDimensions().height, 1e-6);
    }
}
