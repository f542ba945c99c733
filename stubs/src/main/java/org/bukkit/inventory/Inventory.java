// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    String getTitle();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
