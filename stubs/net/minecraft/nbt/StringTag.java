// Stand-in of Minecraft's NBT string tag.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag m_129297_(String value) { return new StringTag(value); }

    public String getAsString() { return data; }
    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    /**
     * Does no escaping of quotes, unlike Minecraft's quoting.
     */
    @Override public String toString() { return '"' + data + '"'; }
}
