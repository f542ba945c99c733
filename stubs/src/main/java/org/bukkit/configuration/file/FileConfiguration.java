// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration(Map<?, ?> map) {
        super(map);
    }
}
