// Stand-in of Minecraft's chat component: plain text (section-sign colour codes kept as text).
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** A translation key rendered as English words, the way an en_us language file names vanilla things. */
    static MutableComponent translatable(String key) {
        String path = key.substring(key.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return new MutableComponent(sb.toString());
    }

    class Serializer {
        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getString());
            return json.toString();
        }
    }
}
