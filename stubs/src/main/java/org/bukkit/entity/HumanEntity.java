// Bukkit stand-in.
package org.bukkit.entity;

import org.bukkit.inventory.*;

public interface HumanEntity extends InventoryHolder {
    ItemStack getItemInHand();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
