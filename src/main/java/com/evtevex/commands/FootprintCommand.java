/*
 * Handles the /fp command and its tab completion. With no arguments it builds and opens a
 * chest-style selection menu; otherwise it dispatches on the first argument to use, list or
 * reload. Scheme data comes from the ConfigManager's scheme map, and the player's current choice
 * comes from the FootprintManager, so the menu, the list and the completions all reflect the last
 * load. Choosing a scheme stores its config key in the FootprintManager. Reload re-reads both
 * config files and then calls cleanup on that manager.
 */
package com.evtevex.commands;

import com.evtevex.Footprints;
import com.evtevex.data.FootprintScheme;
import com.evtevex.managers.ConfigManager;
import com.evtevex.utils.ServerVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FootprintCommand implements CommandExecutor, TabCompleter {
    
    /**
     * Every handler fetches the config and footprint managers through this reference on each call,
     * so state rebuilt by a reload is seen at once.
     */
    private final Footprints plugin;

    public FootprintCommand(Footprints plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        
        // A bare /fp opens the menu, which needs a Player holding footprints.use; the console gets
        // a message instead.
        if (args.length == 0) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Only players can open the GUI!");
                return true;
            }
            
            Player player = (Player) sender;
            
            if (!player.hasPermission("footprints.use")) {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
                return true;
            }
            
            openGUI(player);
            return true;
        }

        // Subcommand matching ignores case, so /fp LIST works, while later arguments keep their
        // case.
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "use":
                return handleUse(sender, args);
            case "list":
                return handleList(sender);
            case "reload":
                return handleReload(sender);
            default:
                sender.sendMessage(ChatColor.RED + "Unknown subcommand! Usage: /fp [use|list|reload]");
                return true;
        }
    }

    private boolean handleUse(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("footprints.use")) {
            player.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }

        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /fp use <footprint_name>");
            return true;
        }

        // The key is used exactly as typed: the lookup is a plain HashMap get, so a key differing
        // only in case is reported as missing, even though tab completion matches
        // case-insensitively.
        String schemeName = args[1];
        
        FootprintScheme scheme = plugin.getConfigManager().getFootprintScheme(schemeName);
        if (scheme == null) {
            player.sendMessage(ChatColor.RED + "Footprint scheme '" + schemeName + "' does not exist!");
            return true;
        }

        // The config key, not the display name, is stored, and createSchemeItem compares against
        // it to mark the scheme in use.
        plugin.getFootprintManager().setPlayerFootprint(player.getUniqueId(), schemeName);
        
        // The display name replaces {footprint} before & codes are translated, so colour codes
        // inside the name also take effect.
        String message = plugin.getConfigManager().getSelectionMessage()
            .replace("{footprint}", scheme.getName());
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

        return true;
    }

    private boolean handleList(CommandSender sender) {
        if (!sender.hasPermission("footprints.use")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }

        // Only the permission is checked, so the console can list too; entries come from a HashMap
        // copy and appear in no set order.
        Map<String, FootprintScheme> schemes = plugin.getConfigManager().getAllFootprintSchemes();
        
        if (schemes.isEmpty()) {
            sender.sendMessage(ChatColor.YELLOW + "No footprint schemes available!");
            return true;
        }

        sender.sendMessage(ChatColor.GREEN + "Available footprint schemes:");
        for (Map.Entry<String, FootprintScheme> entry : schemes.entrySet()) {
            sender.sendMessage(ChatColor.GRAY + "- " + ChatColor.WHITE + entry.getKey() + 
                ChatColor.GRAY + " (" + entry.getValue().getName() + ")");
        }

        return true;
    }

    private boolean handleReload(CommandSender sender) {
        if (!sender.hasPermission("footprints.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command!");
            return true;
        }

        // Order matters: the main config is reloaded first, then footprints.yml and the scheme map
        // are rebuilt, and only then is cleanup called on the footprint manager.
        plugin.reloadConfig();
        plugin.getConfigManager().loadConfigs();
        plugin.getFootprintManager().cleanup();

        sender.sendMessage(ChatColor.GREEN + "Configuration reloaded!");

        return true;
    }

    private void openGUI(Player player) {
        ConfigManager config = plugin.getConfigManager();
        
        String title = ChatColor.translateAlternateColorCodes('&', config.getGuiTitle());
        Map<String, FootprintScheme> schemes = config.getAllFootprintSchemes();
        
        // Clamp to 9..54 and round up to a whole number of rows
        int size = config.getGuiSize();
        if (size < 9) size = 9;
        if (size > 54) size = 54;
        // For example, a configured 30 gives 30 % 9 = 3, so (3 + 1) * 9 = 36, four rows; 60 is
        // first cut to 54, and 5 is raised to 9.
        if (size % 9 != 0) size = ((size / 9) + 1) * 9;

        Inventory gui = Bukkit.createInventory(null, size, title);

        if (config.isGuiBorderEnabled()) {
            Material borderMat = config.getGuiBorderMaterial();
            byte borderData = config.getGuiBorderData();
            
            ItemStack borderItem;
            
            // On legacy servers, colour variants live in the item's durability, so the parsed data
            // byte is passed as damage; newer servers use the material alone.
            if (ServerVersion.isLegacy()) {
                borderItem = new ItemStack(borderMat, 1, borderData);
            } else {
                borderItem = new ItemStack(borderMat);
            }
            
            ItemMeta borderMeta = borderItem.getItemMeta();
            
            String borderName = config.getGuiBorderName();
            // The default border name is a single space, which is not empty and so is applied as
            // the display name.
            if (borderName != null && !borderName.isEmpty()) {
                borderMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', borderName));
            }

            List<String> borderLore = config.getGuiBorderLore();
            if (borderLore != null) {
                List<String> colored = new ArrayList<>();
                for (String line : borderLore) {
                    colored.add(ChatColor.translateAlternateColorCodes('&', line));
                }
                borderMeta.setLore(colored);
            }
            
            borderItem.setItemMeta(borderMeta);

            // Rows is size / 9; for 27 slots this marks 0-8, 18-26, 9 and 17, leaving 10-16 for
            // schemes, and with one row every slot becomes border.
            for (int i = 0; i < size; i++) {
                if (isBorderSlot(i, size / 9)) {
                    gui.setItem(i, borderItem);
                }
            }
        }

        // Each scheme goes into the next empty slot, and in a fresh menu only border items occupy
        // slots; once the slots run out, the remaining schemes are not shown.
        int slot = 0;
        for (Map.Entry<String, FootprintScheme> entry : schemes.entrySet()) {
            while (slot < size && gui.getItem(slot) != null) {
                slot++;
            }
            
            if (slot >= size) break;

            FootprintScheme scheme = entry.getValue();
            ItemStack item = createSchemeItem(scheme, entry.getKey(), player);
            gui.setItem(slot, item);
            slot++;
        }

        player.openInventory(gui);
    }

    /**
     * A slot is border when it is in the top row, the bottom row (rows - 1), the first column or
     * the last column.
     */
    private boolean isBorderSlot(int slot, int rows) {
        int col = slot % 9;
        int row = slot / 9;
        return row == 0 || row == rows - 1 || col == 0 || col == 8;
    }

    private ItemStack createSchemeItem(FootprintScheme scheme, String key, Player player) {
        ConfigManager config = plugin.getConfigManager();
        Material material;
        byte data = 0;
        
        // The type picks the icon: none shows a barrier, single shows its block and data, and any
        // other type shows the first cycle block with its data, or STONE when that list is empty.
        if (scheme.getType().equals("none")) {
            material = Material.BARRIER;
        } else if (scheme.getType().equals("single")) {
            material = scheme.getBlock();
            data = scheme.getData();
        } else {
            List<Material> blocks = scheme.getBlocks();
            material = blocks.isEmpty() ? Material.STONE : blocks.get(0);
            if (!blocks.isEmpty() && scheme.getBlockDataList() != null && !scheme.getBlockDataList().isEmpty()) {
                data = scheme.getBlockDataList().get(0);
            }
        }
        
        ItemStack item;
        
        if (ServerVersion.isLegacy()) {
            item = new ItemStack(material, 1, data);
        } else {
            item = new ItemStack(material);
        }
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', scheme.getName()));

        List<String> lore = new ArrayList<>();
        if (scheme.getLore() != null) {
            for (String line : scheme.getLore()) {
                lore.add(ChatColor.translateAlternateColorCodes('&', line));
            }
        }

        // The stored key is compared ignoring case; the scheme in use gets the currently-using
        // line instead of the click prompt, and an empty prompt adds no lines.
        String currentFootprint = plugin.getFootprintManager().getPlayerFootprint(player.getUniqueId());
        
        if (currentFootprint != null && currentFootprint.equalsIgnoreCase(key)) {
            String usingMsg = config.getMessageCurrentlyUsing();
            lore.add("");
            lore.add(ChatColor.translateAlternateColorCodes('&', usingMsg));
        } else {
            String clickPrompt = config.getGuiClickPrompt();
            if (clickPrompt != null && !clickPrompt.isEmpty()) {
                lore.add("");
                lore.add(ChatColor.translateAlternateColorCodes('&', clickPrompt));
            }
        }

        // Every item ends with its config key, which is the value /fp use expects, followed by its
        // type.
        lore.add("");
        lore.add(ChatColor.GRAY + "ID: " + ChatColor.WHITE + key);
        lore.add(ChatColor.GRAY + "Type: " + ChatColor.WHITE + scheme.getType());

        meta.setLore(lore);
        item.setItemMeta(meta);

        return item;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        // The first argument offers only subcommands the sender may run, and a second argument
        // after use offers scheme keys. The list is then filtered to entries that start with the
        // last argument, ignoring case, so typing Li still yields list.
        if (args.length == 1) {
            if (sender.hasPermission("footprints.use")) {
                completions.add("use");
                completions.add("list");
            }
            if (sender.hasPermission("footprints.admin")) {
                completions.add("reload");
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("use")) {
            if (sender.hasPermission("footprints.use")) {
                completions.addAll(plugin.getConfigManager().getAllFootprintSchemes().keySet());
            }
        }

        List<String> filtered = new ArrayList<>();
        String input = args[args.length - 1].toLowerCase();
        for (String c : completions) {
            if (c.toLowerCase().startsWith(input)) {
                filtered.add(c);
            }
        }

        return filtered;
    }
}
