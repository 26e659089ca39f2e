// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

/** The one world of the stand-in server; what it shows, it prints through the server. */
public class World {
    private final Server server;
    private final List<Entity> entities = new ArrayList<>();
    private int nextId = 1;

    World(Server server) { this.server = server; }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public void remove(Entity entity) { entities.remove(entity); }

    public Entity spawnEntity(Location loc, EntityType type) {
        Animals animal = new Animals(nextId++, type, loc);
        entities.add(animal);
        server.log("[world] spawned #" + animal.getEntityId() + " " + type + " at " + loc);
        return animal;
    }

    /**
     * Unlike the game, which spawns an item entity near the spot and returns it, this stub only
     * prints the drop and adds no entity.
     */
    public void dropItemNaturally(Location loc, ItemStack item) {
        server.log("[world] dropped " + item.getType() + " x" + item.getAmount() + " at " + loc);
    }

    public void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz) {
        server.log("[world] " + count + " " + particle + " particles at " + loc);
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        server.log("[world sound] " + sound + " at " + loc);
    }
}
