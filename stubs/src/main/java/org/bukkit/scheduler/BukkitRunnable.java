// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;
import standin.StandInServer;

public abstract class BukkitRunnable implements Runnable {
    /** Runs this task on the plug-in's server once that many ticks have passed. */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        // Unlike Bukkit, there is no already-scheduled check.
        return ((StandInServer) plugin.getServer()).schedule(this, delay);
    }
}
