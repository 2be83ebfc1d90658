// Stand-in of Minecraft's spawn reasons.
package net.minecraft.world.entity;

public enum MobSpawnType { COMMAND, TRIGGERED }
