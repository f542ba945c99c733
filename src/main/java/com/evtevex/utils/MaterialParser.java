/*
 * Turns a material string into a Bukkit Material and a data byte, accepting the legacy "NAME:data"
 * form as well as plain modern names. A static table, filled once when the class loads and only
 * read afterwards, maps legacy name and data pairs to modern names. parse splits off the data,
 * looks the pair up, asks ServerVersion whether the colon-less table entries apply, then resolves
 * the name with Material.getMaterial. If that fails it retries the raw base name and finally falls
 * back to STONE. The result is wrapped in ParsedMaterial, which keeps the parsed data byte even
 * when the name was remapped.
 */
package com.evtevex.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Material;

/**
 * Stateless utility: every member is static, and the shared table is not changed after the static
 * initializer runs.
 */
public class MaterialParser {
    
    // Legacy "NAME:data" -> modern material name mapping table
    private static final Map<String, String> LEGACY_TO_NEW = new HashMap<>();
    
    static {
        // Wool colors
        LEGACY_TO_NEW.put("WOOL:0", "WHITE_WOOL");
        // Data values 0 to 15 follow one fixed colour order, white through black, and the pane,
        // glass and clay tables below reuse the same order.
        LEGACY_TO_NEW.put("WOOL:1", "ORANGE_WOOL");
        LEGACY_TO_NEW.put("WOOL:2", "MAGENTA_WOOL");
        LEGACY_TO_NEW.put("WOOL:3", "LIGHT_BLUE_WOOL");
        LEGACY_TO_NEW.put("WOOL:4", "YELLOW_WOOL");
        LEGACY_TO_NEW.put("WOOL:5", "LIME_WOOL");
        LEGACY_TO_NEW.put("WOOL:6", "PINK_WOOL");
        LEGACY_TO_NEW.put("WOOL:7", "GRAY_WOOL");
        LEGACY_TO_NEW.put("WOOL:8", "LIGHT_GRAY_WOOL");
        LEGACY_TO_NEW.put("WOOL:9", "CYAN_WOOL");
        LEGACY_TO_NEW.put("WOOL:10", "PURPLE_WOOL");
        LEGACY_TO_NEW.put("WOOL:11", "BLUE_WOOL");
        LEGACY_TO_NEW.put("WOOL:12", "BROWN_WOOL");
        LEGACY_TO_NEW.put("WOOL:13", "GREEN_WOOL");
        LEGACY_TO_NEW.put("WOOL:14", "RED_WOOL");
        LEGACY_TO_NEW.put("WOOL:15", "BLACK_WOOL");
        
        // Stained glass panes - GLASS_PANE variants
        LEGACY_TO_NEW.put("GLASS_PANE:0", "WHITE_STAINED_GLASS_PANE");
        // parse defaults missing data to 0, so an input of plain "GLASS_PANE" also matches the 0
        // entry of this table.
        LEGACY_TO_NEW.put("GLASS_PANE:1", "ORANGE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:2", "MAGENTA_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:5", "LIME_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:6", "PINK_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:7", "GRAY_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:8", "LIGHT_GRAY_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:9", "CYAN_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:10", "PURPLE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:11", "BLUE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:12", "BROWN_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:13", "GREEN_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:14", "RED_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        
        // Stained glass panes - STAINED_GLASS_PANE variants
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:0", "WHITE_STAINED_GLASS_PANE");
        // Both GLASS_PANE and STAINED_GLASS_PANE keys lead to the same sixteen names, so either
        // legacy spelling gives an identical result.
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:1", "ORANGE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:2", "MAGENTA_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:3", "LIGHT_BLUE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:4", "YELLOW_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:5", "LIME_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:6", "PINK_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:7", "GRAY_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:8", "LIGHT_GRAY_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:9", "CYAN_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:10", "PURPLE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:11", "BLUE_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:12", "BROWN_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:13", "GREEN_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:14", "RED_STAINED_GLASS_PANE");
        LEGACY_TO_NEW.put("STAINED_GLASS_PANE:15", "BLACK_STAINED_GLASS_PANE");
        
        // Stained glass (regular)
        LEGACY_TO_NEW.put("GLASS:0", "GLASS");
        // GLASS data 0 stays plain glass; 1 to 15 follow the colour order of the tables above.
        LEGACY_TO_NEW.put("GLASS:1", "ORANGE_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:2", "MAGENTA_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:3", "LIGHT_BLUE_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:4", "YELLOW_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:5", "LIME_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:6", "PINK_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:7", "GRAY_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:8", "LIGHT_GRAY_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:9", "CYAN_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:10", "PURPLE_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:11", "BLUE_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:12", "BROWN_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:13", "GREEN_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:14", "RED_STAINED_GLASS");
        LEGACY_TO_NEW.put("GLASS:15", "BLACK_STAINED_GLASS");
        
        // Clay
        LEGACY_TO_NEW.put("STAINED_CLAY:0", "WHITE_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:1", "ORANGE_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:2", "MAGENTA_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:3", "LIGHT_BLUE_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:4", "YELLOW_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:5", "LIME_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:6", "PINK_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:7", "GRAY_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:8", "LIGHT_GRAY_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:9", "CYAN_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:10", "PURPLE_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:11", "BLUE_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:12", "BROWN_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:13", "GREEN_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:14", "RED_TERRACOTTA");
        LEGACY_TO_NEW.put("STAINED_CLAY:15", "BLACK_TERRACOTTA");
        
        // Wood
        LEGACY_TO_NEW.put("WOOD:0", "OAK_PLANKS");
        // Only data 0 to 5 have keys here, so "WOOD:6" misses the table and goes on to the
        // plain-name lookups.
        LEGACY_TO_NEW.put("WOOD:1", "SPRUCE_PLANKS");
        LEGACY_TO_NEW.put("WOOD:2", "BIRCH_PLANKS");
        LEGACY_TO_NEW.put("WOOD:3", "JUNGLE_PLANKS");
        LEGACY_TO_NEW.put("WOOD:4", "ACACIA_PLANKS");
        LEGACY_TO_NEW.put("WOOD:5", "DARK_OAK_PLANKS");
        
        // Logs
        LEGACY_TO_NEW.put("LOG:0", "OAK_LOG");
        LEGACY_TO_NEW.put("LOG:1", "SPRUCE_LOG");
        LEGACY_TO_NEW.put("LOG:2", "BIRCH_LOG");
        LEGACY_TO_NEW.put("LOG:3", "JUNGLE_LOG");
        // Acacia and dark oak sit under the separate base name LOG_2 with data 0 and 1, and
        // LEAVES_2 below works the same way.
        LEGACY_TO_NEW.put("LOG_2:0", "ACACIA_LOG");
        LEGACY_TO_NEW.put("LOG_2:1", "DARK_OAK_LOG");
        
        // Leaves
        LEGACY_TO_NEW.put("LEAVES:0", "OAK_LEAVES");
        LEGACY_TO_NEW.put("LEAVES:1", "SPRUCE_LEAVES");
        LEGACY_TO_NEW.put("LEAVES:2", "BIRCH_LEAVES");
        LEGACY_TO_NEW.put("LEAVES:3", "JUNGLE_LEAVES");
        LEGACY_TO_NEW.put("LEAVES_2:0", "ACACIA_LEAVES");
        LEGACY_TO_NEW.put("LEAVES_2:1", "DARK_OAK_LEAVES");
        
        // Stone variants
        LEGACY_TO_NEW.put("STONE:0", "STONE");
        LEGACY_TO_NEW.put("STONE:1", "GRANITE");
        LEGACY_TO_NEW.put("STONE:2", "POLISHED_GRANITE");
        LEGACY_TO_NEW.put("STONE:3", "DIORITE");
        LEGACY_TO_NEW.put("STONE:4", "POLISHED_DIORITE");
        LEGACY_TO_NEW.put("STONE:5", "ANDESITE");
        LEGACY_TO_NEW.put("STONE:6", "POLISHED_ANDESITE");
        
        // Other common blocks
        LEGACY_TO_NEW.put("MAGMA", "MAGMA_BLOCK");
        LEGACY_TO_NEW.put("COBBLESTONE_WALL:0", "COBBLESTONE_WALL");
        LEGACY_TO_NEW.put("COBBLESTONE_WALL:1", "MOSSY_COBBLESTONE_WALL");
        // Identity entries leave the name unchanged, so they do not alter the lookup result.
        LEGACY_TO_NEW.put("NETHERRACK", "NETHERRACK");
        LEGACY_TO_NEW.put("SOUL_SAND", "SOUL_SAND");
        LEGACY_TO_NEW.put("GLOWSTONE", "GLOWSTONE");
        
        // Grass, Dirt
        LEGACY_TO_NEW.put("GRASS", "GRASS_BLOCK");
        // The colon-less GRASS key above is only reached through the plain-name branch of parse,
        // which runs only on servers that are not legacy.
        LEGACY_TO_NEW.put("DIRT:0", "DIRT");
        LEGACY_TO_NEW.put("DIRT:1", "COARSE_DIRT");
        LEGACY_TO_NEW.put("DIRT:2", "PODZOL");
        
        // Snow
        LEGACY_TO_NEW.put("SNOW", "SNOW_BLOCK");
        
        // Mushroom blocks
        LEGACY_TO_NEW.put("HUGE_MUSHROOM_1", "BROWN_MUSHROOM_BLOCK");
        // Colon-less keys match whatever data value follows. For example, "HUGE_MUSHROOM_1:5"
        // misses "HUGE_MUSHROOM_1:5" but still maps through its plain name on a modern server.
        LEGACY_TO_NEW.put("HUGE_MUSHROOM_2", "RED_MUSHROOM_BLOCK");
    }
    
    /**
     * Parse a material string into a Material and data byte.
     * Handles both legacy "NAME:data" and modern material names.
     * 
     * @param input The input string (e.g., "WOOL:14", "RED_WOOL", "STONE")
     * @return A ParsedMaterial containing the Material and data byte
     */
    public static ParsedMaterial parse(String input) {
        // Locale.ROOT keeps the upper-casing independent of the default locale, so matching
        // ignores case. A null input throws NullPointerException here.
        String materialName = input.toUpperCase(Locale.ROOT);
        // Data stays 0 when it is absent or unparseable, which is why "WOOL" alone resolves
        // through "WOOL:0" to WHITE_WOOL.
        byte data = 0;
        
        // Extract data value if present (e.g., "WOOL:14" -> "WOOL" and 14)
        if (materialName.contains(":")) {
            // Parts after the second are ignored. "WOOL:" splits to one part because trailing
            // empty strings are dropped, so data stays 0.
            String[] parts = materialName.split(":");
            materialName = parts[0];
            if (parts.length > 1) {
                try {
                    // parseByte accepts only -128 to 127. "WOOL:200" or "WOOL:x" throws, the
                    // exception is swallowed, and data remains 0, giving WHITE_WOOL. "WOOL:-1"
                    // keeps -1 and misses the table.
                    data = Byte.parseByte(parts[1]);
                } catch (NumberFormatException ignored) {}
            }
        }
        
        // Try to map legacy format to new format
        String legacyKey = materialName + ":" + data;
        // The key is rebuilt from the parsed byte, so "wool:014" becomes "WOOL:14" and maps to
        // RED_WOOL.
        if (LEGACY_TO_NEW.containsKey(legacyKey)) {
            // This branch runs whatever the server version. If the server has no material by the
            // mapped name, the fallback below retries the base name.
            materialName = LEGACY_TO_NEW.get(legacyKey);
        } else if (!ServerVersion.isLegacy()) {
            // The plain name, for the entries without a colon (MAGMA -> MAGMA_BLOCK, GRASS ->
            // GRASS_BLOCK, even where the modern server also knows GRASS as the plant).
            materialName = LEGACY_TO_NEW.getOrDefault(materialName, materialName);
        }
        
        // Attempt to get the material
        Material mat = Material.getMaterial(materialName);
        // The retry recomputes the base name from the raw input, before any mapping. On a server
        // without RED_WOOL, "WOOL:14" tries RED_WOOL, gets null, then tries WOOL, and keeps data
        // 14.
        if (mat == null) {
            // Try the original name as fallback
            mat = Material.getMaterial(input.toUpperCase(Locale.ROOT).split(":")[0]);
        }
        // Because of this fallback, parse never returns a null material. Data is still the parsed
        // value, so "FOO:3" gives STONE with data 3.
        if (mat == null) {
            mat = Material.STONE; // Ultimate fallback
        }
        
        // The data byte is returned even when the mapped modern name already encodes the colour,
        // and what to do with it is left to callers.
        return new ParsedMaterial(mat, data);
    }
    
    /**
     * Result of parsing a material string.
     */
    public static class ParsedMaterial {
        /**
         * Holds one parse result. Both fields are final and set only by the constructor, so an
         * instance never changes after creation.
         */
        private final Material material;
        private final byte data;
        
        public ParsedMaterial(Material material, byte data) {
            this.material = material;
            this.data = data;
        }
        
        public Material getMaterial() {
            return material;
        }
        
        public byte getData() {
            return data;
        }
    }
}
