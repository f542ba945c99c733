/*
 * Guards blocks that the FootprintManager reports as footprint blocks: breaking one, or starting
 * to damage one, is cancelled and the location is passed to restoreFootprint. Both handlers skip
 * events that are already cancelled; damage runs at LOWEST priority and break at HIGHEST.
 */
package com.evtevex.listeners;

import com.evtevex.Footprints;
import com.evtevex.managers.FootprintManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;

public class BlockBreakListener implements Listener {
    
    private final Footprints plugin;

    public BlockBreakListener(Footprints plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        if (event.isCancelled()) {
            return;
        }

        FootprintManager manager = plugin.getFootprintManager();
        
        if (manager.isFootprintBlock(event.getBlock().getLocation())) {
            // Cancelling before restoring stops the normal break, so the block does not drop as an
            // item.
            event.setCancelled(true);
            manager.restoreFootprint(event.getBlock().getLocation());
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockDamage(BlockDamageEvent event) {
        if (event.isCancelled()) {
            return;
        }

        FootprintManager manager = plugin.getFootprintManager();
        
        if (manager.isFootprintBlock(event.getBlock().getLocation())) {
            event.setCancelled(true);
            manager.restoreFootprint(event.getBlock().getLocation());
        }
    }
}
