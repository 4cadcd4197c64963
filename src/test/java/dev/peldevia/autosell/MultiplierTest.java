/*
 * Tests of per-player and global multipliers through console commands and placeholders. They cover
 * adding to a player's multiplier, keeping it across restarts in the Multipliers table, and
 * stacking, keeping and ending the global multiplier stored in the config. They also check that
 * the season menu empties the table.
 */
package dev.peldevia.autosell;

import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

class MultiplierTest extends ServerHarness {

    @Test
    void addsToAPlayersMultiplier() throws Exception {
        // Bob is refused when he tries to add, and Nobody gets a reply. The last part needs Bob's
        // 2 STONE at 1.0 each to pay 3.00 with his multiplier of 1.5.
        this.expect("join Alice op; join Bob; /multiplier add Bob 1.5; Bob /multiplier add Alice 1; /multiplier add Nobody 1; /multiplier set Bob 1; break Bob STONE 2; balance Bob",
                "Added 1.50 to the multiplier of Bob.\n[Bob] Only server operators", "Nobody\n[Server] Block", ": 3.00");
    }

    @Test
    void keepsMultipliersInTheTable() throws Exception {
        this.expect("join Alice op; join Bob; /multiplier add Bob 1.5; quit Bob; /multiplier add Alice 2");
        this.stop();
        this.start();
        // Bob gets 1 while his 1.5 is loading.
        try (var lock = DriverManager.getConnection("jdbc:mysql://127.0.0.1/test", "root", "")) {
            // The write lock stalls the plugin's loading of Bob's row until the connection closes
            // at the end of the try block.
            lock.createStatement().execute("LOCK TABLES Multipliers WRITE");
            this.expect("join Alice; join Bob; /multiplier add Bob 1");
        }
        // The wait lets the delayed load finish, so Bob's stored 1.5 plus the 1 added meanwhile
        // read 2.50, and Alice's stored 2 reads 2.00.
        Thread.sleep(500);
        this.expect("papi Alice %autosell_multiplier%; papi Bob %autosell_multiplier% %autosell_other%", "] 2.00", "] 2.50 %autosell_other%");
    }

    @Test
    void stacksTheGlobalMultiplierKeepsItInTheConfigAndEndsIt() throws Exception {
        // The two global boosts stack to 1.50 and their durations add to 15 minutes, so a few
        // seconds later 14 minutes are left. Alice's 2 STONE then pay 3.00.
        this.expect("join Alice op; /globalmulti add 1 10; /globalmulti add 0.5 5; papi Alice %autosell_global_multiplier% %autosell_global_time_left%; break Alice STONE 2; balance Alice",
                "Global multiplier 0.50 for 5 minutes.\n[Server] 1.50 (0d 0h 14m 5", ": 3.00");
        this.stop();
        this.start();
        this.expect("join Alice; papi Alice %autosell_global_multiplier%", "] 1.50");
        // The end is in epoch milliseconds, 1.5 s from now; once it passes, the global multiplier
        // reads 0.00.
        this.restartWith("global-multi:\n  multi: 2.0\n  end: " + (System.currentTimeMillis() + 1500) + "\n");
        this.expect("join Alice; papi Alice %autosell_global_multiplier%", "] 2.00");
        Thread.sleep(1500);
        this.expect("papi Alice %autosell_global_multiplier%", "] 0.00");
    }

    @Test
    void seasonMenuEmptiesTheTableOnConfirm() throws Exception {
        // Only slot 4 holds an item, so the opened menu prints as its title followed by a single
        // Confirm slot.
        this.expect("join Alice op; join Bob; /multiplier add Bob 2; quit Bob; Alice /season other; Alice /season autosell; click Alice 0",
                "[Alice] Opened Reset the season? | slot 4: Confirm\n");
        this.expect("click Alice 4", "[Alice] All multipliers were reset.");
        // The waits let the asynchronous reset and Bob's load on rejoin finish before his
        // multiplier is read, which must now be 0.00.
        Thread.sleep(500);
        this.expect("join Bob");
        Thread.sleep(500);
        this.expect("papi Bob %autosell_multiplier%", "] 0.00");
    }
}
