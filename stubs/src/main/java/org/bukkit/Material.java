// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit;

/**
 * Legacy (1.8 to 1.12) names only, so RED_WOOL is unknown and the server counts as legacy.
 */
public enum Material {
    AIR(false), STONE, GRASS, DIRT, SAND, WATER(false), STATIONARY_WATER(false), LAVA(false), STATIONARY_LAVA(false),
    WOOL, STAINED_GLASS_PANE, BARRIER,
    CHEST, TRAPPED_CHEST, LADDER, HOPPER, IRON_TRAPDOOR, TRAP_DOOR,
    FENCE, FENCE_GATE, NETHER_FENCE, COBBLE_WALL, THIN_GLASS, IRON_FENCE,
    WORKBENCH, ENCHANTMENT_TABLE, ANVIL, FURNACE, BURNING_FURNACE, BREWING_STAND, BEACON, ENDER_CHEST, DISPENSER, DROPPER,
    MAGMA, CACTUS, SLIME_BLOCK, SOUL_SAND,
    BED_BLOCK, WOODEN_DOOR, IRON_DOOR_BLOCK, SIGN_POST, WALL_SIGN, STANDING_BANNER, WALL_BANNER,
    STONE_PLATE, WOOD_PLATE, GOLD_PLATE, IRON_PLATE, PISTON_BASE, PISTON_STICKY_BASE, PISTON_EXTENSION,
    SAPLING(false), LONG_GRASS(false), DEAD_BUSH(false), YELLOW_FLOWER(false), RED_ROSE(false),
    BROWN_MUSHROOM(false), RED_MUSHROOM(false), TORCH(false), REDSTONE_TORCH_OFF(false), REDSTONE_TORCH_ON(false),
    CROPS(false), CARROT(false), POTATO(false), SUGAR_CANE_BLOCK(false);

    private final boolean solid;

    Material() {
        this(true);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }
}
