/*
 * Lets the NPC place a small random structure of blocks beside itself while it is not following
 * anyone. m_8036_ gates the start with a cooldown and a 2% roll. m_8056_ then builds a plan of
 * four or five positions and announces it to players found in the NPC's box grown by 20.0. m_8037_
 * works through the plan, trying one entry every 15 ticks of its own counter, and m_8041_ clears
 * the plan and sets the cooldown. The plan, buildIndex and buildTimer are shared across these
 * calls, so m_8056_ has to run before m_8037_ has anything to place.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BuildGoal extends Goal {
    private final DalteMexEntity npc;
    private int buildTimer = 0;
    private int cooldown = 0;
    /**
     * Holds the current plan and stays empty until m_8056_ fills it, which keeps m_8045_ false
     * because 0 < 0 fails.
     */
    private List<BlockPos> blocksToBuild = new ArrayList<>();
    /**
     * Index of the next plan entry to try; it advances even when a position is skipped.
     */
    private int buildIndex = 0;
    private final Random random = new Random();

    /**
     * A state is picked at random for every block placed, so one structure can mix all four.
     */
    private static final BlockState[] BUILD_BLOCKS = {
        Blocks.f_50705_.m_49966_(),
        Blocks.f_50652_.m_49966_(),
        Blocks.f_50493_.m_49966_(),
        Blocks.f_49999_.m_49966_()
    };

    private static final String[] BUILD_MESSAGES = {
        "Bir şeyler inşa etmek istiyorum.",
        "Küçük bir şeyler yapayım.",
        "Ellerin boş durmamalı.",
        "Bir düzenleme yapayım buralara."
    };

    public BuildGoal(DalteMexEntity npc) {
        this.npc = npc;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (npc.isFollowing()) return false;
        // The cooldown only counts down on calls made while not following, because the follow
        // check returns first.
        if (cooldown > 0) { cooldown--; return false; }
        return random.nextInt(100) < 2; // her denemede %2 ihtimal
    }

    @Override
    public boolean m_8045_() {
        // Ends after the last entry or at 300 ticks; a 5-block plan finishes at buildTimer 75 (15
        // × 5), well inside that cap.
        return buildIndex < blocksToBuild.size() && buildTimer < 300;
    }

    @Override
    public void m_8056_() {
        buildTimer = 0;
        buildIndex = 0;
        blocksToBuild = generateBuildPlan();

        String msg = BUILD_MESSAGES[random.nextInt(BUILD_MESSAGES.length)];
        List<ServerPlayer> players = npc.m_9236_().m_45976_(
            ServerPlayer.class, npc.m_20191_().m_82400_(20.0));
        for (ServerPlayer p : players)
            p.m_213846_(Component.m_237113_("§d[Aria]: §f" + msg));
    }

    @Override
    public void m_8037_() {
        buildTimer++;
        if (buildTimer % 15 != 0) return; // Her 0.75 saniyede bir blok
        if (buildIndex >= blocksToBuild.size()) return;

        BlockPos pos = blocksToBuild.get(buildIndex++);
        // A position is filled only when its current state passes m_60795_; otherwise it is
        // skipped with no retry.
        if (npc.m_9236_().m_8055_(pos).m_60795_()) {
            npc.m_9236_().m_7731_(pos, BUILD_BLOCKS[random.nextInt(BUILD_BLOCKS.length)], 3);
            npc.m_9236_().m_6263_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                SoundEvents.f_12635_, SoundSource.BLOCKS, 0.5f, 1.0f);

            // Konulan bloğa bak
            npc.m_21563_().m_24946_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        }
    }

    @Override
    public void m_8041_() {
        // After this reset the goal cannot continue until m_8056_ builds a fresh plan.
        blocksToBuild.clear();
        buildIndex = 0;
        buildTimer = 0;
        cooldown = 1200; // 1 dakika cooldown
    }

    private List<BlockPos> generateBuildPlan() {
        List<BlockPos> plan = new ArrayList<>();
        // Each horizontal offset is nextInt(4)-2, which is -2 to 1, so the origin leans toward
        // negative x and z and stays at the NPC's own height.
        BlockPos origin = npc.m_20183_().m_7918_(random.nextInt(4)-2, 0, random.nextInt(4)-2);

        // Basit yapı: 2x2 platform, 4 blokluk duvar veya L şekli
        int type = random.nextInt(3);
        if (type == 0) {
            // Platform: 2x2
            for (int x=0; x<2; x++) for (int z=0; z<2; z++)
                plan.add(origin.m_7918_(x, 0, z));
        } else if (type == 1) {
            // Duvar: 4 blok yatay
            for (int i=0; i<4; i++) plan.add(origin.m_7918_(i, 0, 0));
        } else {
            // L şekli
            for (int i=0; i<3; i++) plan.add(origin.m_7918_(i, 0, 0));
            // Starting at 1 keeps the shared corner from being added twice, so the L has 5
            // distinct positions: x 0..2 along one arm and z 1..2 along the other.
            for (int i=1; i<3; i++) plan.add(origin.m_7918_(0, 0, i));
        }
        return plan;
    }
}
