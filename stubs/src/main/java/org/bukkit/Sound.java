// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit;

public enum Sound { UI_TOAST_CHALLENGE_COMPLETE, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP }
