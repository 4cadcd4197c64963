/*
 * MySQL-backed multiplier storage: the constructor builds a HikariCP pool from the credentials and
 * creates tables, then reads and upserts borrow pooled connections, keyed by the player UUID
 * string in a Multipliers table. Reads fall back to 0 on any SQL failure. Writes go through
 * execute or executeAsync inherited from SQLDatabase, and a reset truncates the table on an async
 * thread.
 */
package dev.peldevia.autosell.database.implementations;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import dev.peldevia.autosell.Autosell;
import dev.peldevia.autosell.database.DatabaseCredentials;
import dev.peldevia.autosell.database.SQLDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import me.lucko.helper.Schedulers;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class MySQLDatabase extends SQLDatabase {

    private final DatabaseCredentials credentials;

    /**
     * connect runs here, so the pool and tables are set up as soon as the object exists.
     */
    public MySQLDatabase(Autosell parent, DatabaseCredentials credentials) {
        super(parent);
        this.plugin.getLogger().info("Using MySQL (remote) database.");
        this.credentials = credentials;
        this.connect();
    }

    @Override
    public void connect() {

        HikariConfig hikari = new HikariConfig();

        // POOL_COUNTER is shared through SQLDatabase, giving each pool a distinct numeric suffix.
        hikari.setPoolName("autosell-" + POOL_COUNTER.getAndIncrement());
        hikari.setJdbcUrl("jdbc:mysql://" + credentials.getHost() + ":" + credentials.getPort() + "/" + credentials.getDatabaseName());

        // auth
        hikari.setConnectionTestQuery("SELECT 1");
        hikari.setUsername(credentials.getUserName());
        hikari.setPassword(credentials.getPassword());

        hikari.setMinimumIdle(SQLDatabase.MINIMUM_IDLE);
        hikari.setMaxLifetime(SQLDatabase.MAX_LIFETIME);

        // Pool sizes
        hikari.setConnectionTimeout(SQLDatabase.CONNECTION_TIMEOUT);
        hikari.setMaximumPoolSize(SQLDatabase.MAXIMUM_POOL_SIZE);
        hikari.setLeakDetectionThreshold(SQLDatabase.LEAK_DETECTION_THRESHOLD);

        // The pool is assigned to the inherited hikari field that the queries and execute borrow
        // from; createTables must come after it so it has a pool to use.
        this.hikari = new HikariDataSource(hikari);

        this.createTables();
    }


    /**
     * Blocking read that returns 0 both when no row exists and on any SQLException, so callers
     * cannot tell a missing row from a failure; MultiplierService calls it off the main thread.
     */
    @Override
    public double getPlayerMultiplier(OfflinePlayer player) {
        try (Connection con = this.hikari.getConnection()) {
            try (PreparedStatement statement = con.prepareStatement("SELECT * FROM Multipliers WHERE UUID=?")) {
                statement.setString(1, player.getUniqueId().toString());
                try (ResultSet set = statement.executeQuery()) {
                    return set.next() ? set.getDouble("multiplier") : 0;
                } catch (SQLException e) {
                    return 0;
                }
            }
        } catch (SQLException e) {
            return 0;
        }
    }

    @Override
    public void savePlayerMultipler(OfflinePlayer player, double multi, boolean async) {
        // Binds the UUID string, then the multiplier, then the multiplier again for the ON
        // DUPLICATE KEY branch, so a second save for the same UUID overwrites the stored value
        // rather than adding to it.
        if (async) {
            this.executeAsync("INSERT INTO Multipliers VALUES(?,?) ON DUPLICATE KEY UPDATE multiplier=?", player.getUniqueId().toString(), multi, multi);
        } else {
            this.execute("INSERT INTO Multipliers VALUES(?,?) ON DUPLICATE KEY UPDATE multiplier=?", player.getUniqueId().toString(), multi, multi);
        }
    }

    @Override
    public void resetAllData(CommandSender sender) {
        // Returns before the truncation finishes; multipliers already held in memory for online
        // players are untouched.
        Schedulers.async().run(() -> this.execute("TRUNCATE TABLE Multipliers"));
    }
}
