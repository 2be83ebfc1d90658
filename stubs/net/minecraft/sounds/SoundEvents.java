// Stand-in of Minecraft's sound events the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11792_ = of("entity.cat.purr");
    public static final SoundEvent f_11912_ = of("entity.generic.eat");
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");
    public static final SoundEvent f_12635_ = of("block.wood.place");
    public static final SoundEvent f_215671_ = of("entity.allay.ambient_without_item");
    public static final SoundEvent f_215675_ = of("entity.allay.hurt");

    /**
     * Not registered, unlike Minecraft, whose sound events go into the sound registry.
     */
    private static SoundEvent of(String id) { return new SoundEvent(new ResourceLocation("minecraft", id)); }
}
