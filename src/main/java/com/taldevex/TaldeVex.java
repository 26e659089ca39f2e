/*
 * Runs a mob-farm minigame on the server: players break grass to get food items, feed animals the
 * food each species wants to recruit them as followers, and breed two followers with the same
 * owner to merge them into one mob that earns more. Owner, income, merge count and feed progress
 * live in each mob's persistent data, while balances and reached milestones are kept only in
 * memory. The start command registers the event handlers and three repeating tasks that pay
 * income, redraw the action-bar display and pull followers toward their owner. When a balance
 * reaches the goal, the game stops itself, which unregisters the handlers and cancels the tasks.
 */
package com.taldevex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class TaldeVex extends JavaPlugin implements Listener {

    /**
     * Balance needed to win, changeable with the threshold subcommand; that subcommand only
     * accepts values above zero, which keeps the HUD's balance-to-goal division from dividing by
     * zero.
     */
    private long goal = 1_000_000L;
    /**
     * One shared generator, used both for grass-drop rolls and for the teleport offsets of
     * followers.
     */
    private static final Random RANDOM = new Random();

    /**
     * Holds the owner's UUID as a string; a mob counts as a follower only if this key is present.
     */
    private NamespacedKey keyOwner;
    private NamespacedKey keyIncome;
    private NamespacedKey keyMerges;
    private NamespacedKey keyFeedCount;

    // mob -> base income per 2s cycle
    private static final Map<EntityType, Long> BASE_INCOME = new LinkedHashMap<>();
    // mob -> feeds needed to tame
    private static final Map<EntityType, Integer> FEEDS_NEEDED = new LinkedHashMap<>();
    // mob -> food item
    private static final Map<EntityType, Material> MOB_FOOD = new LinkedHashMap<>();

    /**
     * Writes the same species into all three tables at once, so every type with a food entry also
     * has an income and a feed count.
     */
    private static void reg(EntityType t, long income, int feeds, Material food) {
        BASE_INCOME.put(t, income);
        FEEDS_NEEDED.put(t, feeds);
        MOB_FOOD.put(t, food);
    }

    static {
        // Cheap passives
        reg(EntityType.CHICKEN,      5L,  3, Material.WHEAT_SEEDS);
        reg(EntityType.COW,         15L,  4, Material.WHEAT);
        reg(EntityType.SHEEP,       12L,  4, Material.WHEAT);
        reg(EntityType.PIG,         10L,  4, Material.CARROT);
        reg(EntityType.RABBIT,       8L,  3, Material.DANDELION);
        // Mid-income
        reg(EntityType.TURTLE,      20L,  5, Material.SEAGRASS);
        reg(EntityType.PANDA,       40L,  6, Material.BAMBOO);
        reg(EntityType.FOX,         50L,  6, Material.SWEET_BERRIES);
        reg(EntityType.BEE,         30L,  5, Material.POPPY);
        reg(EntityType.GOAT,        25L,  4, Material.WHEAT);
        reg(EntityType.FROG,        18L,  4, Material.SLIME_BALL);
        reg(EntityType.AXOLOTL,     35L,  5, Material.TROPICAL_FISH);
        // High-income
        reg(EntityType.WOLF,        60L,  6, Material.BEEF);
        reg(EntityType.CAT,         45L,  5, Material.COD);
        reg(EntityType.OCELOT,      55L,  6, Material.COD);
        // Horses are tamed in only two feeds; at 80 per 2s cycle, one horse alone would reach the
        // default goal after 12,500 cycles.
        reg(EntityType.HORSE,       80L,  2, Material.GOLDEN_APPLE);
        reg(EntityType.DONKEY,      50L,  6, Material.GOLDEN_APPLE);
        reg(EntityType.LLAMA,       40L,  5, Material.HAY_BLOCK);
        reg(EntityType.MOOSHROOM,   35L,  5, Material.WHEAT);
        reg(EntityType.STRIDER,     70L,  6, Material.WARPED_FUNGUS);
        reg(EntityType.HOGLIN,      90L,  7, Material.CRIMSON_FUNGUS);
        reg(EntityType.CAMEL,       75L,  6, Material.CACTUS);
        // Boss-tier
        reg(EntityType.SNIFFER,    120L,  8, Material.TORCHFLOWER_SEEDS);
        reg(EntityType.POLAR_BEAR, 100L,  7, Material.SALMON);
    }

    // ── Grass drops ───────────────────────────────────────────────────────────
    // {item, shortChance, tallChance} — chances are % per block broken
    // Short grass drops sorted most common → rarest
    private record GrassDrop(Material item, double shortChance, double tallChance) {}

    /**
     * Order matters: the roll walks this list adding chances, and each column adds up to 100, so
     * every grass break yields exactly one extra item; tall grass moves weight from the early
     * entries toward the later ones.
     */
    private static final List<GrassDrop> GRASS_DROPS = List.of(
        new GrassDrop(Material.WHEAT_SEEDS,       19.500, 15.225), // most common
        new GrassDrop(Material.DANDELION,          16.725, 13.050),
        new GrassDrop(Material.CARROT,             13.925, 10.875),
        new GrassDrop(Material.WHEAT,              11.850,  9.250),
        new GrassDrop(Material.SLIME_BALL,          6.975,  5.425),
        new GrassDrop(Material.SEAGRASS,            5.575,  4.350),
        new GrassDrop(Material.POPPY,               4.175,  3.250),
        new GrassDrop(Material.TROPICAL_FISH,       3.475,  2.725),
        new GrassDrop(Material.BAMBOO,              3.125,  2.450),
        new GrassDrop(Material.HAY_BLOCK,           2.800,  2.175),
        new GrassDrop(Material.COD,                 2.450,  1.900),
        new GrassDrop(Material.SWEET_BERRIES,       2.100,  6.525),
        new GrassDrop(Material.BEEF,                1.750,  5.425),
        new GrassDrop(Material.CACTUS,              1.400,  4.350),
        new GrassDrop(Material.WARPED_FUNGUS,       1.250,  3.925),
        new GrassDrop(Material.GOLDEN_APPLE,        1.050,  3.250),
        new GrassDrop(Material.SALMON,             0.825,  2.600),
        new GrassDrop(Material.CRIMSON_FUNGUS,     0.700,  2.175),
        new GrassDrop(Material.TORCHFLOWER_SEEDS,  0.350,  1.075)
    );

    // ── State ─────────────────────────────────────────────────────────────────
    private final Map<UUID, Long> balance = new HashMap<>();
    /**
     * Gates feeding and merging; the grass handler does not check it but is only registered
     * between start and stop.
     */
    private boolean active = false;
    private BukkitTask incomeTask;
    private BukkitTask hudTask;
    private BukkitTask followTask;
    private BossBar hud;
    /**
     * Shared across all players, so each milestone is announced once per game, for whoever crosses
     * it first.
     */
    private final Set<Long> milestonesDone = new HashSet<>();

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onEnable() {
        // Keys are namespaced to this plugin, so follower data stays on the mobs after a restart
        // while balances do not.
        keyOwner     = new NamespacedKey(this, "owner");
        keyIncome    = new NamespacedKey(this, "income");
        keyMerges    = new NamespacedKey(this, "merges");
        keyFeedCount = new NamespacedKey(this, "feed_count");

        // Boss bar created hidden with an empty title; start adds online players to it.
        hud = getServer().createBossBar("", BarColor.GREEN, BarStyle.SOLID);
        hud.setVisible(false);

        // Subcommands match case-insensitively, and the executor always returns true, so the
        // server never adds its own usage message.
        getCommand("passiveincome").setExecutor((sender, cmd, label, args) -> {
            if (args.length < 1) { sender.sendMessage("§7Usage: /passiveincome <start|stop|reset|balance|threshold>"); return true; }
            switch (args[0].toLowerCase()) {
                case "start"     -> start();
                case "stop"      -> stop();
                case "reset"     -> reset();
                case "balance"   -> {
                    // Only players get an answer; the console gets no reply.
                    if (sender instanceof Player p)
                        p.sendMessage("§eBalance: §a$" + compactNum(balance.getOrDefault(p.getUniqueId(), 0L)));
                }
                case "threshold" -> {
                    if (args.length < 2) {
                        sender.sendMessage("§eCurrent threshold: §a$" + String.format("%,d", goal));
                        return true;
                    }
                    // For example, "500000" sets the goal, "0" or "-5" is refused, and "1,000"
                    // fails to parse.
                    try {
                        long newGoal = Long.parseLong(args[1]);
                        if (newGoal > 0) {
                            goal = newGoal;
                            sender.sendMessage("§aThreshold set to $" + String.format("%,d", goal));
                        } else {
                            sender.sendMessage("§cThreshold must be greater than 0.");
                        }
                    } catch (NumberFormatException e) {
                        sender.sendMessage("§cInvalid number: " + args[1]);
                    }
                }
                default -> sender.sendMessage("§7Usage: /passiveincome <start|stop|reset|balance|threshold>");
            }
            return true;
        });
    }

    @Override
    public void onDisable() { stopTasks(); }

    // ── Start / Stop ──────────────────────────────────────────────────────────

    private void start() {
        // Restarting first runs stop so that the listener and the tasks are never registered
        // twice; balances and milestones reset, but tamed mobs keep their owner and income data
        // and resume earning.
        if (active) stop();
        active = true;
        balance.clear();
        milestonesDone.clear();

        getServer().getPluginManager().registerEvents(this, this);

        // 40 ticks is 2 seconds at 20 ticks per second, which matches the "/2s" labels; the HUD
        // refreshes every 10 ticks and followers move every 5.
        incomeTask = getServer().getScheduler().runTaskTimer(this, this::payIncome, 0L, 40L);
        hudTask    = getServer().getScheduler().runTaskTimer(this, this::updateHUD, 0L, 10L);
        followTask = getServer().getScheduler().runTaskTimer(this, this::tickFollow, 0L, 5L);
        getServer().getOnlinePlayers().forEach(hud::addPlayer);

        broadcast("§a§l🐾 MOB FARM STARTED!");
        broadcast("§7Feed mobs to recruit them as followers. §eMerge by breeding!");
        broadcast("§7Goal: §e§l$" + String.format("%,d", goal) + "  §8| Food shown in mob's name");

        getServer().getOnlinePlayers().forEach(p -> {
            p.sendTitle("§a§l🐾 MOB FARM", "§eFeed mobs to recruit them!", 5, 60, 20);
            p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1.2f);
        });
    }

    private void stop() {
        active = false;
        // Removes every handler of this listener, including grass drops.
        HandlerList.unregisterAll(this);
        stopTasks();
        broadcast("§7Mob Farm stopped.");
    }

    /**
     * Clears money and milestones without stopping; tasks keep running and followers keep earning
     * from zero.
     */
    private void reset() {
        balance.clear();
        milestonesDone.clear();
        broadcast("§7Mob Farm reset.");
    }

    private void stopTasks() {
        // Fields are nulled after cancelling so that a later call, such as onDisable after stop,
        // does nothing.
        if (incomeTask != null) { incomeTask.cancel(); incomeTask = null; }
        if (hudTask    != null) { hudTask.cancel();    hudTask    = null; }
        if (followTask != null) { followTask.cancel(); followTask = null; }
    }


    // ── Grass drops ───────────────────────────────────────────────────────────

    @EventHandler
    public void onGrassBreak(BlockBreakEvent event) {
        // The event is not cancelled, so the grass's normal drops still happen and this item comes
        // on top of them.
        Material type = event.getBlock().getType();
        boolean isShort = type == Material.SHORT_GRASS;
        boolean isTall  = type == Material.TALL_GRASS;
        if (!isShort && !isTall) return;

        ItemStack drop = rollGrassDrop(isTall);
        if (drop != null) {
            // The offset moves the drop from the block's corner to its centre.
            event.getBlock().getWorld().dropItemNaturally(
                event.getBlock().getLocation().add(0.5, 0.5, 0.5), drop);
        }
    }

    private ItemStack rollGrassDrop(boolean tall) {
        // The roll lies in [0, 100). For short grass, a roll of 40.0 passes wheat seeds (19.5) and
        // dandelion (36.225) and stops at carrot (50.15).
        double roll = RANDOM.nextDouble() * 100.0;
        double cumulative = 0.0;
        for (GrassDrop d : GRASS_DROPS) {
            cumulative += tall ? d.tallChance() : d.shortChance();
            if (roll < cumulative) return new ItemStack(d.item(), 1);
        }
        // Fallback — should never happen if chances sum correctly
        GrassDrop last = GRASS_DROPS.get(GRASS_DROPS.size() - 1);
        // Reached only if floating-point rounding leaves the running total just below the roll, so
        // the method returns an item on every path.
        return new ItemStack(last.item(), 1);
    }

    // ── Mob taming (feed to recruit) ──────────────────────────────────────────

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        if (!active) return;
        // The interaction event fires once per hand; only the main-hand call is handled.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (!(event.getRightClicked() instanceof Animals mob)) return;

        EntityType type = mob.getType();
        Material food = MOB_FOOD.get(type);
        // Only species in the food table can be recruited.
        if (food == null) return;

        Player p = event.getPlayer();
        ItemStack held = p.getInventory().getItemInMainHand();

        // Wrong item — tell them what it wants
        if (held.getType() != food) {
            // Returns without cancelling, so the click keeps its normal effect.
            p.sendActionBar(Component.text("§7" + mobName(type) + " wants §e" + friendlyName(food)));
            return;
        }

        PersistentDataContainer pdc = mob.getPersistentDataContainer();

        // Already owned by someone
        if (pdc.has(keyOwner, PersistentDataType.STRING)) {
            p.sendActionBar(Component.text("§aAlready your follower! Income: §e$"
                + compactNum(pdc.getOrDefault(keyIncome, PersistentDataType.LONG, 0L)) + "/2s"));
            return;
        }

        // Consume the food item
        if (p.getGameMode() != GameMode.CREATIVE)
            held.setAmount(held.getAmount() - 1);

        // The count lives on the mob, so feeds from several players add up, and whoever gives the
        // last feed becomes the owner.
        int fed = pdc.getOrDefault(keyFeedCount, PersistentDataType.INTEGER, 0) + 1;
        int needed = FEEDS_NEEDED.getOrDefault(type, 5);
        pdc.set(keyFeedCount, PersistentDataType.INTEGER, fed);

        if (fed < needed) {
            // Update custom name with a progress bar so players can see progress
            int bars = (int)((double) fed / needed * 10);
            String bar = "§a" + "█".repeat(bars) + "§8" + "█".repeat(10 - bars);
            mob.customName(Component.text("§e" + mobName(type) + " " + bar + " §7(" + fed + "/" + needed + ")"));
            mob.setCustomNameVisible(true);

            p.sendActionBar(Component.text("§eFed " + mobName(type) + "! §7" + fed + "/" + needed));
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.5f, 1.5f);
        } else {
            // Fully tamed!
            long income = BASE_INCOME.getOrDefault(type, 10L);
            // Merge count starts at 1 for a single tamed mob; disabling far-away removal stops the
            // follower from despawning.
            pdc.set(keyOwner,  PersistentDataType.STRING,  p.getUniqueId().toString());
            pdc.set(keyIncome, PersistentDataType.LONG,    income);
            pdc.set(keyMerges, PersistentDataType.INTEGER, 1);

            mob.setCustomNameVisible(true);
            updateMobName(mob);
            mob.setRemoveWhenFarAway(false);

            p.sendTitle("§a§l+FOLLOWER!", "§f" + mobName(type) + " §7earns §e$" + compactNum(income) + "/2s", 0, 50, 10);
            p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1.2f);
            p.sendMessage("§a§l🐾 " + mobName(type) + " §ris now your follower! §e$" + compactNum(income) + "/2s");
        }

        // Reached only when the held item matched the food, so the vanilla use of that item on the
        // mob is cancelled.
        event.setCancelled(true);
    }

    // ── Breeding / merging ────────────────────────────────────────────────────

    @EventHandler
    public void onBreed(EntityBreedEvent event) {
        if (!active) return;
        if (!(event.getMother() instanceof Animals mob1)) return;
        if (!(event.getFather() instanceof Animals mob2)) return;

        PersistentDataContainer pdc1 = mob1.getPersistentDataContainer();
        PersistentDataContainer pdc2 = mob2.getPersistentDataContainer();

        String owner1 = pdc1.get(keyOwner, PersistentDataType.STRING);
        String owner2 = pdc2.get(keyOwner, PersistentDataType.STRING);
        // Both parents must share the same non-null owner, so wild pairs and pairs with different
        // owners breed normally.
        if (owner1 == null || !owner1.equals(owner2)) return;

        long income1  = pdc1.getOrDefault(keyIncome,  PersistentDataType.LONG,    0L);
        long income2  = pdc2.getOrDefault(keyIncome,  PersistentDataType.LONG,    0L);
        int  merges1  = pdc1.getOrDefault(keyMerges,  PersistentDataType.INTEGER, 1);
        int  merges2  = pdc2.getOrDefault(keyMerges,  PersistentDataType.INTEGER, 1);

        // Truncates: two cows at 15 give (15 + 15) × 1.25 = 37.5, stored as 37, with a merge count
        // of 2.
        long newIncome  = (long)((income1 + income2) * 1.25);
        int  newMerges  = merges1 + merges2;

        // Cancelling the event means no baby is born; both parents are removed and later replaced
        // by a single mob.
        event.setCancelled(true);

        Location loc = mob1.getLocation();
        EntityType type = mob1.getType();
        mob1.remove();
        mob2.remove();

        // The values are captured before removal, and the merged mob of the mother's species is
        // spawned one tick later at her location.
        getServer().getScheduler().runTaskLater(this, () -> {
            Animals merged = (Animals) loc.getWorld().spawnEntity(loc, type);
            PersistentDataContainer mpdc = merged.getPersistentDataContainer();
            mpdc.set(keyOwner,  PersistentDataType.STRING,  owner1);
            mpdc.set(keyIncome, PersistentDataType.LONG,    newIncome);
            mpdc.set(keyMerges, PersistentDataType.INTEGER, newMerges);
            merged.setCustomNameVisible(true);
            merged.setRemoveWhenFarAway(false);
            updateMobName(merged);

            loc.getWorld().spawnParticle(Particle.HEART, loc.clone().add(0, 1, 0), 10, 0.5, 0.5, 0.5);
            loc.getWorld().playSound(loc, Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);

            // If the owner is offline the merge still happens; only the messages are skipped.
            Player owner = getServer().getPlayer(UUID.fromString(owner1));
            if (owner != null) {
                owner.sendTitle("§6§lMERGED!", "§f" + mobName(type) + " x" + newMerges + " §e→ $" + compactNum(newIncome) + "/2s", 0, 50, 10);
                owner.sendMessage("§6§l⚡ MERGE! §r§f" + mobName(type) + " x" + newMerges + " now earns §e$" + compactNum(newIncome) + "/2s");
            }
        }, 1L);
    }

    // ── Follow logic (keep tamed mobs near owner) ─────────────────────────────

    private void tickFollow() {
        // Every 5 ticks each online player's whole world is scanned, so followers in another world
        // are not moved.
        for (Player p : getServer().getOnlinePlayers()) {
            String uid = p.getUniqueId().toString();
            for (Entity e : p.getWorld().getEntities()) {
                if (!(e instanceof Animals mob)) continue;
                PersistentDataContainer pdc = mob.getPersistentDataContainer();
                if (!uid.equals(pdc.get(keyOwner, PersistentDataType.STRING))) continue;
                double dist = mob.getLocation().distance(p.getLocation());
                // More than 24 blocks away teleports the mob within 1.5 blocks of the owner
                // horizontally, at the owner's height; between 3 and 24 it walks there; within 3
                // it is left alone.
                if (dist > 24) {
                    // Too far — teleport close
                    mob.teleport(p.getLocation().clone().add((RANDOM.nextDouble() - 0.5) * 3, 0, (RANDOM.nextDouble() - 0.5) * 3));
                } else if (dist > 3) {
                    // Outside following distance — walk toward owner
                    mob.getPathfinder().moveTo(p, 1.2);
                }
            }
        }
    }

    // ── Income ────────────────────────────────────────────────────────────────

    private void payIncome() {
        // Pays only for followers in the player's current world. For example, a cow at 15 and a
        // merged mob at 37 add 52 to the in-memory balance each cycle.
        for (Player p : getServer().getOnlinePlayers()) {
            String uid = p.getUniqueId().toString();
            long earned = 0;
            for (Entity e : p.getWorld().getEntities()) {
                if (!(e instanceof Animals mob)) continue;
                PersistentDataContainer pdc = mob.getPersistentDataContainer();
                if (!uid.equals(pdc.get(keyOwner, PersistentDataType.STRING))) continue;
                earned += pdc.getOrDefault(keyIncome, PersistentDataType.LONG, 0L);
            }
            if (earned > 0) {
                long newBal = balance.merge(p.getUniqueId(), earned, Long::sum);
                p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.3f, 1.6f);
                // Milestones are checked before the win, so crossing one in the winning payment
                // still gets announced.
                checkMilestone(p, newBal);
                // Returning stops this loop: players later in the online order are not paid this
                // cycle, and when several would cross the goal together, the first in that order
                // wins.
                if (newBal >= goal) { triggerWin(p); return; }
            }
        }
    }

    // ── HUD ───────────────────────────────────────────────────────────────────

    private void updateHUD() {
        // Recounts income and followers the same way payment does, so the display matches the next
        // payout.
        for (Player p : getServer().getOnlinePlayers()) {
            long bal = balance.getOrDefault(p.getUniqueId(), 0L);
            String uid = p.getUniqueId().toString();
            long incomePerCycle = 0;
            int followers = 0;
            for (Entity e : p.getWorld().getEntities()) {
                if (!(e instanceof Animals mob)) continue;
                PersistentDataContainer pdc = mob.getPersistentDataContainer();
                if (!uid.equals(pdc.get(keyOwner, PersistentDataType.STRING))) continue;
                incomePerCycle += pdc.getOrDefault(keyIncome, PersistentDataType.LONG, 0L);
                followers++;
            }
            // Capped at 1.0: a balance of 250,000 against 1,000,000 gives 0.25, shown as 2 filled
            // blocks out of 10.
            double progress = Math.min(1.0, (double) bal / goal);
            int filled = (int)(progress * 10);
            String bar = "§a" + "█".repeat(filled) + "§8" + "█".repeat(10 - filled);
            p.sendActionBar(Component.text(
                "§e$" + compactNum(bal) + " " + bar + " §7$" + compactNum(goal) +
                "  §a+$" + compactNum(incomePerCycle) + "/2s" +
                "  §7🐾" + followers
            ));
        }
    }

    // ── Milestones ────────────────────────────────────────────────────────────

    private void checkMilestone(Player p, long bal) {
        // Several milestones can fire in one call; a jump from 9,000 to 60,000 announces both 10K
        // and 50K, and the set's add returning false blocks repeat announcements.
        for (long ms : new long[]{10_000, 50_000, 100_000, 250_000, 500_000, 750_000}) {
            if (bal >= ms && milestonesDone.add(ms)) {
                broadcast("§a§l★ " + p.getName() + " hit §e$" + compactNum(ms) + "§a§l from their mob farm!");
                p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
            }
        }
    }

    // ── Win ───────────────────────────────────────────────────────────────────

    private void triggerWin(Player winner) {
        // Stopping first cancels the income task, including the run that called this method, and
        // unregisters the handlers; balances are left in place.
        stop();
        broadcast("§6§l★★★ " + winner.getName() + " IS A MOB FARM MILLIONAIRE! ★★★");
        getServer().getOnlinePlayers().forEach(p -> {
            // Only the winner gets the title, while every player hears the sound.
            if (p.equals(winner))
                p.sendTitle("§6§l💰 MILLIONAIRE!", "§e$" + String.format("%,d", goal) + " from your mob farm!", 5, 120, 30);
            p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 2f, 0.8f);
        });
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void updateMobName(Animals mob) {
        PersistentDataContainer pdc = mob.getPersistentDataContainer();
        long income = pdc.getOrDefault(keyIncome, PersistentDataType.LONG, 0L);
        int  merges = pdc.getOrDefault(keyMerges, PersistentDataType.INTEGER, 1);
        // Merged mobs are shown in gold with their merge count, single mobs in green.
        String name = merges > 1
            ? "§6" + mobName(mob.getType()) + " x" + merges + " §e$" + compactNum(income) + "/2s"
            : "§a" + mobName(mob.getType()) + " §e$" + compactNum(income) + "/2s";
        mob.customName(Component.text(name));
    }

    private String mobName(EntityType type) {
        // Turns the constant name into title case, so POLAR_BEAR becomes "Polar Bear".
        String[] words = type.name().split("_");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1).toLowerCase());
        }
        return sb.toString();
    }

    private String friendlyName(Material m) {
        // Same conversion for items: TORCHFLOWER_SEEDS becomes "Torchflower Seeds".
        String[] words = m.name().split("_");
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            if (sb.length() > 0) sb.append(" ");
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1).toLowerCase());
        }
        return sb.toString();
    }

    private String compactNum(long n) {
        // 1,240,000 shows as "1.2M", 12,400 as "12K" and 999 as "999"; 999,600 rounds to "1000K"
        // because it stays under the million branch.
        if (n >= 1_000_000) return String.format("%.1fM", n / 1_000_000.0);
        if (n >= 1_000)     return String.format("%.0fK", n / 1_000.0);
        return String.valueOf(n);
    }

    /**
     * Sends the message to everyone on the server.
     */
    private void broadcast(String msg) { getServer().broadcastMessage(msg); }
}
