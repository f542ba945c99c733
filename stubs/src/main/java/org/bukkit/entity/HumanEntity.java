// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity {
    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
