/*
 * Makes the NPC step in for the nearest player by chasing and hitting a monster near that player.
 * m_8036_ picks the player and the monster and stores both, and m_8056_ sends an opening line to
 * that player. m_8037_ closes in and strikes at most once every 20 ticks. m_8041_ clears both
 * targets and the attack cooldown, and the goal claims both the MOVE and LOOK flags.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

public class DefendPlayerGoal extends Goal {
    private final DalteMexEntity npc;
    private LivingEntity targetMob;
    private ServerPlayer defendingPlayer;
    private int attackCooldown = 0;
    private final Random random = new Random();

    private static final String[] DEFEND_START = {
        "Dur, buna izin vermem!",
        "Sana dokunmasın!",
        "Ben varım burada!",
        "Çekil ordan!"
    };
    private static final String[] DEFEND_KILL = {
        "Sağ ol, iyi misin?",
        "Gitti. Dikkatli ol bir dahaki sefere.",
        "Seninle birlikteyim, merak etme.",
        "Artık güvende sin."
    };

    public DefendPlayerGoal(DalteMexEntity npc) {
        this.npc = npc;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // 12 blok içinde en yakın oyuncu var mı?
        ServerPlayer nearestPlayer = (ServerPlayer) npc.m_9236_().m_45930_(npc, 12.0);
        if (nearestPlayer == null) return false;

        // Oyuncunun yakınında mob var mı?
        List<Monster> mobs = npc.m_9236_().m_45976_(Monster.class,
            AABB.m_165882_(nearestPlayer.m_20182_(), 8.0, 4.0, 8.0));

        if (mobs.isEmpty()) return false;

        // Önce oyuncuyu hedef alan mobu seç
        for (Monster mob : mobs) {
            if (mob.m_5448_() != null && mob.m_5448_().equals(nearestPlayer)) {
                targetMob = mob;
                defendingPlayer = nearestPlayer;
                return true;
            }
        }

        // Oyuncuyu hedef alan yoksa ilk bulunan moba saldır
        targetMob = mobs.get(0);
        defendingPlayer = nearestPlayer;
        return true;
    }

    @Override
    public boolean m_8045_() {
        // Stops when the monster fails m_6084_, when the player is m_213877_, or when the NPC is
        // 20 or more blocks from that player.
        return targetMob != null && targetMob.m_6084_() &&
               defendingPlayer != null && !defendingPlayer.m_213877_() &&
               npc.m_20270_(defendingPlayer) < 20.0;
    }

    @Override
    public void m_8056_() {
        String msg = DEFEND_START[random.nextInt(DEFEND_START.length)];
        if (defendingPlayer != null)
            defendingPlayer.m_213846_(Component.m_237113_("§d[Aria]: §f" + msg));
    }

    @Override
    public void m_8037_() {
        if (targetMob == null) return;
        npc.m_21563_().m_24960_(targetMob, 30f, 30f);
        double dist = npc.m_20270_(targetMob);
        // Beyond 2 blocks the NPC keeps chasing at speed 1.1; within 2 blocks it stops and
        // strikes.
        if (dist > 2.0) {
            npc.m_21573_().m_5624_(targetMob, 1.1);
        } else {
            npc.m_21573_().m_26573_();
            if (attackCooldown <= 0) {
                // Deals 4.0 damage from a source built by m_269333_ with the NPC as the cause.
                targetMob.m_6469_(npc.m_9236_().m_269111_().m_269333_(npc), 4.0f);
                attackCooldown = 20;
                // Mob öldü mü kontrol
                if (!targetMob.m_6084_() && defendingPlayer != null) {
                    String killMsg = DEFEND_KILL[random.nextInt(DEFEND_KILL.length)];
                    defendingPlayer.m_213846_(Component.m_237113_("§d[Aria]: §f" + killMsg));
                }
            }
        }
        // Runs on every tick, including the one that set 20: the value drops to 19 at once and
        // reaches 0 on the 19th tick after, so hits land 20 ticks apart.
        if (attackCooldown > 0) attackCooldown--;
    }

    @Override
    public void m_8041_() {
        npc.m_21573_().m_26573_();
        targetMob = null;
        defendingPlayer = null;
        attackCooldown = 0;
    }
}
