/*
 * Has the npc walk to a block near its home, stay there, and then hand the nearest player a
 * written book. m_8036_ passes after a cooldown, a 1-in-500 roll and a home check, and stores the
 * first matching position from findLecternOrBookshelf in lecternPos. m_8056_ and m_8037_ use that
 * field as their target. m_8037_ counts writeTimer, sends a start message on arrival, and at 480
 * sends a done message and calls giveBook, while m_8045_ ends the run at 500. m_8041_ clears the
 * state and sets a 6000 cooldown.
 */
package com.daltemex.entity.goal;

import com.daltemex.entity.DalteMexEntity;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class WriteBookGoal extends Goal {

    private final DalteMexEntity npc;
    private final Random random = new Random();
    private int writeTimer = 0;
    /**
     * Counted down only in m_8036_, one step per rejected call, so 6000 means that many calls pass
     * before the random roll is even tried.
     */
    private int cooldown = 0;
    private net.minecraft.core.BlockPos lecternPos = null;
    private boolean announced = false;

    private static final String[] START_MESSAGES = {
        "Bir şeyler yazmak istiyorum...",
        "Bugünü günlüğüme geçireyim.",
        "Kitap yazmak beni rahatlatıyor.",
        "Bu anları unutmak istemiyorum.",
    };

    private static final String[] DONE_MESSAGES = {
        "Yazdım! Umarım bir gün okursun.",
        "Bitti. Bugünü kağıda döktüm.",
        "Yazmak iyi geldi, teşekkürler bu günler için.",
    };

    // Yazılabilecek kitap içerikleri — oyuncuyla ilgili
    private static final String[] BOOK_CONTENTS = {
        "Bugün seninle birlikte güzel vakit geçirdim. Bu dünya bazen garip ama sen burada olduğun sürece güzel görünüyor. - Aria",
        "Sabah erken uyandım, etraf sessizdi. Seni düşündüm. Umarım iyisindir. - Aria",
        "Bu ormanda yürürken çiçekler aklıma seni getirdi. Güzel şeyler hep seni hatırlatıyor. - Aria",
        "Bugün fırında ekmek pişirdim. Yiyecek biri olsaydı diye düşündüm. Belki bir gün beraber yeriz. - Aria",
        "Yıldızlar bu gece çok parlak. Kaç tanesi olduğunu saymaya çalıştım, vazgeçtim. Seninle sayardık belki. - Aria",
    };

    public WriteBookGoal(DalteMexEntity npc) {
        this.npc = npc;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (npc.isFollowing()) return false;
        if (cooldown > 0) { cooldown--; return false; }
        // Once the cooldown is zero, each call passes this check with chance 1/500.
        if (random.nextInt(500) != 0) return false;
        if (!npc.homeSystem.hasHome()) return false;
        // Kitaplık veya lectern yakın mı?
        lecternPos = findLecternOrBookshelf();
        return lecternPos != null;
    }

    @Override
    public boolean m_8045_() {
        // This depends only on writeTimer, so the run lasts 500 m_8037_ calls whether or not the
        // npc reaches lecternPos.
        return writeTimer < 500;
    }

    @Override
    public void m_8056_() {
        writeTimer = 0;
        announced = false;
        npc.m_21573_().m_26519_(
            lecternPos.m_123341_(), lecternPos.m_123342_(), lecternPos.m_123343_(), 0.85);
    }

    @Override
    public void m_8037_() {
        writeTimer++;
        if (lecternPos == null) return;

        // Adding 0.5 to each integer coordinate aims the look at the block's centre rather than
        // its corner.
        npc.m_21563_().m_24946_(
            lecternPos.m_123341_() + 0.5,
            lecternPos.m_123342_() + 0.5,
            lecternPos.m_123343_() + 0.5);

        // Yaklaşınca etrafını bildir
        if (!announced && npc.m_20183_().m_123331_(lecternPos) < 9) {
            announced = true;
            npc.m_21573_().m_26573_();
            notifyPlayers(START_MESSAGES[random.nextInt(START_MESSAGES.length)]);
        }

        // Yazma süresi dolunca kitap oluştur ve oyuncuya ver
        if (writeTimer == 480) {
            notifyPlayers(DONE_MESSAGES[random.nextInt(DONE_MESSAGES.length)]);
            giveBook();
        }
    }

    @Override
    public void m_8041_() {
        npc.m_21573_().m_26573_();
        writeTimer = 0;
        lecternPos = null;
        announced = false;
        cooldown = 6000;
    }

    private void giveBook() {
        // Uses the player that m_45930_ returns for a range of 20.0, and if there is none, no book
        // is made.
        var nearest = (net.minecraft.server.level.ServerPlayer)
            npc.m_9236_().m_45930_(npc, 20.0);
        if (nearest == null) return;

        ItemStack book = new ItemStack(Items.f_42615_);
        // The title, author, a one-entry pages list and resolved set to true all go into the
        // stack's tag before the stack is handed over.
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "Aria'nın Günlüğü");
        tag.m_128359_("author", "Aria");

        ListTag pages = new ListTag();
        String content = BOOK_CONTENTS[random.nextInt(BOOK_CONTENTS.length)];
        // Sayfaları component formatında yaz
        // Only one page is written, stored as serialized component JSON text.
        pages.add(StringTag.m_129297_(
            Component.Serializer.m_130703_(Component.m_237113_(content))));
        tag.m_128365_("pages", pages);
        tag.m_128379_("resolved", true);

        // A full inventory gets the book dropped at the player's feet.
        if (!nearest.m_36356_(book)) npc.m_9236_().m_7967_(
            new ItemEntity(npc.m_9236_(), nearest.m_20185_(), nearest.m_20186_(), nearest.m_20189_(), book));
        nearest.m_213846_(Component.m_237113_(
            "§d[Aria]: §fAl, sana yazdım."));
    }

    private net.minecraft.core.BlockPos findLecternOrBookshelf() {
        if (!npc.homeSystem.hasHome()) return null;
        net.minecraft.core.BlockPos home = npc.homeSystem.getHomePos();
        // Scans a 13 x 5 x 13 box around home (845 positions), with x outermost, then y, then z,
        // and returns the first match, so the lowest x wins when several blocks qualify.
        for (int x = -6; x <= 6; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -6; z <= 6; z++) {
                    net.minecraft.core.BlockPos p = home.m_7918_(x, y, z);
                    var block = npc.m_9236_().m_8055_(p).m_60734_();
                    if (block == net.minecraft.world.level.block.Blocks.f_50624_
                            || block == net.minecraft.world.level.block.Blocks.f_50078_)
                        return p;
                }
        return null;
    }

    private void notifyPlayers(String msg) {
        // Reaches players within 25.0 of the npc's m_20191_ box, a wider range than the 20.0
        // giveBook uses to pick the recipient.
        var players = npc.m_9236_().m_45976_(
            net.minecraft.server.level.ServerPlayer.class,
            npc.m_20191_().m_82400_(25.0));
        for (var p : players)
            p.m_213846_(Component.m_237113_("§d[Aria]: §f" + msg));
    }
}
