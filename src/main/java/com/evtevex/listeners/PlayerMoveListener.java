package com.evtevex.listeners;

import com.evtevex.Footprints;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {
    
    private final Footprints plugin;

    public PlayerMoveListener(Footprints plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs at MONITOR, once the move is final. A footprint is made only when the player enters
     * another block, and it is keyed by that block's location (whole coordinates, no yaw or pitch),
     * so it matches BlockBreakListener's lookups by event.getBlock().getLocation().
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerMove(PlayerMoveEvent event) {
        // MONITOR handlers still receive cancelled moves, so they are dropped here.
        if (event.isCancelled()) {
            return;
        }

        Location from = event.getFrom();
        Location to = event.getTo();
        // Turning the head or moving within one block leaves no print. For example, x 1.2 to 1.8
        // stays in block 1.
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
            && from.getBlockZ() == to.getBlockZ()) {
            return;
        }

        if (plugin.getConfigManager().isWorldDisabled(to.getWorld().getName())) {
            return;
        }

        // Passes the block the feet are in, as y 65 when standing on ground at y 64.
        plugin.getFootprintManager().createFootprint(event.getPlayer(), to.getBlock().getLocation());
    }
}
