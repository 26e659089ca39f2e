// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.entity;

/** The animals that TaldeVex names; the stand-in spawns each as {@link Animals}. */
public enum EntityType {
    CHICKEN, COW, SHEEP, PIG, RABBIT, TURTLE, PANDA, FOX, BEE, GOAT, FROG, AXOLOTL, WOLF, CAT, OCELOT, HORSE, DONKEY,
    LLAMA, MOOSHROOM, STRIDER, HOGLIN, CAMEL, SNIFFER, POLAR_BEAR
}
