// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package com.destroystokyo.paper.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class Pathfinder {
    private final Entity mob;

    public Pathfinder(Entity mob) { this.mob = mob; }

    /** Walks the mob a step of speed blocks straight toward the target, stopping at it. */
    public boolean moveTo(Entity target, double speed) {
        Location from = mob.getLocation();
        Location to = target.getLocation();
        double f = Math.min(1, speed / from.distance(to));
        mob.teleport(from.add((to.getX() - from.getX()) * f, (to.getY() - from.getY()) * f, (to.getZ() - from.getZ()) * f));
        return true;
    }
}
