// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();
}
