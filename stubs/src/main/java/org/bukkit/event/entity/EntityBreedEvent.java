// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityBreedEvent extends Event {
    private final Entity mother;
    private final Entity father;

    public EntityBreedEvent(Entity mother, Entity father) {
        this.mother = mother;
        this.father = father;
    }

    public Entity getMother() { return mother; }

    public Entity getFather() { return father; }
}
