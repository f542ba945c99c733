// Stand-in for a Minecraft server's console (not a real server): the host's part, one action a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;

/**
 * Usage: java -jar stand-in-server.jar PLUGIN.jar... &lt; input. Data folders go under ./plugins.
 */
public class Console {
    private final StandInServer server;
    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new HashMap<>();

    /** Starts a server under root with these plug-in jars (or classes folders) loaded and enabled. */
    public Console(File root, PrintStream out, File... jars) throws Exception {
        this.out = out;
        this.server = new StandInServer(root, out);
        for (File jar : jars) server.load(jar);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        File[] jars = new File[args.length];
        for (int i = 0; i < args.length; i++) jars[i] = new File(args[i]);
        Console console = new Console(new File("."), System.out, jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) console.run(line);
        console.run("stop");
    }

    /** Runs one input line; blank lines and # comments are skipped. */
    public void run(String line) {
        if (line.trim().isEmpty() || line.startsWith("#")) return;
        try {
            act(line, line.trim().split(" +"));
        } catch (Exception e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            out.println("[error] " + line + ": " + cause);
        }
    }

    private void act(String line, String[] w) throws Exception {
        switch (w[0]) {
            case "join":
                // Every join lands at this one fixed point in "world", while a server places a new
                // player at the world's spawn location.
                Location spawn = new Location(server.world("world"), 0.5, 65, 0.5);
                players.put(w[1], new StandInPlayer(server, w[1], w.length > 2 && w[2].equals("op"), spawn));
                break;
            case "console":
                server.dispatch(server.console, line.split(" ", 2)[1]);
                break;
            case "cmd":
                server.dispatch(player(w[1]), line.split(" ", 3)[2]);
                break;
            case "tab":
                out.println("[tab] " + String.join(",", server.tabComplete(player(w[1]), line.split(" ", 3)[2])));
                break;
            case "set": {
                String[] type = w[5].split(":");
                Block block = block(w, 1);
                block.setType(Material.valueOf(type[0].toUpperCase()));
                if (type.length > 1) block.setData(Byte.parseByte(type[1]));
                break;
            }
            case "block": {
                Block block = block(w, 1);
                out.println("[block] " + w[2] + " " + w[3] + " " + w[4] + " " + block.getType() + ":" + block.getData());
                break;
            }
            case "move": {
                StandInPlayer player = player(w[1]);
                Location to = new Location(server.world(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    Double.parseDouble(w[5]));
                if (!server.callEvent(new PlayerMoveEvent(player, player.location, to)).isCancelled()) player.location = to;
                break;
            }
            case "break": {
                player(w[1]);
                Block block = block(w, 2);
                // A break here only turns the block into AIR: unlike a server, it drops no items
                // and gives no experience.
                if (!server.callEvent(new BlockBreakEvent(block)).isCancelled()) block.setType(Material.AIR);
                break;
            }
            case "damage":
                player(w[1]);
                server.callEvent(new BlockDamageEvent(block(w, 2)));
                break;
            case "effect":
                if (!w[2].equals("invisibility")) throw new IllegalArgumentException("unknown effect " + w[2]);
                player(w[1]).effects.add(PotionEffectType.INVISIBILITY);
                break;
            case "wait":
                server.tick(Integer.parseInt(w[1]));
                break;
            case "gui":
                printInventory(open(w[1]));
                break;
            case "click": {
                StandInPlayer player = player(w[1]);
                Inventory inventory = open(w[1]);
                int slot = Integer.parseInt(w[2]);
                if (server.callEvent(new InventoryClickEvent(player, inventory, slot)).isCancelled()) {
                    out.println("[click] cancelled");
                } else {
                    // Taking an item only empties the slot; unlike a server, nothing goes onto the
                    // player's cursor or into their inventory.
                    inventory.setItem(slot, null);
                    out.println("[click] taken");
                }
                break;
            }
            case "stop":
                server.stop();
                break;
            default:
                throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private Inventory open(String name) {
        Inventory inventory = player(name).open;
        if (inventory == null) throw new IllegalArgumentException(name + " has no open inventory");
        return inventory;
    }

    private Block block(String[] w, int at) {
        return server.world(w[at]).getBlockAt(Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]),
            Integer.parseInt(w[at + 3]));
    }

    private void printInventory(Inventory inventory) {
        out.println("[gui] " + StandInServer.strip(inventory.getTitle()) + " (" + inventory.getSize() + ")");
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            StringBuilder text = new StringBuilder("[slot " + i + "] " + item.getType() + ":" + item.getDurability());
            if (meta.getDisplayName() != null) text.append(" ").append(meta.getDisplayName());
            if (meta.getLore() != null) {
                for (String lore : meta.getLore()) text.append(" | ").append(lore);
            }
            out.println(StandInServer.strip(text.toString()));
        }
    }
}
