package com.evtevex.listeners;

import com.evtevex.Footprints;
import com.evtevex.data.FootprintScheme;
import com.evtevex.managers.ConfigManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryClickListener implements Listener {
    
    private final Footprints plugin;

    public InventoryClickListener(Footprints plugin) {
        this.plugin = plugin;
    }

    /**
     * Every click in the footprint GUI (known by the title openGUI gives it) is cancelled. A click
     * on a scheme item selects the scheme named by the item's "ID:" lore line, as /fp use does.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        ConfigManager config = plugin.getConfigManager();
        // The title is translated as the GUI builds it. If a reload changes it, GUIs already open
        // stop matching and their clicks are not cancelled.
        String title = ChatColor.translateAlternateColorCodes('&', config.getGuiTitle());
        if (!title.equals(event.getInventory().getTitle())) {
            return;
        }
        // Cancelled before any other check, so nothing can be taken out of the GUI.
        event.setCancelled(true);

        // Border and empty slots carry no ID line, so they select nothing.
        ItemStack item = event.getCurrentItem();
        ItemMeta meta = item == null ? null : item.getItemMeta();
        if (meta == null || meta.getLore() == null) {
            return;
        }
        // Must match the lore line the GUI writes: grey "ID: ", then white, then the scheme key.
        String idPrefix = ChatColor.GRAY + "ID: " + ChatColor.WHITE;
        String key = null;
        // There is no break, so if several lines match, the last one wins.
        for (String line : meta.getLore()) {
            if (line.startsWith(idPrefix)) {
                key = line.substring(idPrefix.length());
            }
        }
        if (key == null) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        // The GUI may show a scheme that a reload has since removed.
        FootprintScheme scheme = config.getFootprintScheme(key);
        if (scheme == null) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getMessageFootprintNotFound()));
            return;
        }

        // The key from the lore is stored, not the display name shown in the message.
        plugin.getFootprintManager().setPlayerFootprint(player.getUniqueId(), key);
        String message = config.getSelectionMessage().replace("{footprint}", scheme.getName());
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        player.closeInventory();
    }
}
