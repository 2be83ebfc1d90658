/*
 * Holds an optional home position with a dimension string and converts it to and from
 * comma-separated text; a null position means no home and serializes as none.
 */
package com.daltemex.entity;

import net.minecraft.core.BlockPos;

/**
 * NPC'nin "evinin" yerini yönetir.
 */
public class HomeSystem {

    private BlockPos homePos   = null;
    private String   homeDimension = "";

    /** NPC'ye ev tanımla. */
    public void setHome(BlockPos pos, String dimension) {
        this.homePos        = pos;
        this.homeDimension  = dimension;
    }

    public boolean hasHome() { return homePos != null; }
    public BlockPos getHomePos() { return homePos; }
    public String getHomeDimension() { return homeDimension; }

    public void clearHome() {
        homePos       = null;
        homeDimension = "";
    }

    /** Stringe çevir ("x,y,z,boyut" ya da "none"). */
    public String serialize() {
        if (homePos == null) return "none";
        return homePos.m_123341_() + "," + homePos.m_123342_() + "," + homePos.m_123343_()
            + "," + homeDimension;
    }

    public void deserialize(String data) {
        if (data == null || data.equals("none")) return;
        // A bad number or fewer than three parts throws before any field is assigned, so the
        // previous home stays; null or none also leaves it unchanged.
        try {
            // The limit of 4 keeps commas inside the dimension, so 1,2,3,a,b gives position
            // (1,2,3) and dimension a,b.
            String[] parts = data.split(",", 4);
            this.homePos       = new BlockPos(
                Integer.parseInt(parts[0]),
                Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]));
            this.homeDimension = parts.length > 3 ? parts[3] : "";
        } catch (Exception ignored) {}
    }
}
