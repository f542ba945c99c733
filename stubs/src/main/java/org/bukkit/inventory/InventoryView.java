// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.inventory;

/** The plug-in only receives it from openInventory; the stand-in server hands none out. */
public abstract class InventoryView {
}
