// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.event;

public interface Listener {}
