/*
 * Gives out at most one diary book per game day. checkAndWriteDiary turns the game time into a day
 * number and, on the first call of a later day with a player present, builds a prompt from
 * AriaPersonality and the NPCMemory counters. It asks GroqApiClient for the text on a background
 * thread, then hands back to the player's server to fill a written book, drop it at the given
 * coordinates and message the player. lastDiaryDay is the only state, and its getter and setter
 * let callers read or restore it.
 */
package com.daltemex.diary;

import com.daltemex.api.GroqApiClient;
import com.daltemex.entity.AriaPersonality;
import com.daltemex.memory.NPCMemory;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Gunde bir kez kitap verir.
 */
public class DiarySystem {

    /**
     * -1 is below any day number, so the first call qualifies even on day 0.
     */
    private long lastDiaryDay = -1;

    public void checkAndWriteDiary(long gameTime, NPCMemory memory,
                                    ServerPlayer nearestPlayer,
                                    double npcX, double npcY, double npcZ) {
        // Integer division by 24000 ticks per day: gameTime 50000 gives day 2.
        long currentDay = gameTime / 24000;
        // A call on the same day, or an earlier one if gameTime goes backwards, writes nothing
        // until the day passes lastDiaryDay.
        if (currentDay <= lastDiaryDay) return;
        if (nearestPlayer == null) return;

        // The day is marked before the async request starts, so later calls that day start no
        // second request; if the reply is empty, that day gets no book.
        lastDiaryDay = currentDay;

        // AI ile gunluk yazisi olustur
        List<String> memoryContext = memory.getMemoryContext();
        String diaryPrompt = AriaPersonality.getSystemPrompt(nearestPlayer.getLanguage())
            + " Bugun Minecraft'ta yasadiklarin hakkinda kisa bir gunluk yazi yaz. "
            + "Sanki gercekten bir gunluk yaziyorsun gibi, 'Sevgili gunlugum...' diye basla. "
            + "Oyunda oldugunu biliyorsun ama bunu dogal bir sekilde ifade et. "
            + "3-4 cumle, samimi ve karakterine uygun yaz.";

        String dayInfo = "Day " + currentDay + " summary";
        String details = "Blocks broken: " + memory.getBlocksBroken()
            + ", Mobs killed: " + memory.getMobsKilled()
            + ", Player died: " + memory.getTimesPlayerDied() + " times";

        // getReaction runs off the calling thread; the prompt, counters, player name and memory
        // context are gathered before it starts.
        CompletableFuture.supplyAsync(() ->
            GroqApiClient.getReaction(
                diaryPrompt, dayInfo, details,
                nearestPlayer.m_7755_().getString(), memoryContext
            )
        ).thenAccept(diaryText -> {
            if (diaryText == null || diaryText.isEmpty()) return;

            // thenAccept may run on the async thread, so the book, the item entity and the message
            // are all created inside the server's execute.
            nearestPlayer.m_20194_().execute(() -> {
                ItemStack book = new ItemStack(Items.f_42615_);
                CompoundTag tag = book.m_41784_();
                tag.m_128359_("title", "Aria'nin Gunlugu - Gun " + currentDay);
                tag.m_128359_("author", "Aria");

                // Metni 256 karakterlik sayfalara bol
                ListTag pages = new ListTag();
                String fullText = diaryText;
                // Splits the text into 256-character chunks, each stored as a serialized text
                // component: 600 characters give pages of 256, 256 and 88.
                while (fullText.length() > 0) {
                    int end = Math.min(256, fullText.length());
                    pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                        Component.m_237113_(fullText.substring(0, end)))));
                    fullText = fullText.substring(end);
                }
                tag.m_128365_("pages", pages);
                book.m_41751_(tag);

                // The book is placed 0.5 above the given NPC position, in the level the player is
                // in when the task runs.
                ItemEntity itemEntity = new ItemEntity(nearestPlayer.m_9236_(),
                    npcX, npcY + 0.5, npcZ, book);
                itemEntity.m_32010_(20);
                nearestPlayer.m_9236_().m_7967_(itemEntity);

                nearestPlayer.m_213846_(Component.m_237113_(
                    "§d[Aria]: §fGünlüğümü yazdım, " + currentDay + ". gün bitti."));
            });
        });
    }

    public long getLastDiaryDay() { return lastDiaryDay; }
    public void setLastDiaryDay(long day) { this.lastDiaryDay = day; }
}
