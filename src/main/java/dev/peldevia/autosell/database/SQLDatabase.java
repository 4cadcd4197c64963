/*
 * Shared base for SQL storage. A subclass opens the Hikari pool in connect(), and only after that
 * can createTables and execute run statements on pooled connections. execute binds its extra
 * values to the statement's ? marks in order, logs a SQLException as severe instead of throwing,
 * and returns no result. executeAsync runs the same call on helper's async scheduler, and close
 * shuts the pool if one was opened.
 */
package dev.peldevia.autosell.database;

import com.zaxxer.hikari.HikariDataSource;

import dev.peldevia.autosell.Autosell;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import me.lucko.helper.Schedulers;

/**
 * SQL backend base: pool settings, the Multipliers table and statements with bound values.
 */
public abstract class SQLDatabase extends Database {

    protected static final AtomicInteger POOL_COUNTER = new AtomicInteger();

    protected static final int MINIMUM_IDLE = 10;

    protected static final long MAX_LIFETIME = 1800000;

    protected static final long CONNECTION_TIMEOUT = 5000;

    protected static final int MAXIMUM_POOL_SIZE = 10;

    protected static final long LEAK_DETECTION_THRESHOLD = 10000;

    protected HikariDataSource hikari;

    public SQLDatabase(Autosell plugin) {
        super(plugin);
    }

    public abstract void connect();

    public void createTables() {
        // IF NOT EXISTS lets this run on every start; the primary key on UUID keeps at most one
        // multiplier row per player.
        this.execute("CREATE TABLE IF NOT EXISTS Multipliers (UUID VARCHAR(36) NOT NULL PRIMARY KEY, multiplier DOUBLE NOT NULL)");
    }

    public void execute(String sql, Object... values) {
        // hikari is null until connect() sets it, and the NullPointerException that would follow
        // is not a SQLException, so it escapes the catch.
        try (Connection con = this.hikari.getConnection(); PreparedStatement statement = con.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters start at 1, so values[0] fills the first ? mark.
                statement.setObject(i + 1, values[i]);
            }
            statement.execute();
        } catch (SQLException e) {
            this.plugin.getLogger().severe("Could not execute " + sql + ": " + e.getMessage());
        }
    }

    public void executeAsync(String sql, Object... values) {
        // The caller returns before the statement runs, so a failure only reaches the log.
        Schedulers.async().run(() -> this.execute(sql, values));
    }

    public void close() {
        if (this.hikari != null) {
            this.hikari.close();
        }
    }
}
