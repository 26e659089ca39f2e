// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final Material type;
    private final Location location;

    public Block(Material type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public Material getType() { return type; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }
}
