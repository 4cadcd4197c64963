// Stand-in host: a console server for the plug-in of plugin.yml, with Vault's economy in memory.
package dev.peldevia.standin;

import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public final class Console implements Server, ServicesManager, BukkitScheduler, Economy, CommandSender {
    // One main thread for the process, as helper remembers it.
    private static Thread mainThread;
    private static final ScheduledExecutorService ticks = Executors.newSingleThreadScheduledExecutor(r -> mainThread = new Thread(r));
    private final SimpleCommandMap commands = new SimpleCommandMap();
    private final SimplePluginManager plugins = new SimplePluginManager(commands);
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new ConcurrentHashMap<>();
    private final Map<String, Person> players = new ConcurrentHashMap<>();
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();
    private final Logger logger = logger("Server");
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Console server = new Console();
        server.start(new File("."));
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.run(line);
            } catch (ExecutionException e) {
                e.getCause().printStackTrace(System.out);
            }
        }
        server.stop();
        System.exit(0);
    }

    public void start(File directory) throws Exception {
        Bukkit.setServer(this);
        plugins.addPlugin("Vault", new JavaPlugin() { });
        register(Economy.class, this, null, null);
        var description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
        plugin.init(description, new File(directory, "plugins/" + description.getName()), logger(description.getName()));
        plugins.addPlugin(plugin.getName(), plugin);
        onMainThread(() -> {
            plugin.onLoad();
            plugin.onEnable();
        });
        logger.info("Enabled " + plugin.getName());
    }

    public void stop() throws Exception {
        onMainThread(plugin::onDisable);
        logger.info("Disabled " + plugin.getName());
    }

    public void run(String line) throws Exception { onMainThread(() -> handle(line.trim(), line.trim().split(" "))); }

    private void onMainThread(Runnable task) throws Exception {
        ticks.submit(task).get();
        // Lets what the line left for the next tick run first.
        ticks.schedule(() -> { }, 100, TimeUnit.MILLISECONDS).get();
    }

    private void handle(String line, String[] words) {
        Person player = players.get(words[words.length > 1 ? 1 : 0]);
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], new Person(words[1], line.endsWith(" op")));
                plugins.callEvent(new PlayerJoinEvent(players.get(words[1])));
            }
            case "quit" -> {
                plugins.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
            }
            case "break" -> {
                Material drop = Material.valueOf(words[2]);
                Block block = new Block() {
                    private Material type = drop;

                    public Material getType() { return type; }
                    public void setType(Material type) { this.type = type; }
                    public Collection<ItemStack> getDrops(ItemStack tool) { return List.of(new ItemStack(drop, words.length > 3 ? Integer.parseInt(words[3]) : 1)); }
                };
                BlockBreakEvent event = new BlockBreakEvent(block, player);
                plugins.callEvent(event);
                if (!event.isCancelled()) {
                    block.setType(Material.AIR);
                }
                logger.info("Block is " + block.getType());
            }
            case "click" -> plugins.callEvent(new InventoryClickEvent(player.open, Integer.parseInt(words[2]), ClickType.LEFT));
            case "balance" -> logger.info(String.format("Balance of %s: %,.2f", words[1], balances.getOrDefault(player.getUniqueId(), 0.0)));
            case "papi" -> logger.info(PlaceholderAPI.setPlaceholders(player, line.split(" ", 3)[2]));
            default -> {
                CommandSender sender = line.startsWith("/") ? this : players.get(words[0]);
                if (sender == null || !commands.dispatch(sender, line.substring(line.indexOf('/') + 1))) {
                    logger.info("Unknown: " + line);
                }
            }
        }
    }

    private static void print(String name, String message) { System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", "")); }

    private static Logger logger(String name) {
        return new Logger(name, null) {
            public void log(LogRecord record) {
                print(name, (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ") + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }
        };
    }

    public PluginManager getPluginManager() { return plugins; }
    public ServicesManager getServicesManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public boolean isPrimaryThread() { return Thread.currentThread() == mainThread; }
    public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    public Player getPlayerExact(String name) { return players.get(name); }
    public Logger getLogger() { return logger; }
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new Chest(owner, title, new ItemStack[size]); }
    /**
     * Keeps one provider per service and ignores owner and priority; Bukkit keeps every
     * registration and returns the highest priority one.
     */
    public <T> void register(Class<T> service, T provider, Plugin owner, ServicePriority priority) { services.put(service, new RegisteredServiceProvider<>(provider)); }
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) services.get(service); }
    public void sendMessage(String message) { print("CONSOLE", message); }
    public String getName() { return "CONSOLE"; }
    public boolean isOp() { return true; }

    /**
     * Always returns 0; Bukkit returns the new task's id, or -1 when scheduling fails.
     */
    public int scheduleSyncDelayedTask(Plugin owner, Runnable task) {
        ticks.execute(task);
        return 0;
    }

    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        var future = ticks.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }

    /**
     * Returns an empty response; Vault's EconomyResponse carries the amount, the new balance and a
     * success or failure type.
     */
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse();
    }

    private final class Person implements Player {
        private final String name;
        private final boolean op;
        private Inventory open;

        private Person(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
        public boolean isOnline() { return players.get(name) == this; }
        public String getName() { return name; }
        public void sendMessage(String message) { print(name, message); }
        public boolean isOp() { return op; }
        /**
         * Always AIR here; Bukkit returns the item the player is holding.
         */
        public ItemStack getItemInHand() { return new ItemStack(Material.AIR); }

        /**
         * Fires no InventoryOpenEvent and returns null; Bukkit fires that event and returns the
         * opened view.
         */
        public InventoryView openInventory(Inventory inventory) {
            print(name, "Opened " + (open = inventory));
            return null;
        }

        public void closeInventory() {
            if (open != null) {
                plugins.callEvent(new InventoryCloseEvent(this, open));
                open = null;
            }
        }
    }

    private record Chest(InventoryHolder getHolder, String title, ItemStack[] items) implements Inventory {
        public int getSize() { return items.length; }
        public void setItem(int index, ItemStack item) { items[index] = item; }
        public void clear() { Arrays.fill(items, null); }

        public String toString() {
            String text = title;
            for (int i = 0; i < items.length; i++) {
                text += items[i] == null ? "" : " | slot " + i + ": " + items[i].getItemMeta().getDisplayName();
            }
            return text;
        }
    }
}
