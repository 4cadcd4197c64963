// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
    GRAY, WHITE;

    public String toString() { return this == GRAY ? "\u00a77" : "\u00a7f"; }

    /**
     * Keeps the code letter's case; Bukkit lowercases it.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(altColorChar + "([0-9a-fk-orA-FK-ORxX])", "\u00a7$1");
    }
}
