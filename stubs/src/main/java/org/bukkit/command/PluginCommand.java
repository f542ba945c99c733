// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A command named in plugin.yml; the server hands it what was typed.
 */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Bukkit would fall back to the executor, then to player names.
        return completer == null ? new ArrayList<String>() : completer.onTabComplete(sender, this, alias, args);
    }
}
