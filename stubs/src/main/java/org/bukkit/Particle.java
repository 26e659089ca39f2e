// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit;

public enum Particle { HEART }
