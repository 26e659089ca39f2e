// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** A player; all that the player is sent is printed by the server, one line each, naming the player and the kind. */
public class Player extends Entity implements CommandSender {
    private final Server server;
    private final String name;
    private final GameMode gameMode;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(Server server, String name, Location location, GameMode gameMode) {
        super(location);
        this.server = server;
        this.name = name;
        this.gameMode = gameMode;
    }

    public String getName() { return name; }

    public GameMode getGameMode() { return gameMode; }

    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) { show("chat", message); }

    public void sendActionBar(Component message) { show("actionbar", ((TextComponent) message).content()); }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { show("title", title + " | " + subtitle); }

    public void playSound(Location loc, Sound sound, float volume, float pitch) { show("sound", sound.name()); }

    private void show(String kind, String text) { server.log("[" + name + " " + kind + "] " + text); }
}
