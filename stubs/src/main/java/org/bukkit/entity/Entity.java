// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private Location location;

    public Entity(Location location) { this.location = location.clone(); }

    public UUID getUniqueId() { return uuid; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    /**
     * Always true here; the game's teleport can fail, returning false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }
}
