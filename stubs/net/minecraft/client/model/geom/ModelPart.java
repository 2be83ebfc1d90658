// Stand-in of Minecraft's baked model part.
package net.minecraft.client.model.geom;

public class ModelPart {
}
