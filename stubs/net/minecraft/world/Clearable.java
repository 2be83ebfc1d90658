// Stand-in of Minecraft's clearable container.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
