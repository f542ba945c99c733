/*
 * Holds a block location together with the material and data byte recorded for it, all set once in
 * final fields by the constructor and read back through getters.
 */
package com.evtevex.data;

import org.bukkit.Location;
import org.bukkit.Material;

public class FootprintBlock {
    private final Location location;
    private final Material originalMaterial;
    private final byte originalData;

    public FootprintBlock(Location location, Material originalMaterial, byte originalData) {
        this.location = location;
        this.originalMaterial = originalMaterial;
        this.originalData = originalData;
    }

    public Location getLocation() {
        return location;
    }

    public Material getOriginalMaterial() {
        return originalMaterial;
    }

    public byte getOriginalData() {
        return originalData;
    }
}
