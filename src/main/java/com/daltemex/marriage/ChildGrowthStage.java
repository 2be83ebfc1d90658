package com.daltemex.marriage;

/**
 * Çocuğun büyüme aşamalarını temsil eder.
 * Oyun zamanına göre (dünya tick'i) aşamalar arasında geçiş yapılır.
 *
 *   BABY  (0 – 24 000 tick  = ~20 dakika)
 *   CHILD (24 000 – 72 000  = ~40 dakika)
 *   TEEN  (72 000 – 120 000 = ~40 dakika)
 *   ADULT (120 000+ tick)
 */
public enum ChildGrowthStage {

    /**
     * Ranges are half-open [minTicks, maxTicks), and each maxTicks equals the next stage's
     * minTicks, so every age from 0 upward falls in exactly one stage.
     */
    BABY (0, 24_000, "Bebek", 0.4f),
    CHILD(24_000, 72_000, "Çocuk", 0.7f),
    TEEN (72_000, 120_000, "Genç", 0.9f),
    ADULT(120_000, Long.MAX_VALUE, "Yetişkin", 1.0f);

    public final long minTicks;
    public final long maxTicks;
    public final String displayName;
    /** Aşamaya ait ölçek (0–1). */
    public final float  scale;

    ChildGrowthStage(long minTicks, long maxTicks, String displayName, float scale) {
        this.minTicks    = minTicks;
        this.maxTicks    = maxTicks;
        this.displayName = displayName;
        this.scale       = scale;
    }

    /** Çocuğun kaç tick yaşında olduğuna göre hangi aşamada olduğunu döndürür. */
    public static ChildGrowthStage fromAge(long ageTicks) {
        for (ChildGrowthStage s : values()) {
            if (ageTicks >= s.minTicks && ageTicks < s.maxTicks) return s;
        }
        // Reached only for a negative age or exactly Long.MAX_VALUE, and both give ADULT.
        return ADULT;
    }
}
