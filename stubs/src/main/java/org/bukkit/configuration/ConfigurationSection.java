// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    String getString(String path, String def);

    List<String> getStringList(String path);

    int getInt(String path, int def);
}
