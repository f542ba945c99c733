// Stand-in for a Minecraft world (not a real one): each block's material and data by coordinates, AIR elsewhere.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInWorld implements World {
    private final String name;
    private final Map<String, Material> types = new HashMap<>();
    private final Map<String, Byte> data = new HashMap<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(x, y, z);
    }

    private class StandInBlock implements Block {
        private final int x;
        private final int y;
        private final int z;
        private final String key;

        StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.key = x + " " + y + " " + z;
        }

        public Material getType() {
            return types.getOrDefault(key, Material.AIR);
        }

        /** A new block starts with data 0. */
        public void setType(Material type) {
            types.put(key, type);
            data.remove(key);
        }

        public byte getData() {
            return data.getOrDefault(key, (byte) 0);
        }

        public void setData(byte value) {
            data.put(key, value);
        }

        public boolean isLiquid() {
            // Counts any material whose name contains WATER or LAVA, where Bukkit checks only the
            // liquid block types.
            return getType().name().contains("WATER") || getType().name().contains("LAVA");
        }

        public Location getLocation() {
            return new Location(StandInWorld.this, x, y, z);
        }
    }
}
