// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.boss;

public enum BarColor { GREEN }
