// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    void setType(Material type);

    byte getData();

    void setData(byte data);

    boolean isLiquid();

    Location getLocation();
}
