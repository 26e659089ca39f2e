// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.command;

/** A command that the plug-in declares in its plugin.yml. */
public class PluginCommand {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
