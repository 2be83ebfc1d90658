// Stand-in of Minecraft's sound categories.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, NEUTRAL }
