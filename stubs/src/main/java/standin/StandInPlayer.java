// Stand-in for an online player (not a real one): where it stands, its op status, effects and open inventory.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final boolean op;
    final Set<PotionEffectType> effects = new HashSet<>();
    Location location;
    Inventory open;

    public StandInPlayer(StandInServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void sendMessage(String message) {
        server.print(name, message);
    }

    public boolean hasPermission(String permission) {
        return server.hasPermission(op, permission);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.contains(type);
    }

    /** The stand-in hands out no view. */
    public InventoryView openInventory(Inventory inventory) {
        // Neither this nor closeInventory fires InventoryOpenEvent or InventoryCloseEvent as a
        // server would; the field only serves the console's gui and click.
        open = inventory;
        return null;
    }

    public void closeInventory() {
        open = null;
    }
}
