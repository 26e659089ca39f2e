// Stand-in for the Minecraft server's console (stubs/): the main class of target/server.jar.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Loads the plug-in jar named by the first argument, runs each line of standard input until it
 * ends, then disables the plug-in. The lines are listed in the README.
 */
public final class Console {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {Path.of(args[0]).toUri().toURL()}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) exec(server, line);
        server.shutdown();
    }

    /** Runs one line: a command from the console or from a player, or what players and the world do. */
    public static void exec(Server server, String line) {
        String[] w = line.trim().split("\\s+");
        World world = server.getWorld();
        try {
            // The console sender is a lambda that only logs, which works because this stub's
            // CommandSender has a single method, unlike Bukkit's.
            if (w[0].startsWith("/")) server.dispatchCommand(message -> server.log("[console] " + message), line.trim().substring(1));
            else if (w.length > 1 && w[1].startsWith("/")) server.dispatchCommand(player(server, w[0]), line.trim().substring(w[0].length()).trim().substring(1));
            else switch (w[0]) {
                case "" -> { }
                case "join" -> server.join(w[1], w.length > 2 ? GameMode.valueOf(w[2]) : GameMode.SURVIVAL);
                case "spawn" -> world.spawnEntity(new Location(world, Double.parseDouble(w[2]), 0, Double.parseDouble(w[3])), EntityType.valueOf(w[1]));
                case "hand" -> player(server, w[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
                case "click" -> {
                    Player player = player(server, w[1]);
                    Animals clicked = animal(world, w[2]);
                    PlayerInteractEntityEvent main = new PlayerInteractEntityEvent(player, clicked, EquipmentSlot.HAND);
                    server.getPluginManager().callEvent(main);
                    // As in the game, the off hand gets an event of its own when the main hand's did nothing.
                    if (!main.isCancelled()) server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, clicked, EquipmentSlot.OFF_HAND));
                }
                // Unlike Bukkit's BlockBreakEvent, which also takes the breaking player, this
                // event carries only the block, placed where the player stands.
                case "break" -> server.getPluginManager().callEvent(new BlockBreakEvent(new Block(Material.valueOf(w[2]), player(server, w[1]).getLocation())));
                case "breed" -> {
                    Animals mother = animal(world, w[1]);
                    // Unlike Bukkit, where the event already carries the child, no child exists
                    // here until the event goes uncancelled.
                    EntityBreedEvent breed = new EntityBreedEvent(mother, animal(world, w[2]));
                    server.getPluginManager().callEvent(breed);
                    if (!breed.isCancelled()) world.spawnEntity(mother.getLocation(), mother.getType());
                }
                case "move" -> player(server, w[1]).teleport(new Location(world, Double.parseDouble(w[2]), 0, Double.parseDouble(w[3])));
                case "tick" -> server.tick(Integer.parseInt(w[1]));
                case "entities" -> {
                    for (Entity e : world.getEntities()) {
                        Animals a = (Animals) e;
                        server.log("#" + a.getEntityId() + " " + a.getType() + " at " + a.getLocation()
                            + (a.customName() == null ? "" : " \"" + ((TextComponent) a.customName()).content() + "\""));
                    }
                }
                default -> server.log("Unknown input: " + line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            server.log("Bad input: " + line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException(name);
        return player;
    }

    private static Animals animal(World world, String id) {
        int entityId = Integer.parseInt(id);
        for (Entity e : world.getEntities())
            if (e instanceof Animals a && a.getEntityId() == entityId) return a;
        throw new IllegalArgumentException(id);
    }
}
