// Stand-in of Minecraft's recipe type (only named in Forge's burn-time signature).
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
}
