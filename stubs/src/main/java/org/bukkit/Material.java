// Bukkit stand-in.
package org.bukkit;

public enum Material {
    AIR, STONE, COAL_ORE, DIRT, LIME_WOOL
}
