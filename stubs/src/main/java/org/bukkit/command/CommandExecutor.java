// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, PluginCommand command, String label, String[] args);
}
