/*
 * Reads settings from two sources: the main plugin config, read afresh on each getter call, and
 * footprints.yml, which loadConfigs loads into a field along with a key-to-scheme map. loadConfigs
 * must run before any footprints.yml getter or scheme lookup, because until then footprintsConfig
 * is null and the map is empty. Several GUI texts look in footprints.yml first, then fall back to
 * the main config and then to a fixed default.
 */
package com.evtevex.managers;

import com.evtevex.Footprints;
import com.evtevex.data.FootprintScheme;
import com.evtevex.utils.MaterialParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigManager {
    
    private final Footprints plugin;
    /**
     * Null until loadFootprintsConfig runs; each load replaces it with a new object.
     */
    private FileConfiguration footprintsConfig;
    /**
     * Keyed by YAML section name; the same map instance is cleared and refilled on every load.
     */
    private final Map<String, FootprintScheme> footprintSchemes;

    public ConfigManager(Footprints plugin) {
        this.plugin = plugin;
        this.footprintSchemes = new HashMap<>();
    }

    /**
     * The file must be loaded before the schemes, because the schemes are read from it.
     */
    public void loadConfigs() {
        loadFootprintsConfig();
        loadFootprintSchemes();
    }

    private void loadFootprintsConfig() {
        File footprintsFile = new File(plugin.getDataFolder(), "footprints.yml");
        // On first run, the bundled footprints.yml is copied from the plugin jar into the data
        // folder; an existing file is left alone.
        if (!footprintsFile.exists()) {
            plugin.saveResource("footprints.yml", false);
        }
        footprintsConfig = YamlConfiguration.loadConfiguration(footprintsFile);
    }

    private void loadFootprintSchemes() {
        // Clearing first means schemes removed from the file disappear on reload; if the
        // footprints section is missing, the map stays empty.
        footprintSchemes.clear();
        
        ConfigurationSection schemesSection = footprintsConfig.getConfigurationSection("footprints");
        if (schemesSection == null) {
            plugin.getLogger().warning("No footprints section found in footprints.yml!");
            return;
        }

        for (String key : schemesSection.getKeys(false)) {
            ConfigurationSection sec = schemesSection.getConfigurationSection(key);
            // Keys whose value is not a section, such as a plain string, are skipped.
            if (sec == null) continue;

            // The name falls back to the key and the type to none; a scheme of type none, or of
            // any type other than single and cycle, is stored with only name, type and lore.
            String name = sec.getString("name", key);
            String type = sec.getString("type", "none");
            List<String> lore = sec.getStringList("lore");

            FootprintScheme scheme = new FootprintScheme(name, type);
            scheme.setLore(lore);

            if (type.equals("single")) {
                String blockName = sec.getString("block", "STONE");
                MaterialParser.ParsedMaterial parsed = MaterialParser.parse(blockName);
                scheme.setBlock(parsed.getMaterial());
                scheme.setData(parsed.getData());
            } else if (type.equals("cycle")) {
                // Each listed name adds exactly one material and one data byte, so the two lists
                // stay the same length and index-aligned. Materials is empty only when blocks is
                // missing or empty, and then the scheme is not stored.
                List<String> blockNames = sec.getStringList("blocks");
                List<Material> materials = new ArrayList<>();
                List<Byte> dataList = new ArrayList<>();
                
                for (String bn : blockNames) {
                    MaterialParser.ParsedMaterial parsed = MaterialParser.parse(bn);
                    materials.add(parsed.getMaterial());
                    dataList.add(parsed.getData());
                }
                
                if (materials.isEmpty()) {
                    plugin.getLogger().warning("No valid materials for cycle footprint '" + key + "'");
                    continue;
                }
                
                scheme.setBlocks(materials);
                scheme.setBlockDataList(dataList);
                scheme.setInterval(sec.getInt("interval", 1000));
            }

            footprintSchemes.put(key, scheme);
        }

        plugin.getLogger().info("Loaded " + footprintSchemes.size() + " footprint schemes");
    }

    public FootprintScheme getFootprintScheme(String key) {
        return footprintSchemes.get(key);
    }

    /**
     * Returns a new map, so callers can iterate it while a reload clears the stored one, and
     * changes to the result don't reach the stored map.
     */
    public Map<String, FootprintScheme> getAllFootprintSchemes() {
        return new HashMap<>(footprintSchemes);
    }

    public List<String> getDisabledWorlds() {
        return plugin.getConfig().getStringList("disabled-worlds");
    }

    public boolean isWorldDisabled(String worldName) {
        return getDisabledWorlds().contains(worldName);
    }

    // Seconds from the config, converted to ticks (at least one)
    public int getRestoreDelay() {
        double seconds = plugin.getConfig().getDouble("restore-delay", 0.5);
        // For example, 0.5 gives 10 ticks, 0.57 gives 11.4 truncated to 11, and zero or a negative
        // value gives 1.
        return (int) Math.max(1, seconds * 20);
    }

    public boolean isInstantRestoreOnBreak() {
        return plugin.getConfig().getBoolean("instant-restore-on-break", true);
    }

    public int getFootprintsPerSecond() {
        return plugin.getConfig().getInt("footprints-per-second", 4);
    }

    public int getMaxActiveFootprints() {
        return plugin.getConfig().getInt("max-active-footprints", 60);
    }

    public boolean getAllowWorkBlocks() {
        return plugin.getConfig().getBoolean("allow-work-blocks", false);
    }

    public boolean getAllowSpecialBlocks() {
        return plugin.getConfig().getBoolean("allow-special-blocks", false);
    }

    public boolean getHideFootprintsForInvisible() {
        return plugin.getConfig().getBoolean("hide-footprints-for-invisible", true);
    }

    public String getGuiTitle() {
        // gui.title in footprints.yml wins; if it is missing, this falls through to gui-title in
        // the main config and then to the fixed default.
        String title = footprintsConfig.getString("gui.title", null);
        if (title != null) return title;
        return plugin.getConfig().getString("gui-title", "&6Footprint Selection");
    }

    public String getSelectionMessage() {
        String msg = footprintsConfig.getString("gui.selection-message", null);
        if (msg != null) return msg;
        return plugin.getConfig().getString("selection-message", "&aYou have selected footprint: &e{footprint}");
    }

    public int getGuiSize() {
        return footprintsConfig.getInt("gui.size", 27);
    }

    public boolean isGuiBorderEnabled() {
        return footprintsConfig.getBoolean("gui.border.enable", false);
    }

    public Material getGuiBorderMaterial() {
        // This and getGuiBorderData parse the same key separately, one keeping the material and
        // the other the data byte.
        String matName = footprintsConfig.getString("gui.border.material", "STAINED_GLASS_PANE:15");
        return MaterialParser.parse(matName).getMaterial();
    }

    public byte getGuiBorderData() {
        String matName = footprintsConfig.getString("gui.border.material", "STAINED_GLASS_PANE:15");
        return MaterialParser.parse(matName).getData();
    }

    public String getGuiBorderName() {
        return footprintsConfig.getString("gui.border.name", " ");
    }

    public List<String> getGuiBorderLore() {
        return footprintsConfig.getStringList("gui.border.lore");
    }

    public String getGuiClickPrompt() {
        return footprintsConfig.getString("gui.click-prompt", "&aClick to select this footprint");
    }

    public String getMessageCurrentlyUsing() {
        return footprintsConfig.getString("gui.currently-using-message", "&aYou are using this footprint");
    }

    public String getMessageFootprintNotFound() {
        // Unlike the title and selection message, there is no main-config fallback, only the fixed
        // text.
        String msg = footprintsConfig.getString("gui.messages.footprint-not-found", null);
        if (msg != null) return msg;
        return "&cFootprint scheme does not exist!";
    }

    public FileConfiguration getFootprintsConfig() {
        return footprintsConfig;
    }
}
