package com.daltemex.marriage;

import java.util.Random;

/**
 * Realistic pregnancy system.
 *
 * Timeline (Minecraft ticks, 1 day = 24000 ticks):
 *   Day 3  → pregnancy starts (72000 ticks)
 *   Day 3  → craving appears
 *   Day 3  → occasional nausea
 *   Day 6  → birth (72000 ticks duration)
 *   Day 8  → next pregnancy allowed (48 000 ticks after birth)
 */
public class PregnancySystem {

    // ── Constants ────────────────────────────────────────────────────
    private static final long PREGNANCY_START_DELAY = 3L * 24000L;  // 3 days
    /**
     * 72000 ticks between startPregnancy and the point where shouldGiveBirth turns true.
     */
    private static final long PREGNANCY_DURATION    = 3L * 24000L;  // 3 more days
    /**
     * Counted from lastBirthTime, which giveBirth sets to the scheduled birth time.
     */
    private static final long BIRTH_COOLDOWN        = 2L * 24000L;  // 2 days between births

    private static final Random RNG = new Random();

    // ── Craving table: [itemId, displayName, emoji] ───────────────────
    private static final String[][] CRAVINGS = {
        {"minecraft:apple",         "elma",          "🍎"},
        {"minecraft:bread",         "ekmek",         "🍞"},
        {"minecraft:cooked_beef",   "et",            "🥩"},
        {"minecraft:honey_bottle",  "bal",           "🍯"},
        {"minecraft:melon_slice",   "karpuz",        "🍉"},
        {"minecraft:sweet_berries", "çilek",         "🍓"},
        {"minecraft:pumpkin_pie",   "kabak tatlısı", "🥧"},
        {"minecraft:golden_apple",  "altın elma",    "✨"},
        {"minecraft:cookie",        "kurabiye",      "🍪"},
    };

    // ── State fields ─────────────────────────────────────────────────
    private boolean pregnant       = false;
    private boolean gaveBirth      = false;
    private long    pregnancyStartTime = -1;
    private int     totalBirths    = 0;
    private long    lastBirthTime  = -1;

    private String  cravingId      = "";
    private String  cravingName    = "";
    private String  cravingEmoji   = "";
    private boolean cravingFulfilled = false;

    private int     nauseaTimer    = 0;
    private long    lastDayNotified = -1;
    private int     lastProgressPct = 0;  // last 25/50/75 milestone reached

    // ── Public API ───────────────────────────────────────────────────

    /**
     * Checks whether a new pregnancy should begin.
     * @param marriedSince worldTime when player got married (-1 if not married)
     * @param currentTime  current worldTime
     * @return true if a pregnancy should start now
     */
    public boolean shouldStartPregnancy(long marriedSince, long currentTime) {
        if (pregnant) return false;
        // A negative marriedSince means not married, so no pregnancy can begin.
        if (marriedSince < 0) return false;
        // Only the first pregnancy is timed from the wedding. After any birth, only the cooldown
        // since lastBirthTime counts.
        if (!gaveBirth) {
            // First pregnancy: wait 3 days after marriage
            return currentTime - marriedSince >= PREGNANCY_START_DELAY;
        } else {
            // After birth: wait 2 more days after birth
            return currentTime - lastBirthTime >= BIRTH_COOLDOWN;
        }
    }

    public void startPregnancy(long currentTime) {
        this.pregnant          = true;
        this.pregnancyStartTime = currentTime;
        this.cravingFulfilled  = false;
        this.lastDayNotified   = -1;
        this.lastProgressPct   = 0;
        // 600 ticks is 30 seconds at the game's 20 ticks per second.
        this.nauseaTimer       = 600;   // 30 seconds of nausea immediately

        // Pick a random craving
        String[] craving  = CRAVINGS[RNG.nextInt(CRAVINGS.length)];
        this.cravingId    = craving[0];
        this.cravingName  = craving[1];
        this.cravingEmoji = craving[2];
    }

    public boolean shouldGiveBirth(long currentTime) {
        if (!pregnant) return false;
        // Guards against a pregnant flag with no valid start time, such as one restored by
        // deserialize.
        if (pregnancyStartTime < 0) return false;
        return currentTime - pregnancyStartTime >= PREGNANCY_DURATION;
    }

    public void giveBirth() {
        this.pregnant    = false;
        this.gaveBirth   = true;
        this.totalBirths++;
        // lastBirthTime set so BIRTH_COOLDOWN countdown starts from the scheduled birth time
        this.lastBirthTime = pregnancyStartTime + PREGNANCY_DURATION;
        this.nauseaTimer   = 0;
        this.cravingFulfilled = false;
        this.lastDayNotified  = -1;
        this.lastProgressPct  = 0;
    }

    /** Returns pregnancy progress percentage, capped at 100. */
    public int getProgressPercent(long currentTime) {
        if (!pregnant) return 0;
        long elapsed = currentTime - pregnancyStartTime;
        // For example, an elapsed time of 36000 gives 36000 * 100 / 72000 = 50. Only the top is
        // capped, so a currentTime before the start gives a negative value.
        return (int) Math.min(100, elapsed * 100 / PREGNANCY_DURATION);
    }

    /**
     * Returns true once per in-game day while pregnant.
     * Uses calendar day (24000 ticks).
     */
    public boolean shouldSendDailyUpdate(long currentTime) {
        if (!pregnant) return false;
        // Day index of absolute world time. Because startPregnancy resets lastDayNotified to -1,
        // the first call of each pregnancy always returns true.
        long currentDay = currentTime / 24000L;
        if (currentDay > lastDayNotified) {
            lastDayNotified = currentDay;
            return true;
        }
        return false;
    }

    /**
     * Returns milestone % (25/50/75) if just crossed one, 0 otherwise.
     * Only returns a milestone once (won't repeat).
     */
    public int checkProgressMilestone(long currentTime) {
        int pct = getProgressPercent(currentTime);
        // The highest milestone is checked first, so jumping from 10% to 80% returns only 75, and
        // 25 and 50 are never reported.
        if (pct >= 75 && lastProgressPct < 75) { lastProgressPct = 75; return 75; }
        if (pct >= 50 && lastProgressPct < 50) { lastProgressPct = 50; return 50; }
        if (pct >= 25 && lastProgressPct < 25) { lastProgressPct = 25; return 25; }
        return 0;
    }

    // ── Nausea ───────────────────────────────────────────────────────

    /** Counts down nausea timer. */
    public void tickNausea() {
        if (nauseaTimer > 0) nauseaTimer--;
    }

    public boolean isNauseated() {
        return nauseaTimer > 0;
    }

    /**
     * Returns true when morning nausea should fire: pregnant, within the
     * first 2000 ticks of the day and not already nauseated.
     */
    public boolean shouldTriggerMorningNausea(long currentTime) {
        if (!pregnant) return false;
        // Fires on every call within the first 2000 of 24000 ticks once the timer reaches 0. The
        // duration the caller passes to triggerNausea decides how often it repeats.
        long timeOfDay = currentTime % 24000L;
        return timeOfDay < 2000L && nauseaTimer == 0;
    }

    public void triggerNausea(int duration) {
        this.nauseaTimer = duration;
    }

    // ── Craving ──────────────────────────────────────────────────────

    public String  getCravingId()    { return cravingId;    }
    public String  getCravingName()  { return cravingName;  }
    public String  getCravingEmoji() { return cravingEmoji; }

    public boolean isCravingFulfilled() { return cravingFulfilled; }

    public void fulfillCraving() {
        this.cravingFulfilled = true;
    }

    /** Returns true if the item matches the still unfulfilled craving. */
    public boolean matchesCraving(String itemRegistryName) {
        // After fulfillCraving, even the craved item no longer matches.
        return !cravingFulfilled && cravingId.equals(itemRegistryName);
    }

    // ── Getters / state ──────────────────────────────────────────────

    public boolean isPregnant()       { return pregnant;        }
    public boolean hasGivenBirth()    { return gaveBirth;       }
    public long    getPregnancyStart(){ return pregnancyStartTime; }
    public int     getTotalBirths()   { return totalBirths;     }
    public long    getLastBirthTime() { return lastBirthTime;    }

    // ── Persistence ──────────────────────────────────────────────────

    public String serialize() {
        // The field order must match the indexes in deserialize. Emoji comes last so the split
        // limit of 12 keeps it whole.
        return pregnant + "," + gaveBirth + "," + pregnancyStartTime + ","
             + totalBirths + "," + lastBirthTime + ","
             + cravingId + "," + cravingName + ","
             + cravingFulfilled + "," + nauseaTimer + ","
             + lastDayNotified + "," + lastProgressPct + ","
             + cravingEmoji;
    }

    public void deserialize(String data) {
        try {
            // The first three fields are required. If they are missing or unparsable, the catch
            // leaves earlier fields assigned and later ones unchanged.
            String[] parts = data.split(",", 12);
            this.pregnant           = Boolean.parseBoolean(parts[0]);
            this.gaveBirth          = Boolean.parseBoolean(parts[1]);
            this.pregnancyStartTime = Long.parseLong(parts[2]);
            this.totalBirths        = parts.length > 3 ? Integer.parseInt(parts[3])  : 0;
            this.lastBirthTime      = parts.length > 4 ? Long.parseLong(parts[4])    : -1;
            this.cravingId          = parts.length > 5 ? parts[5]                    : "";
            this.cravingName        = parts.length > 6 ? parts[6]                    : "";
            this.cravingFulfilled   = parts.length > 7 && Boolean.parseBoolean(parts[7]);
            this.nauseaTimer        = parts.length > 8 ? Integer.parseInt(parts[8]) : 0;
            this.lastDayNotified    = parts.length > 9  ? Long.parseLong(parts[9])   : -1;
            this.lastProgressPct    = parts.length > 10 ? Integer.parseInt(parts[10]): 0;
            // A missing emoji field defaults to the apple emoji whatever the cravingId is.
            this.cravingEmoji       = parts.length > 11 ? parts[11]                  : "🍎";
        } catch (Exception ignored) {}
    }
}
