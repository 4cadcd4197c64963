// Bukkit stand-in.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();
    void setType(Material type);
    Collection<ItemStack> getDrops(ItemStack tool);
}
