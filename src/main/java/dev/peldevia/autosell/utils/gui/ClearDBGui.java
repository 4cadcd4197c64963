/*
 * One-row confirmation menu for a season reset. redraw puts a single Confirm item in the middle
 * slot, and clicking it resets all stored data through the database, closes the menu, then sends
 * the season_reset message.
 */
package dev.peldevia.autosell.utils.gui;

import dev.peldevia.autosell.Autosell;
import dev.peldevia.autosell.database.Database;

import me.lucko.helper.item.ItemStackBuilder;
import me.lucko.helper.menu.Gui;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * One-row season reset menu: its confirm item empties the multipliers table.
 */
public class ClearDBGui extends Gui {

    /**
     * Index 4 is the middle of a row's nine slots, 0 to 8.
     */
    private static final int CONFIRM_SLOT = 4;

    private final Database database;

    public ClearDBGui(Database database, Player player) {
        super(player, 1, "&cReset the season?");
        this.database = database;
    }

    @Override
    public void redraw() {
        this.setItem(CONFIRM_SLOT, ItemStackBuilder.of(Material.LIME_WOOL)
                .name("&aConfirm")
                .build(() -> {
                    // The clicking player is handed to resetAllData; the message goes out after
                    // the menu is closed.
                    this.database.resetAllData(this.getPlayer());
                    this.close();
                    this.getPlayer().sendMessage(Autosell.getInstance().getMessage("season_reset"));
                }));
    }
}
