// Stand-in for the Bukkit API (not the real one): only what the Footprints plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<?, ?> map) {
        super(map);
    }

    /** A missing or unreadable file, or one that holds no mapping, gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        Object root = null;
        try (InputStream in = Files.newInputStream(file.toPath())) {
            root = new Yaml().load(in);
        } catch (IOException | YAMLException e) {
            // as on a server: the file simply holds nothing
        }
        return new YamlConfiguration(root instanceof Map ? (Map<?, ?>) root : Collections.emptyMap());
    }
}
