/*
 * Defines three possible conditions for a child. Each has a stable id used for storage, a display
 * label and a birth-message template with two slots. random picks one of them with equal chance,
 * and fromId turns a stored id back into a constant. getBirthMessage fills the template for a
 * given child.
 */
package com.daltemex.marriage;

import java.util.Random;

/**
 * Child's genetic condition, with a matching birth message.
 */
public enum GeneticCondition {

    NORMAL("normal",    "Sağlıklı",  "%s dünyaya geldi! %s bebek, sağlıklı ve güçlü. ♥"),
    STRONG("strong",    "Güçlü",     "%s dünyaya geldi! %s bebek, çok güçlü görünüyor! ♥"),
    WEAK  ("weak",      "Hassas",    "%s dünyaya geldi! %s bebek, biraz hassas ama sevimli. ♥");

    public final String id;
    public final String displayName;
    private final String birthTemplate;

    GeneticCondition(String id, String displayName, String birthTemplate) {
        this.id = id;
        this.displayName = displayName;
        this.birthTemplate = birthTemplate;
    }

    /**
     * The first %s in the template receives childName and the second receives gender, in that
     * order.
     */
    public String getBirthMessage(String childName, String gender) {
        return String.format(birthTemplate, childName, gender);
    }

    private static final Random RANDOM = new Random();
    public static GeneticCondition random() {
        GeneticCondition[] vals = values();
        // nextInt(3) returns 0 to 2, so each constant has a one-in-three chance.
        return vals[RANDOM.nextInt(vals.length)];
    }

    public static GeneticCondition fromId(String id) {
        for (GeneticCondition c : values()) {
            if (c.id.equals(id)) return c;
        }
        // An unrecognised or null id falls through to NORMAL instead of throwing.
        return NORMAL;
    }
}
