// Stand-in of Minecraft's entity poses.
package net.minecraft.world.entity;

public enum Pose { STANDING, SLEEPING }
