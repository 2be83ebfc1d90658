/*
 * Tracks the family as a list of Aria's direct children, each holding its own descendants, plus a
 * list of running pregnancies keyed by parent id (null for Aria). tick drives the process: it
 * starts Aria's pregnancy from marriage time and child count, and starts one for any descendant
 * whose canHaveChildren holds. It then announces 25, 50 and 75 percent progress and calls
 * giveBirth at 100 percent, returning FamilyEvents for display. giveBirth attaches the newborn and
 * removes the finished pregnancy, and serialize and deserialize turn both lists into
 * newline-separated text.
 */
package com.daltemex.marriage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Tüm aile ağacını yöneten merkez sistem.
 *
 * Aria → Çocuk → Torun → Torunun torunu ... sonsuz nesil desteği.
 *
 * Hamilelik sistemi:
 *  - Aria evlendikten en az 72 000 tick (≈ 1 saat) sonra hamile kalır
 *  - Hamilelik ~3 oyun günü (~72 000 tick) sürer
 *  - Yetişkin çocuklar da çocuğu olabilir (yetişkinlikten 48 000 tick sonra)
 *  - Yeni doğan bir FamilyMember olarak ebeveyninin altına eklenir
 */
public class FamilyTree {

    // ── Sabitler ──────────────────────────────────────────────────
    private static final long PREGNANCY_DURATION  = 72_000L;  // 3 oyun günü (~1 saat)

    /**
     * Random source for newborn gender and name; ActivePregnancy draws its craving from its own
     * new Random instead.
     */
    private static final Random RNG = new Random();

    /**
     * Names are drawn with nextInt of the array length, so entries can be added or removed freely;
     * siblings may share a name, since members are told apart by id.
     */
    private static final String[] MALE_NAMES   = {
            "Ahmet", "Mehmet", "Ali", "Mustafa", "Emre", "Kaan", "Burak", "Yusuf",
            "Ömer", "Enes", "Furkan", "Berk", "Selim", "Kerem", "Tarık", "Doruk"
    };

    private static final String[] FEMALE_NAMES = {
            "Ayşe", "Fatma", "Elif", "Zeynep", "Selin", "Naz", "Derin",
            "İrem", "Büşra", "Merve", "Esra", "Leyla", "Arya", "Su", "Ada", "Çiğdem"
    };

    /**
     * Cravings are saved between ';' separators, so an entry containing ';' would shift the saved
     * fields.
     */
    private static final String[] CRAVINGS = {
        "apple", "bread", "honey_bottle", "potato", "melon_slice", "cookie", "milk_bucket"
    };

    // ── Alanlar ────────────────────────────────────────────────────
    private final List<FamilyMember> children         = new ArrayList<>();
    /**
     * At most one entry per parent id: both start methods refuse a second one, and giveBirth
     * removes every entry matching the id.
     */
    private final List<ActivePregnancy> activePregnancies = new ArrayList<>();

    // ── ActivePregnancy iç sınıfı ──────────────────────────────────
    public static class ActivePregnancy {
        public final String parentId; // null → Aria
        public final long   startTime;
        public       boolean announced;
        public       int    lastAnnouncedPercent; // 0, 25, 50, 75
        public       String craving;
        public       boolean cravingFulfilled;

        public ActivePregnancy(String parentId, long startTime) {
            this.parentId             = parentId;
            this.startTime            = startTime;
            // A random craving is chosen here; deserialize overwrites it with the saved value
            // straight after construction.
            this.craving              = CRAVINGS[new Random().nextInt(CRAVINGS.length)];
            this.cravingFulfilled     = false;
            this.announced            = false;
            this.lastAnnouncedPercent = 0;
        }

        public int getProgressPercent(long currentTime) {
            long elapsed = currentTime - startTime;
            // Whole percent of PREGNANCY_DURATION elapsed, capped at 100; e.g. 36 000 ticks
            // elapsed gives 36 000 × 100 / 72 000 = 50. A currentTime before startTime gives a
            // negative value, not 0.
            return (int) Math.min(100, (elapsed * 100) / PREGNANCY_DURATION);
        }

        public boolean isReady(long currentTime) {
            // True once 72 000 ticks have passed since startTime.
            return getProgressPercent(currentTime) >= 100;
        }

        public String serialize() {
            // Field order here must match the indexes read in deserialize.
            return (parentId == null ? "null" : parentId) + ";"
                    + startTime + ";"
                    + lastAnnouncedPercent + ";"
                    + craving + ";"
                    + cravingFulfilled;
        }

        public static ActivePregnancy deserialize(String s) {
            // The limit of 5 keeps any further ';' inside the last field; fewer than five fields
            // or a bad number throws, and FamilyTree.deserialize swallows that.
            String[] parts = s.split(";", 5);
            ActivePregnancy ap = new ActivePregnancy(
                    parts[0].equals("null") ? null : parts[0], Long.parseLong(parts[1]));
            ap.lastAnnouncedPercent = Integer.parseInt(parts[2]);
            ap.craving              = parts[3];
            ap.cravingFulfilled     = Boolean.parseBoolean(parts[4]);
            return ap;
        }
    }

    // ── Hamilelik başlatma ────────────────────────────────────────

    /** Aria için hamilelik başlatır. */
    public ActivePregnancy startMainPregnancy(long currentTime) {
        // Zaten bekleyen bir hamileliği varsa yenisini açma
        for (ActivePregnancy ap : activePregnancies) if (ap.parentId == null) return null;
        // Reached only when no pregnancy with a null parentId is pending; otherwise the caller
        // gets null, and tick then adds no event.
        ActivePregnancy ap = new ActivePregnancy(null, currentTime);
        activePregnancies.add(ap);
        return ap;
    }

    /** Bir çocuk/torun için nesil hamileliği başlatır. */
    public ActivePregnancy startChildPregnancy(FamilyMember parent, long currentTime) {
        // Same one-per-parent rule matched by id; calling equals on the parent's id lets Aria's
        // null parentId be compared without error.
        for (ActivePregnancy ap : activePregnancies) if (parent.getId().equals(ap.parentId)) return null;
        ActivePregnancy ap = new ActivePregnancy(parent.getId(), currentTime);
        activePregnancies.add(ap);
        // While this pregnancy runs, the parent's hadChildren is still false and canHaveChildren
        // keeps returning true, so this duplicate check is what stops a second pregnancy until
        // addChild sets the flag at birth.
        parent.triggerMarriage(currentTime); // Hamileliğe başladığında artık "aktif evli" durumu sayılır
        return ap;
    }

    // ── Doğum ─────────────────────────────────────────────────────

    /**
     * Hamilelik tamamlandığında çocuğu oluşturur.
     *
     * @param parentId Hamileliğin sahibi. Aria ise null.
     * @return Doğan yeni FamilyMember.
     */
    public FamilyMember giveBirth(String parentId, long currentTime) {
        // A parentId that matches no member gives a null parent, so the baby is treated as Aria's:
        // generation 1 and placed in the top-level list.
        FamilyMember parent = parentId == null ? null : findMemberById(parentId);
        // Nesil hesabı
        int generation = (parent == null) ? 1 : parent.getGeneration() + 1;
        // parentId şu anki ebeveyni gösterir
        String actualParentId = (parent == null) ? null : parent.getId();

        // Gender is decided first, then a name from the matching pool.
        boolean isMale  = RNG.nextBoolean();
        String gender   = isMale ? "Oğlan" : "Kız";
        String name     = isMale
            ? MALE_NAMES[RNG.nextInt(MALE_NAMES.length)]
            : FEMALE_NAMES[RNG.nextInt(FEMALE_NAMES.length)];

        GeneticCondition condition = GeneticCondition.random();
        FamilyMember newborn = new FamilyMember(name, gender, condition, currentTime, generation, actualParentId);

        // Children placed in the parent's list go through addChild, which sets hadChildren so that
        // parent never passes canHaveChildren again.
        if (parent == null) {
            children.add(newborn);
        } else {
            parent.addChild(newborn);
        }
        // Removal matches the original parentId argument, not the found parent, so a pregnancy
        // whose parent was not found is still cleared; e.g. id "x" missing from the tree yields a
        // generation-1 child and removes the "x" pregnancy.
        activePregnancies.removeIf(ap -> (parentId == null && ap.parentId == null) || (parentId != null && parentId.equals(ap.parentId)));

        return newborn;
    }

    // ── Tick & olay motoru ─────────────────────────────────────────

    public static class FamilyEvent {
        public final Type        type;
        public final FamilyMember member;
        public final ActivePregnancy pregnancy;

        public enum Type {
            PREGNANCY_START, PREGNANCY_PROGRESS, BIRTH, GROWTH_STAGE_CHANGE, CRAVING_FULFILLED
        }

        public FamilyEvent(Type type, FamilyMember member, ActivePregnancy pregnancy) {
            this.type       = type;
            this.member     = member;
            this.pregnancy  = pregnancy;
        }

        /**
         * ariasName stands in for a member name when the pregnancy belongs to Aria; each message
         * starts with a § colour code.
         */
        public String getMessage(String ariasName) {
            return switch (type) {
                case PREGNANCY_START -> {
                    // PREGNANCY_START and PREGNANCY_PROGRESS read pregnancy without a null check,
                    // so those events need one; tick always supplies it.
                    String who = (pregnancy.parentId == null) ? ariasName : (member != null ? member.getName() : "?");
                    yield "§d🤰 " + who + " hamile! " + who + " '" + pregnancy.craving + "' istiyor...";
                }
                case PREGNANCY_PROGRESS -> {
                    String who = (pregnancy.parentId == null) ? ariasName : (member != null ? member.getName() : "?");
                    yield "§e👶 " + who + ": bebek %" + pregnancy.lastAnnouncedPercent + " büyüdü!";
                }
                case BIRTH -> {
                    // BIRTH events come from tick with a null pregnancy and use only the member.
                    if (member == null) yield "§a🎉 Doğum gerçekleşti!";
                    // Generation 1 reads "Çocuğunuz", 2 "Torunuz", higher ones the number plus a
                    // suffix, e.g. 4 gives "4. nesil torunuz".
                    String genLabel = member.getGeneration() == 1
                        ? "Çocuğunuz" : (member.getGeneration() == 2 ? "Torunuz" : (member.getGeneration() + ". nesil torunuz"));
                    yield member.getCondition().getBirthMessage("§6" + genLabel + " §e" + member.getName() + "§a", member.getGender());
                }
                // Covers the two event types without their own text.
                default -> "§7[Aile olayı]";
            };
        }
    }

    // ── Güncelleme ────────────────────────────────────────────────

    public List<FamilyEvent> tick(long currentTime, long marriedSince) {
        // A marriedSince below 0 skips Aria's step entirely; descendants and running pregnancies
        // are still processed.
        List<FamilyEvent> events = new ArrayList<>();

        // 1) Aria için otomatik tetikleme (normal aktif evlilik süresince)
        if (marriedSince >= 0 && activePregnancies.stream().noneMatch(ap -> ap.parentId == null)) {
            // Both the flag and the count consider only top-level children with a null parentId.
            boolean alreadyHasChild = children.stream().anyMatch(c -> c.getParentId() == null);
            long timeSinceMarriage = currentTime - marriedSince;
            int mainChildCount = (int) children.stream().filter(c -> c.getParentId() == null).count();

            // Çocuk varsa her yeni hamilelik için (çocuk sayısı + 1) × 144 000 tick aşılmalı;
            // her durumda evlilikten bu yana en az (çocuk sayısı + 1) × 72 000 tick geçmeli
            if ((!alreadyHasChild || timeSinceMarriage > (mainChildCount + 1) * 144_000L)
                    && timeSinceMarriage >= 72_000L * (mainChildCount + 1)) {
                // Time counts from marriage, not from the last birth: with no child the first
                // pregnancy starts once 72 000 ticks have passed; with one child it needs more
                // than 288 000, with two more than 432 000, since the 144 000 bound then always
                // exceeds the 72 000 one.
                ActivePregnancy ap = startMainPregnancy(currentTime);
                if (ap != null) events.add(new FamilyEvent(FamilyEvent.Type.PREGNANCY_START, null, ap));
            }
        }

        // 2) Çocuklar ve torunlar için "canHaveChildren" kontrolü
        for (FamilyMember child : getAllDescendants()) {
            // Checks members of every generation; canHaveChildren needs adulthood plus 48 000
            // ticks and no earlier child, and startChildPregnancy returns null while one is
            // pending, so each member yields at most one start event.
            if (child.canHaveChildren(currentTime)) {
                ActivePregnancy ap = startChildPregnancy(child, currentTime);
                if (ap != null) events.add(new FamilyEvent(FamilyEvent.Type.PREGNANCY_START, child, ap));
            }
        }

        // 3) Hamilelik ilerlemesi kontrol et
        for (ActivePregnancy ap : new ArrayList<>(activePregnancies)) {
            // The loop walks a copy because giveBirth removes entries from activePregnancies
            // during it.
            int progress = ap.getProgressPercent(currentTime);

            // The else-if chain announces only the lowest unannounced milestone per tick: a jump
            // from 0 to 80 percent reports 25 now, 50 next tick, 75 after. A pregnancy already at
            // 100 is born in this same tick, so its later milestones are never announced.
            if (progress >= 25 && ap.lastAnnouncedPercent < 25) {
                ap.lastAnnouncedPercent = 25;
                // For Aria, findMemberById(null) gives null and getMessage falls back to
                // ariasName.
                events.add(new FamilyEvent(FamilyEvent.Type.PREGNANCY_PROGRESS, findMemberById(ap.parentId), ap));
            } else if (progress >= 50 && ap.lastAnnouncedPercent < 50) {
                ap.lastAnnouncedPercent = 50;
                events.add(new FamilyEvent(FamilyEvent.Type.PREGNANCY_PROGRESS, findMemberById(ap.parentId), ap));
            } else if (progress >= 75 && ap.lastAnnouncedPercent < 75) {
                ap.lastAnnouncedPercent = 75;
                events.add(new FamilyEvent(FamilyEvent.Type.PREGNANCY_PROGRESS, findMemberById(ap.parentId), ap));
            }

            // Doğum zamanı geldi mi?
            if (ap.isReady(currentTime)) {
                // The newborn is not in the descendant list scanned in step 2, so its own checks
                // begin next tick.
                FamilyMember newborn = giveBirth(ap.parentId, currentTime);
                events.add(new FamilyEvent(FamilyEvent.Type.BIRTH, newborn, null)); // hamilelik giveBirth içinde silinir
            }
        }

        return events;
    }

    // ── Sorgu yardımcıları ────────────────────────────────────────

    /**
     * Aile ağacını okunabilir metin satırlarına dönüştürür.
     */
    public List<String> buildFamilyTreeText(long currentTime) {
        // Builds a header, each top-level child with descendants indented two more spaces per
        // generation, one line per pending pregnancy, and a total.
        List<String> lines = new ArrayList<>();
        lines.add("§6════ AİLE AĞACI ════");

        // Aria'nın çocukları
        lines.add("§eSiz  +  §dAria");

        if (children.isEmpty()) {
            lines.add("  §7(henüz çocuk yok)");
        }

        for (FamilyMember child : children) {
            appendMemberTree(lines, child, "  ", currentTime);
        }

        // Hamilelikler
        for (ActivePregnancy ap : activePregnancies) {
            int pct = ap.getProgressPercent(currentTime);
            // A pregnancy whose parent cannot be found is shown as "?".
            String who = (ap.parentId == null) ? "Aria" : findMemberName(ap.parentId);
            lines.add("§a🤰 " + who + " hamile! %" + pct + " → craving: " + ap.craving);
        }

        lines.add("§6════════════════════");
        // The total counts members of every generation.
        lines.add("§7Toplam: " + countAllDescendants() + " torun/çocuk");
        return lines;
    }

    /**
     * Depth-first: each member's line is followed by all of its descendants before its next
     * sibling.
     */
    private void appendMemberTree(List<String> lines, FamilyMember m, String indent, long currentTime) {
        String genLabel  = generationLabel(m.getGeneration());
        String stage     = m.getGrowthStage(currentTime).displayName;
        // STRONG is shown in green, WEAK in red, any other condition in white.
        String condColor = m.getCondition() == GeneticCondition.STRONG
            ? "§a" : (m.getCondition() == GeneticCondition.WEAK ? "§c" : "§f");

        lines.add(indent + genLabel + " §e" + m.getName()
            + " §7(" + m.getGender() + ", " + stage + ") "
            + condColor + "[" + m.getCondition().displayName + "]");

        for (FamilyMember child : m.getChildren()) {
            appendMemberTree(lines, child, indent + "  ", currentTime);
        }
    }

    /**
     * Generations 1–3 have fixed labels; from 4 on, the bar gets one dash per generation, e.g. 5
     * gives "§8├───── Nesil 5:".
     */
    private String generationLabel(int gen) {
        return switch (gen) {
            case 1 -> "§b├─ Çocuk:";
            case 2 -> "§d├── Torun:";
            case 3 -> "§5├─── Torunun torunu:";
            default -> {
                StringBuilder sb = new StringBuilder("§8├");
                for (int i = 0; i < gen; i++) sb.append("─");
                sb.append(" Nesil ").append(gen).append(":");
                yield sb.toString();
            }
        };
    }

    /** Tüm soyağacındaki herkesi düz bir listede döndürür. */
    public List<FamilyMember> getAllDescendants() {
        // Builds a fresh list on each call, in the same depth-first order as the tree text.
        List<FamilyMember> all = new ArrayList<>();
        for (FamilyMember child : children) collectDescendants(child, all);
        return all;
    }

    private void collectDescendants(FamilyMember m, List<FamilyMember> list) {
        list.add(m);
        for (FamilyMember child : m.getChildren()) collectDescendants(child, list);
    }

    public int countAllDescendants() { return getAllDescendants().size(); }

    /**
     * Linear search over a freshly flattened list; a null id gives null, which the callers use for
     * Aria.
     */
    public FamilyMember findMemberById(String id) {
        if (id == null) return null;
        for (FamilyMember m : getAllDescendants()) if (m.getId().equals(id)) return m;
        return null;
    }

    private String findMemberName(String id) {
        FamilyMember m = findMemberById(id);
        return m != null ? m.getName() : "?";
    }

    /**
     * Both getters return the live lists, so changes through them affect tick and serialize.
     */
    public List<FamilyMember> getChildren()                    { return children; }
    public List<ActivePregnancy> getActivePregnancies()     { return activePregnancies; }

    // ── Serileştirme ──────────────────────────────────────────────

    public String serialize() {
        // One line per top-level member, with its descendants inlined in that line, then one line
        // per pregnancy; deserialize reads exactly one line per counted entry.
        StringBuilder sb = new StringBuilder();
        sb.append("CHILDREN:").append(children.size());
        for (FamilyMember c : children) sb.append("\n").append(c.serialize());
        sb.append("\nPREGNANCIES:").append(activePregnancies.size());
        for (ActivePregnancy ap : activePregnancies) sb.append("\n").append(ap.serialize());
        return sb.toString();
    }

    public void deserialize(String data) {
        // Both lists are emptied before parsing, so null or empty input leaves an empty tree.
        children.clear();
        activePregnancies.clear();
        if (data == null || data.isEmpty()) return;
        // A parse failure stops reading and keeps whatever was already added; e.g. a count larger
        // than the lines present ends at the out-of-range index.
        try {
            String[] lines = data.split("\n");
            int idx = 0;
            if (idx < lines.length && lines[idx].startsWith("CHILDREN:")) {
                // substring(9) skips the nine characters of "CHILDREN:", as 12 does for
                // "PREGNANCIES:".
                int count = Integer.parseInt(lines[idx++].substring(9));
                for (int i = 0; i < count; i++) {
                    FamilyMember m = FamilyMember.deserialize(lines[idx++]);
                    // A member that fails to parse is skipped, but its line is still consumed, so
                    // the following lines stay aligned.
                    if (m != null) children.add(m);
                }
            }
            if (idx < lines.length && lines[idx].startsWith("PREGNANCIES:")) {
                int count = Integer.parseInt(lines[idx++].substring(12));
                for (int i = 0; i < count; i++) {
                    activePregnancies.add(ActivePregnancy.deserialize(lines[idx++]));
                }
            }
        } catch (Exception ignored) {}
    }
}
