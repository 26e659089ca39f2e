// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR, 0);

    /** The stack itself, so that setAmount takes from the hand; a used-up stack leaves the hand empty. */
    public ItemStack getItemInMainHand() {
        if (mainHand.getAmount() <= 0) mainHand = new ItemStack(Material.AIR, 0);
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) { mainHand = item; }
}
