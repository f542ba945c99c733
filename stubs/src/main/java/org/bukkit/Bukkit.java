// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import standin.StandInInventory;

public final class Bukkit {
    private Bukkit() {}

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Unlike Bukkit, owner is dropped and sizes that are not whole rows are not rejected.
        return new StandInInventory(size, title);
    }
}
