/*
 * Tracks one player's marriage as a state, a spouse name and the world time of the wedding, and
 * saves them as one comma-separated line. propose and marry overwrite the fields without checking
 * the current state, so any call order is accepted. deserialize reads the format that serialize
 * writes.
 */
package com.daltemex.marriage;

/**
 * Basit evlilik sistemi.
 */
public class MarriageSystem {

    public enum MarriageState {
        SINGLE,     // Bekar
        ENGAGED,    // Nişanlı (henüz düğün yapılmadı)
        MARRIED     // Evli
    }

    private MarriageState state = MarriageState.SINGLE;
    private String spouseName = "";  // Eş oyuncunun adı
    /**
     * -1 means no wedding time is recorded. propose leaves this value unchanged, so an engaged
     * player keeps -1.
     */
    private long marriedSince = -1;  // Evlilik anı, dünya zamanı olarak

    // ───────────────────────────────────────────────────────────────
    // GETTERS / SETTERS
    // ───────────────────────────────────────────────────────────────

    public MarriageState getState() { return state; }
    public String getSpouseName() { return spouseName; }
    public long getMarriedSince() { return marriedSince; }

    public boolean isMarried() { return state == MarriageState.MARRIED; }
    public boolean isEngaged() { return state == MarriageState.ENGAGED; }
    public boolean isSingle() { return state == MarriageState.SINGLE; }

    public void propose(String playerName) {
        this.state = MarriageState.ENGAGED;
        this.spouseName = playerName;
    }

    public void marry(String playerName, long gameTime) {
        this.state = MarriageState.MARRIED;
        this.spouseName = playerName;
        this.marriedSince = gameTime;
    }

    // ───────────────────────────────────────────────────────────────
    // SERIALIZATION
    // ───────────────────────────────────────────────────────────────

    public String serialize() {
        // Produces text such as "MARRIED,p1,48000"; a single player with no data gives
        // "SINGLE,,-1".
        return state.name() + "," + spouseName + "," + marriedSince;
    }

    public void deserialize(String data) {
        try {
            // The limit of 3 caps the result at three fields, and everything after the second
            // comma goes into parts[2].
            String[] parts = data.split(",", 3);
            // valueOf throws for any unknown name, which the catch below handles.
            this.state = MarriageState.valueOf(parts[0]);
            this.spouseName = parts.length > 1 ? parts[1] : "";
            this.marriedSince = parts.length > 2 ? Long.parseLong(parts[2]) : -1;
        } catch (Exception e) {
            // Only the state is reset here. spouseName and marriedSince keep whatever values they
            // held when the exception was thrown.
            this.state = MarriageState.SINGLE;
        }
    }
}
