// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.entity;

import com.destroystokyo.paper.entity.Pathfinder;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.persistence.PersistentDataContainer;

public class Animals extends Entity {
    private final int id;
    private final EntityType type;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Component customName;

    public Animals(int id, EntityType type, Location location) {
        super(location);
        this.id = id;
        this.type = type;
    }

    public int getEntityId() { return id; }

    public EntityType getType() { return type; }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    public Pathfinder getPathfinder() { return new Pathfinder(this); }

    public void remove() { getWorld().remove(this); }

    public Component customName() { return customName; }

    public void customName(Component name) { customName = name; }

    /** The stand-in lists every custom name, shown or not. */
    public void setCustomNameVisible(boolean visible) {}

    /** The stand-in never despawns an animal. */
    public void setRemoveWhenFarAway(boolean remove) {}
}
