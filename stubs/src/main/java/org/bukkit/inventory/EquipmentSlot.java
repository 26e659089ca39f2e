// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
