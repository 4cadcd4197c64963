/*
 * End-to-end tests that drive the plugin through ServerHarness's console lines and check the
 * printed output. They cover startup and shutdown with a generated config, selling priced drops
 * and the /autosell toggle, and letting other listeners change or cancel a sale. They also cover
 * skipping a bad material in the price list and the once-a-minute earnings message.
 */
package dev.peldevia.autosell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.peldevia.autosell.event.PlayerAutosellEvent;

import java.nio.file.Files;

import me.lucko.helper.Events;

import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;

class AutosellTest extends ServerHarness {

    @Test
    void startsWithDefaultsAndTableThenStops() throws Exception {
        // The startup lines are printed before this expect, but start recorded seen first, so they
        // count as new output here.
        this.expect("join Alice op", "[Autosell] Using MySQL (remote) database.\n[Server] Enabled Autosell\n");
        this.stop();
        this.expect("", "[Server] Disabled Autosell");
        String config = Files.readString(this.dir.toPath().resolve("plugins/Autosell/config.yml"));
        // On start the plugin wrote its default config, which must hold STONE's price of 1.0, the
        // autosell_on key and an end of -1.
        assertTrue(config.contains("STONE: 1.0") && config.contains("autosell_on:") && config.contains("end: -1"), config);
    }

    @Test
    void sellsPricedDropsUnlessToggledOff() throws Exception {
        // At 1.0 each, 64 STONE pay 64.00 and leave AIR; DIRT adds nothing. While autosell is off
        // the block still breaks but pays nothing. Once it is back on, 2 COAL_ORE add 5.00 (2.50
        // each), giving 69.00; the console is refused.
        this.expect("join Alice; break Alice STONE 64; break Alice DIRT; balance Alice; Alice /autosell; break Alice STONE; balance Alice; Alice /autosell; break Alice COAL_ORE 2; balance Alice; /autosell",
                "AIR", ": 64.00", "Autosell off.", "AIR", ": 64.00", "Autosell on.", ": 69.00", "[CONSOLE] Only players");
    }

    @Test
    void leavesToOtherListenersTheBreakAndTheEarnings() throws Exception {
        Autosell plugin = Autosell.getInstance();
        // Handlers bound with the plugin stay active for the rest of the test, so later breaks
        // also get the +4.
        Events.subscribe(PlayerAutosellEvent.class).handler(e -> e.setEarnings(e.getEarnings() + 4)).bindWith(plugin);
        // One STONE pays 1.00, plus the 4 added by the listener, giving 5.00.
        this.expect("join Alice; break Alice STONE; balance Alice", ": 5.00");
        Events.subscribe(PlayerAutosellEvent.class).handler(e -> e.setCancelled(true)).bindWith(plugin);
        this.expect("break Alice STONE; balance Alice", "AIR", ": 5.00");
        // With the break itself cancelled at NORMAL, the STONE stays and nothing is paid.
        Events.subscribe(BlockBreakEvent.class, EventPriority.NORMAL).handler(e -> e.setCancelled(true)).bindWith(plugin);
        this.expect("break Alice STONE; balance Alice", "STONE", ": 5.00");
    }

    @Test
    void skipsAnInvalidMaterial() throws Exception {
        // restartWith replaces the whole config, so DIRT at 2.0 is the only valid price.
        this.restartWith("sell-prices:\n  NOT_A_BLOCK: 3.0\n  DIRT: 2.0\n");
        this.expect("join Alice; break Alice DIRT; balance Alice", "WARNING: Invalid material: NOT_A_BLOCK", ": 2.00");
    }

    @Test
    void sendsAMinutesEarningsToPlayersWithBothTogglesOn() throws Exception {
        // Alice earns 3 × 1.0 + 1 × 2.5 = 5.50. Bob ends with messages off, and Carol's DIRT earns
        // nothing, so only Alice should get a message after the first minute.
        this.expect("join Alice; join Bob; join Carol; Bob /autosellmsg; Bob /autosellmsg; Bob /autosellmsg; break Alice STONE 3; break Alice COAL_ORE; break Bob STONE; break Carol DIRT",
                "[Bob] Autosell messages off.", "[Bob] Autosell messages on.", "[Bob] Autosell messages off.");
        Thread.sleep(61000);
        assertEquals("[Alice] Autosell earned you $5.50 in the last minute.\n", this.expect(""));
        // Nobody earned anything in the second minute, so no message may appear.
        Thread.sleep(60000);
        assertEquals("", this.expect(""));
    }
}
