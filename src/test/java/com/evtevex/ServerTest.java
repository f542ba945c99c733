package com.evtevex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/** Runs the plug-in as the stand-in server loads it (plugin.yml from target/classes) and reads the console. */
abstract class ServerTest {
    /**
     * Each test gets a fresh server folder.
     */
    @TempDir
    Path root;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Console console;

    /** Writes config.yml into the data folder, unless it is null, then starts the server. */
    void start(String configYml) throws Exception {
        if (configYml != null) write("config.yml", configYml);
        // The stream flushes on every write, so run sees each line at once.
        console = new Console(root.toFile(), new PrintStream(output, true, "UTF-8"), new File("target/classes"));
    }

    void write(String file, String text) throws IOException {
        // The data folder the plug-in reads, under plugins/Footprints.
        Path path = root.resolve("plugins/Footprints/" + file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    static String defaultFootprints() throws IOException {
        // Reads the built footprints.yml; tests change defaults by replacing text in it.
        return Files.readString(Path.of("target/classes/footprints.yml"));
    }

    /** Runs console lines and gives back what they printed. */
    String run(String... lines) {
        // Cleared first, so each run returns only its own output.
        output.reset();
        for (String line : lines) console.run(line);
        return output.toString(StandardCharsets.UTF_8);
    }
}
