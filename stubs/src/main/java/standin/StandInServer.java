// Stand-in for a Minecraft server (not a real one): loads plug-ins and runs their commands, events and tasks.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    private final File root;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<String, StandInWorld> worlds = new HashMap<>();
    private long tick;

    /** The console: it has every permission. */
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("console", message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** Plug-in data folders go under root/plugins, messages to out. */
    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
    }

    static String strip(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    void print(String who, String message) {
        out.println("[" + who + "] " + strip(message));
    }

    /** Loads and enables a plug-in jar (or classes folder) as a server does from plugins/. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        URL descriptionFile = loader.findResource("plugin.yml");
        if (descriptionFile == null) throw new IllegalArgumentException(jar + " holds no plugin.yml");
        Map<?, ?> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, PluginCommand> own = new HashMap<>();
        for (Object name : map(description.get("commands")).keySet()) own.put(name.toString(), new PluginCommand());
        commands.putAll(own);
        for (Map.Entry<?, ?> permission : map(description.get("permissions")).entrySet()) {
            permissionDefaults.put(permission.getKey().toString(), map(permission.getValue()).get("default"));
        }
        String name = description.get("name").toString();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), own);
        plugins.add(plugin);
        plugin.onEnable();
    }

    private static Map<?, ?> map(Object value) {
        return value instanceof Map ? (Map<?, ?>) value : Collections.emptyMap();
    }

    /** Disables every plug-in. */
    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
    }

    /** A permission's plugin.yml default: true, false or op (undeclared ones are op). */
    boolean hasPermission(boolean op, String permission) {
        // Only a default of true or op grants anything here; a default of not op, which Bukkit
        // grants to non-operators, grants to no one.
        String def = String.valueOf(permissionDefaults.getOrDefault(permission, "op"));
        return def.equals("true") || (def.equals("op") && op);
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        command(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of line; a line of one word completes the command names. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<>();
            for (String name : commands.keySet()) if (name.startsWith(words[0].toLowerCase())) names.add(name);
            return names;
        }
        return command(words[0]).tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private PluginCommand command(String label) {
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null) throw new IllegalArgumentException("Unknown command: " + label);
        return command;
    }

    public StandInWorld world(String name) {
        return worlds.computeIfAbsent(name, StandInWorld::new);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // getMethods finds only public methods, while Bukkit also registers handlers declared
        // private on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) handlers.add(new Handler(listener, method, annotation.priority()));
        }
        handlers.sort(Comparator.comparing(handler -> handler.priority));
    }

    /** Hands the event to each handler that takes it, LOWEST priority first. */
    public <T extends Event> T callEvent(T event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            // Unlike Bukkit, this stub does not skip handlers marked ignoreCancelled, since its
            // annotation has no such flag, so every matching handler runs even after a cancel. A
            // handler that throws also stops the remaining handlers and reaches the console, where
            // Bukkit logs the error and goes on.
            if (handler.method.getParameterTypes()[0].isInstance(event)) handler.method.invoke(handler.listener, event);
        }
        return event;
    }

    public BukkitTask schedule(Runnable runnable, long delay) {
        Task task = new Task(runnable, tick + Math.max(1, delay));
        tasks.add(task);
        return task;
    }

    /** Lets ticks pass, 50 ms of real time each, running the tasks that fall due and were not cancelled. */
    public void tick(int ticks) throws InterruptedException {
        // Time moves only inside these calls, that is, during the console's wait action, while a
        // real server ticks on its own about twenty times a second.
        for (int i = 0; i < ticks; i++) {
            Thread.sleep(50);
            tick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due > tick) continue;
                tasks.remove(task);
                if (!task.cancelled) task.runnable.run();
            }
        }
    }

    private static class Handler {
        final Listener listener;
        final Method method;
        final EventPriority priority;

        Handler(Listener listener, Method method, EventPriority priority) {
            this.listener = listener;
            this.method = method;
            this.priority = priority;
        }
    }

    private static class Task implements BukkitTask {
        final Runnable runnable;
        final long due;
        boolean cancelled;

        Task(Runnable runnable, long due) {
            this.runnable = runnable;
            this.due = due;
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
