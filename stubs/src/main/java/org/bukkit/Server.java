// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The stand-in server: one world, the players who joined, one plug-in, and a console that prints
 * every line a player is sent or the server broadcasts, as the text is, colour codes and all.
 */
public class Server {
    private final World world = new World(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<String> lines = new ArrayList<>();
    private JavaPlugin plugin;

    /** Loads the plug-in that plugin.yml names through the loader, and enables it. */
    public void load(ClassLoader loader) throws Exception {
        plugin = JavaPlugin.load(this, loader);
        plugin.onEnable();
        log("[server] enabled " + plugin.getName());
    }

    public void shutdown() {
        plugin.onDisable();
        HandlerList.unregisterAll();
    }

    /** Prints a line at the console and keeps it, so that tests read what a person would. */
    public void log(String line) {
        lines.add(line);
        System.out.println(line);
    }

    public List<String> getLines() { return lines; }

    public World getWorld() { return world; }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public Player getPlayer(String name) { return players.get(name); }

    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public void join(String name, GameMode mode) {
        players.put(name, new Player(this, name, new Location(world, 0, 0, 0), mode));
        log("[server] " + name + " joined");
    }

    public void broadcastMessage(String message) { log("[broadcast] " + message); }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) { return new BossBar(); }

    /** Runs a command line, without its slash, as the sender. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) log("Unknown command: " + words[0]);
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Advances the server by the given number of ticks, 20 a second. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }
}
