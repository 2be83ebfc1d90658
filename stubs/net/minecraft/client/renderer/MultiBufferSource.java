// Stand-in of Minecraft's render buffers: what is drawn is handed over as its texture and the pose it is drawn at.
package net.minecraft.client.renderer;

import org.joml.Matrix4f;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface MultiBufferSource {
    void draw(ResourceLocation texture, Matrix4f pose);
}
