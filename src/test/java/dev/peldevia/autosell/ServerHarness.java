/*
 * Base class for the tests. Each test starts the console server in a fresh temporary folder,
 * empties the Multipliers table, and stops the server afterwards. All System.out text goes into
 * one shared buffer, and seen marks how much of it earlier checks have used. expect runs console
 * lines, then checks only the new text: it fails on any SEVERE line and requires the given parts
 * in order.
 */
package dev.peldevia.autosell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.peldevia.standin.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in console on an empty table. */
abstract class ServerHarness {

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        // Set once when the class loads, so every test writes into the same buffer, which is never
        // cleared.
        System.setOut(new PrintStream(OUT, true));
    }

    @TempDir
    File dir;

    private Console server;

    private int seen;

    @BeforeEach
    void setUp() throws Exception {
        this.start();
        // Runs after the server started, so the plugin's database is available to run the
        // truncate.
        Autosell.getInstance().getPluginDatabase().execute("TRUNCATE TABLE Multipliers");
    }

    void start() throws Exception {
        // Recording seen before starting makes the startup output part of what the next expect
        // sees.
        this.seen = OUT.toString().length();
        this.server = new Console();
        this.server.start(this.dir);
    }

    @AfterEach
    void stop() throws Exception {
        if (this.server != null) {
            this.server.stop();
            this.server = null;
        }
    }

    void restartWith(String config) throws Exception {
        this.stop();
        Files.writeString(this.dir.toPath().resolve("plugins/Autosell/config.yml"), config);
        this.start();
    }

    /** Runs the lines; the output since the last call must hold the parts in order, and no error. */
    String expect(String lines, String... parts) throws Exception {
        // Lines are split on "; ". The empty string gives one empty line, which is skipped, so
        // expect("") only collects output.
        for (String line : lines.split("; ")) {
            if (!line.isEmpty()) {
                this.server.run(line);
            }
        }
        String out = OUT.toString().substring(this.seen);
        this.seen += out.length();
        assertFalse(out.contains("SEVERE"), out);
        int at = 0;
        for (String part : parts) {
            // Each search begins at the index where the previous part was found, so the parts must
            // appear in the given order from there.
            at = out.indexOf(part, at);
            assertTrue(at >= 0, part + " is missing from:\n" + out);
        }
        return out;
    }
}
