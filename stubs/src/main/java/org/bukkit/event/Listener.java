// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.event;

public interface Listener {
}
