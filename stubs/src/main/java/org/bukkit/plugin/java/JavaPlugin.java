// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.plugin.java;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private String name;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Reads plugin.yml through the loader, creates the main class that it names, and gives it the
     * server, its name and the commands that it declares.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin load(Server server, ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = Class.forName((String) description.get("main"), true, loader)
            .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        for (String command : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet())
            plugin.commands.put(command, new PluginCommand());
        return plugin;
    }

    public Server getServer() { return server; }

    public String getName() { return name; }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public void onEnable() {}

    public void onDisable() {}
}
