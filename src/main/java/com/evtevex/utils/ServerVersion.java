package com.evtevex.utils;

import org.bukkit.Material;

public class ServerVersion {
    
    /**
     * Computed once when the class loads, so the probe runs a single time per server start.
     */
    private static final boolean LEGACY = Material.getMaterial("RED_WOOL") == null;
    
    /**
     * Returns true if the server uses legacy material names,
     * detected by the absence of the RED_WOOL material.
     * 
     * @return true for legacy versions, false for modern versions
     */
    public static boolean isLegacy() {
        return LEGACY;
    }
}
