// Stand-in of Minecraft's food properties.
package net.minecraft.world.item;

public class FoodProperties {
    private final int nutrition;

    public FoodProperties(int nutrition) { this.nutrition = nutrition; }
}
