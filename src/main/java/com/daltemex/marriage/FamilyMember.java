package com.daltemex.marriage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Aileye ait tekil bir bireyin (Aria'nın çocuğu, torunu vb.) verisi.
 *
 * Her birey bir ebeveyne bağlı olabilir (null ise Aria'nın çocuğu).
 */
public class FamilyMember {

    private       String id;
    private       String name;
    private       String gender;       // "Oğlan" veya "Kız"
    private       GeneticCondition condition;
    private       long   birthTime;    // Oyun zamanı (tick)
    private       int    generation;   // 1 = Aria'nın çocuğu, 2 = torun...
    private       String parentId;     // null → Aria'nın çocuğu

    private final List<FamilyMember> children = new ArrayList<>();

    /** Bu birey evlendiyse evlenme zamanını tutar (-1 = bekar). */
    private long marriedAt = -1L;
    /** Bu bireyin çocuğu olup olmadığı. */
    private boolean hadChildren = false;
    /** Bu bireyin aşerme isteği (boş = yok). */
    private String craving = "";

    public FamilyMember(String name, String gender, GeneticCondition condition,
                        long birthTime, int generation, String parentId) {
        // Eight characters of a random UUID. deserialize replaces this with the saved id.
        this.id         = UUID.randomUUID().toString().substring(0, 8);
        this.name       = name;
        this.gender     = gender;
        this.condition  = condition;
        this.birthTime  = birthTime;
        this.generation = generation;
        this.parentId   = parentId;
    }

    // ── Zaman ve büyüme ───────────────────────────────────────────

    public ChildGrowthStage getGrowthStage(long currentTime) {
        return ChildGrowthStage.fromAge(currentTime - birthTime);
    }

    public boolean isAdult(long currentTime) {
        return getGrowthStage(currentTime) == ChildGrowthStage.ADULT;
    }

    /** Bu birey çocuğu olabilir mi? (Yaş şartı + daha evvel çocuğu yoksa) */
    public boolean canHaveChildren(long currentTime) {
        // hadChildren is set by addChild, so one birth ends eligibility for good.
        if (hadChildren) return false; // zaten çocuğu var
        if (!isAdult(currentTime)) return false; // henüz yetişkin değil
        // Yetişkin olalı en az ~48 000 tick (40 dakika) geçmeli
        long adultSince = birthTime + ChildGrowthStage.ADULT.minTicks;
        // Example: born at tick 0, adult at 120 000, first eligible at tick 168 000.
        return currentTime - adultSince >= 48_000L;
    }

    // ── Çocuk yönetimi ────────────────────────────────────────────

    public void addChild(FamilyMember child) {
        children.add(child);
        // Adding a child directly to the list from getChildren does not set this flag.
        this.hadChildren = true;
    }

    /** Yaş açıklaması (ör. "Yetişkin (40 gün)") */
    public String getAgeDescription(long currentTime) {
        ChildGrowthStage stage = getGrowthStage(currentTime);
        long ageTicks = currentTime - birthTime;
        // Integer division by 24 000 ticks per day. Example: 130 000 ticks → 5 days.
        long days     = ageTicks / 24_000;
        return stage.displayName + " (" + days + " gün)";
    }

    // ── Serileştirme ──────────────────────────────────────────────

    public String serialize() {
        StringBuilder sb = new StringBuilder();
        // Fields are read back by position, so this order must match deserialize. No field except
        // craving may contain '|', and no field may contain "||CHILDREN:".
        sb.append(id).append("|")
          .append(name).append("|")
          .append(gender).append("|")
          .append(condition.id).append("|")
          .append(birthTime).append("|")
          .append(generation).append("|")
          .append(parentId == null ? "null" : parentId).append("|")
          .append(marriedAt).append("|")
          .append(hadChildren).append("|")
          .append(craving);
        // Children serialized as sub-entries separated by ||
        sb.append("||CHILDREN:").append(children.size());
        for (FamilyMember child : children) {
            sb.append("||").append(child.serialize());
        }
        return sb.toString();
    }

    public static FamilyMember deserialize(String data) {
        try {
            // Önce ana veriyi o |'lerden parçala (alt nesiller sonra gelir)
            String mainPart = data.contains("||CHILDREN:") ? data.substring(0, data.indexOf("||CHILDREN:")) : data;
            // The limit of 10 keeps any '|' inside craving as part of the last field. parts.length
            // > 9 accepts records without a craving field.
            String[] parts = mainPart.split("\\|", 10);
            FamilyMember m = new FamilyMember(
                parts[1], parts[2], GeneticCondition.fromId(parts[3]),
                Long.parseLong(parts[4]), Integer.parseInt(parts[5]),
                parts[6].equals("null") ? null : parts[6]
            );
            // id, marriedAt and hadChildren are not constructor parameters, so they are restored
            // after construction. The saved id replaces the random one.
            m.id          = parts[0];
            m.marriedAt   = Long.parseLong(parts[7]);
            m.hadChildren = Boolean.parseBoolean(parts[8]);
            m.craving     = parts.length > 9 ? parts[9] : "";

            if (data.contains("||CHILDREN:")) {
                // "||CHILDREN:" is 11 characters long, so the substring starts at the child count.
                String childPart = data.substring(data.indexOf("||CHILDREN:") + 11);
                String[] childTokens = childPart.split("\\|\\|");
                int count = Integer.parseInt(childTokens[0]);
                // A child's entry runs on over its own "CHILDREN:n" token (after an empty craving it
                // reads "|CHILDREN:n") and the entries of its n children, so the tokens are joined back.
                for (int i = 1, c = 0; c < count && i < childTokens.length; c++) {
                    int start = i;
                    for (int need = 1; need > 0 && i < childTokens.length; need--) {
                        i++;
                        String marker = i < childTokens.length ? childTokens[i].replaceFirst("^\\|", "") : "";
                        if (marker.startsWith("CHILDREN:")) { need += Integer.parseInt(marker.substring(9)); i++; }
                    }
                    FamilyMember child = FamilyMember.deserialize(
                        String.join("||", Arrays.copyOfRange(childTokens, start, i)));
                    // A broken entry gives null and is left out.
                    if (child != null) m.children.add(child);
                }
            }
            return m;
        } catch (Exception e) {
            return null;
        }
    }

    // ── Getters / Setters ─────────────────────────────────────────

    public String getId()                    { return id; }
    public String getName()                  { return name; }
    public String getGender()                { return gender; }
    public GeneticCondition getCondition()   { return condition; }
    public long   getBirthTime()             { return birthTime; }
    public int    getGeneration()            { return generation; }
    public String getParentId()              { return parentId; }
    /**
     * Returns the live list, not a copy.
     */
    public List<FamilyMember> getChildren()  { return children; }
    public long   getMarriedAt()             { return marriedAt; }
    public boolean hasHadChildren()          { return hadChildren; }
    public String  getCraving()              { return craving; }

    public void triggerMarriage(long currentTime) { this.marriedAt = currentTime; }
    public void setCraving(String craving)   { this.craving = craving; }
}
