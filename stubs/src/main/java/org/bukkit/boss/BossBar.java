// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.boss;

import org.bukkit.entity.Player;

/** The stand-in draws no boss bar, so it keeps nothing of one. */
public class BossBar {
    public void setVisible(boolean visible) {}

    public void addPlayer(Player player) {}
}
