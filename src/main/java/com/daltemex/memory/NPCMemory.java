/*
 * Keeps an NPC's recent memory in three bounded first-in-first-out queues: actions capped at 10,
 * chats at 5 and important events at 5. It also keeps four running counters. getMemoryContext
 * flattens all of this into text lines. serialize writes only the four counters, so the queues of
 * a freshly created instance stay empty after deserialize.
 */
package com.daltemex.memory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * NPC'nin kısa ve orta vadeli hafızasını yöneten sınıf.
 * Oyuncuyla olan etkileşimleri, yapılan eylemleri ve
 * önemli olayları kaydeder.
 */
public class NPCMemory {

    // Maksimum hafıza kapasitesi
    private static final int MAX_EVENTS = 10;
    private static final int MAX_CHATS = 5;

    // Son olaylar
    private final Deque<String> events = new ArrayDeque<>(MAX_EVENTS);

    // Son sohbetler
    private final Deque<String> chatHistory = new ArrayDeque<>(MAX_CHATS);

    // Önemli olaylar
    private final Deque<String> importantEvents = new ArrayDeque<>(5);

    // Toplam istatistikler
    private int blocksBroken = 0;
    private int mobsKilled = 0;
    private int timesPlayerDied = 0;
    private int chatCount = 0;

    /**
     * When the queue is full, the oldest entry is removed before appending. For example, the 11th
     * call drops the 1st event, so the 10 most recent remain.
     */
    public void addEvent(String event) {
        if (events.size() >= MAX_EVENTS) events.pollFirst();
        events.addLast(event);
    }

    /**
     * Each stored line is the player name, a fixed separator and the message.
     */
    public void addChat(String playerName, String message) {
        if (chatHistory.size() >= MAX_CHATS) chatHistory.pollFirst();
        chatHistory.addLast(playerName + " dedi ki: " + message);
        // chatCount counts every chat ever added, not just the five still kept.
        chatCount++;
    }

    public void addImportantEvent(String event) {
        if (importantEvents.size() >= 5) importantEvents.pollFirst();
        importantEvents.addLast(event);
    }

    public void incrementBlocksBroken() { blocksBroken++; }
    public void incrementMobsKilled() { mobsKilled++; }
    public void incrementPlayerDeaths() { timesPlayerDied++; }

    /**
     * Hafızayı metin satırlarından oluşan bir liste olarak döner.
     */
    public List<String> getMemoryContext() {
        // The stats line always comes first. The important, chat and action lines follow in that
        // order, each only when its queue is non-empty, so the list has one to four lines.
        List<String> context = new ArrayList<>();

        // Genel istatistikler
        context.add(String.format("Stats: %d blocks broken, %d mobs killed, %d times died, %d messages sent",
                blocksBroken, mobsKilled, timesPlayerDied, chatCount));

        // Önemli olaylar
        if (!importantEvents.isEmpty()) {
            // String.join walks the deque from oldest to newest, so the most recent entry appears
            // last.
            context.add("Important events: " + String.join("; ", importantEvents));
        }

        // Sohbet geçmişi
        if (!chatHistory.isEmpty()) {
            context.add("Recent chat: " + String.join(" | ", chatHistory));
        }

        // Son eylemler
        if (!events.isEmpty()) {
            context.add("Recent actions: " + String.join("; ", events));
        }

        return context;
    }

    /** İstatistik sayaçlarını serileştirir */
    public String serialize() {
        // The four counters are written in the same order that deserialize reads them back by
        // index.
        return blocksBroken + "," + mobsKilled + "," + timesPlayerDied + "," + chatCount;
    }

    public void deserialize(String data) {
        try {
            // split without a limit drops trailing empty strings, so "1,2,3," yields three parts.
            String[] parts = data.split(",");
            // With fewer than four fields, all counters stay unchanged. A non-numeric field throws
            // partway through, and counters assigned before it keep their new values.
            if (parts.length >= 4) {
                blocksBroken = Integer.parseInt(parts[0]);
                mobsKilled = Integer.parseInt(parts[1]);
                timesPlayerDied = Integer.parseInt(parts[2]);
                chatCount = Integer.parseInt(parts[3]);
            }
        } catch (Exception ignored) {}
    }

    public int getBlocksBroken() { return blocksBroken; }
    public int getMobsKilled() { return mobsKilled; }
    public int getTimesPlayerDied() { return timesPlayerDied; }
}
