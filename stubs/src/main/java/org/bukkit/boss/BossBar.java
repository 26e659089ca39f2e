// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.boss;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class BossBar {
    private final Set<Player> players = new LinkedHashSet<>();
    private boolean visible = true;

    public void setVisible(boolean visible) { this.visible = visible; }

    public void addPlayer(Player player) { players.add(player); }
}
