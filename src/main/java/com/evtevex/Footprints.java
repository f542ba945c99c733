/*
 * Plug-in entry point: on enable it writes the default config.yml if none exists, loads settings
 * through ConfigManager, builds FootprintManager, wires the fp command and registers the three
 * listeners; on disable it hands over to FootprintManager.cleanup. The listeners and command reach
 * both managers through the getters at event time, so the managers are set before anything that
 * can call back is registered.
 */
package com.evtevex;

import com.evtevex.commands.FootprintCommand;
import com.evtevex.listeners.BlockBreakListener;
import com.evtevex.listeners.InventoryClickListener;
import com.evtevex.listeners.PlayerMoveListener;
import com.evtevex.managers.ConfigManager;
import com.evtevex.managers.FootprintManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Footprints extends JavaPlugin {

    private ConfigManager configManager;
    private FootprintManager footprintManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        configManager = new ConfigManager(this);
        configManager.loadConfigs();
        footprintManager = new FootprintManager(this);

        FootprintCommand command = new FootprintCommand(this);
        // The fp command must be declared in plugin.yml, since getCommand gives null for a command
        // the plug-in did not declare; one object serves as both executor and tab completer.
        getCommand("fp").setExecutor(command);
        getCommand("fp").setTabCompleter(command);

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new BlockBreakListener(this), this);
        pluginManager.registerEvents(new PlayerMoveListener(this), this);
        pluginManager.registerEvents(new InventoryClickListener(this), this);
    }

    /**
     * Puts back every footprint block still in the world.
     */
    @Override
    public void onDisable() {
        footprintManager.cleanup();
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public FootprintManager getFootprintManager() {
        return footprintManager;
    }
}
