/*
 * PlaceholderAPI expansion under the identifier autosell that answers three names from the
 * plugin's MultiplierService. Any other name gets null, which leaves the placeholder text as it
 * was, as %autosell_other% shows in the tests.
 */
package dev.peldevia.autosell.placeholders;

import dev.peldevia.autosell.Autosell;
import dev.peldevia.autosell.service.MultiplierService;

import lombok.RequiredArgsConstructor;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI's %autosell_...% placeholders. Unknown names get null.
 */
@RequiredArgsConstructor
public class AutosellPlaceholders extends PlaceholderExpansion {

    private final Autosell plugin;

    @Override
    public String getIdentifier() {
        return "autosell";
    }

    @Override
    public String getAuthor() {
        return "peldevia";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        MultiplierService service = this.plugin.getMultiplierService();
        return switch (params) {
            case "multiplier" -> String.format("%,.2f", service.getMultiplier(player));
            case "global_multiplier" -> String.format("%,.2f", service.getGlobalMultiplier());
            case "global_time_left" -> service.getGlobalMultiplierTimeLeft();
            default -> null;
        };
    }
}
