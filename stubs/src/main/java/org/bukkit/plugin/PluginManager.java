// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public void registerEvents(Listener listener, JavaPlugin plugin) { HandlerList.register(listener); }

    public void callEvent(Event event) { HandlerList.call(event); }
}
