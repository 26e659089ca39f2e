/*
 * Drives the plug-in through a Server loaded from the test class path, feeding it the same lines
 * that Console reads and asserting on the exact text the server logged for them. JUnit builds a
 * new test object for each test, so each test gets a fresh server. In that server Alex has already
 * joined, and entity ids count from 1 in spawn order, so tests name cows 1, 2 and so on. After
 * each test, shutdown disables the plug-in and clears the listener list. Helpers return only the
 * lines a step produced, tame a cow with four wheat clicks and count lines that contain some text.
 */
package com.taldevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job through the plug-in as the stand-in server loads it from plugin.yml, driven by console lines. */
class TaldeVexTest {
    /**
     * One server per test object, and so per test, which keeps each test's log, players and entity
     * ids apart from the others.
     */
    private final Server server = new Server();

    @BeforeEach
    void enable() throws Exception {
        // The test class loader must reach plugin.yml and the plug-in's classes, because load
        // reads the plug-in through it before enabling it.
        server.load(getClass().getClassLoader());
        // Alex joins in survival at 0 0 0, so his wheat is used up and every distance in the tests
        // is measured from the origin.
        run("join Alex");
    }

    /**
     * HandlerList keeps its handlers in a static map, so without this clear each test's listeners
     * would also answer the events of later tests.
     */
    @AfterEach
    void disable() { server.shutdown(); }

    /** Runs console lines and returns what the server printed for them. */
    private List<String> run(String... lines) {
        // Taking the log size first means only lines printed by these inputs are returned. copyOf
        // detaches the result, since subList would stay a view of the growing log.
        int from = server.getLines().size();
        for (String line : lines) Console.exec(server, line);
        return List.copyOf(server.getLines().subList(from, server.getLines().size()));
    }

    /** Feeds a cow four wheat, which makes Alex its owner. */
    private void tameCow(int id) {
        String click = "click Alex " + id;
        // Alex is in survival, so each click uses one of the four wheat, and the fourth feed makes
        // him the owner.
        run("hand Alex WHEAT 4", click, click, click, click);
    }

    /**
     * Counts rather than lists matching lines, for outputs whose other lines don't matter.
     */
    private static long count(List<String> lines, String part) { return lines.stream().filter(l -> l.contains(part)).count(); }

    @Test
    void commandShowsUsageThresholdAndBalance() {
        // The threshold starts at $1,000,000. The inputs "abc" and 0 are both rejected and leave
        // it at 500. The balance asked by Alex goes to his chat, not the console.
        assertEquals(List.of(
            "[console] §7Usage: /passiveincome <start|stop|reset|balance|threshold>",
            "[console] §eCurrent threshold: §a$1,000,000",
            "[console] §aThreshold set to $500",
            "[console] §cInvalid number: abc",
            "[console] §cThreshold must be greater than 0.",
            "[console] §eCurrent threshold: §a$500",
            "[Alex chat] §eBalance: §a$0"),
            run("/passiveincome", "/passiveincome threshold", "/passiveincome threshold 500", "/passiveincome threshold abc",
                "/passiveincome threshold 0", "/passiveincome threshold", "Alex /passiveincome balance"));
    }

    @Test
    void startRunsTheGameStopEndsItAndKeepsBalancesResetClearsThem() {
        run("spawn COW 2 0", "spawn COW 3 0", "/passiveincome start");
        // Starting while a game already runs first prints the stop broadcast, then the start
        // messages.
        List<String> restart = run("/passiveincome start");
        assertTrue(restart.contains("[broadcast] §7Mob Farm stopped."));
        assertTrue(restart.contains("[broadcast] §a§l🐾 MOB FARM STARTED!"));
        assertTrue(restart.contains("[Alex title] §a§l🐾 MOB FARM | §eFeed mobs to recruit them!"));
        tameCow(1);
        // a second start stops the first game's timers, so one tick shows one HUD
        assertEquals(1, count(run("tick 1"), "[Alex actionbar]"));
        // One follower paid once on the first tick: $15.
        assertEquals(List.of("[Alex chat] §eBalance: §a$15"), run("Alex /passiveincome balance"));

        assertEquals(List.of("[broadcast] §7Mob Farm stopped."), run("/passiveincome stop"));
        // With the game stopped, feeding, breaking grass and ticking all print nothing.
        assertEquals(List.of(), run("hand Alex WHEAT 1", "click Alex 2", "break Alex SHORT_GRASS", "tick 40"));
        assertEquals(List.of("[Alex chat] §eBalance: §a$15"), run("Alex /passiveincome balance"));
        assertEquals(List.of("[broadcast] §7Mob Farm reset.", "[Alex chat] §eBalance: §a$0"),
            run("/passiveincome reset", "Alex /passiveincome balance"));
    }

    @Test
    void grassDropsOneFoodItemWhileAGameRuns() {
        // No game runs yet, so breaking grass drops nothing.
        assertEquals(List.of(), run("break Alex SHORT_GRASS"));
        run("/passiveincome start");
        List<String> drops = run("break Alex SHORT_GRASS", "break Alex TALL_GRASS", "break Alex DANDELION");
        // Only the two grass blocks drop; the dandelion gives no line. The pattern accepts any
        // material name, so the test doesn't depend on which food is chosen.
        assertEquals(2, drops.size());
        for (String drop : drops) assertTrue(drop.matches("\\[world] dropped [A-Z_]+ x1 at 0\\.5 0\\.5 0\\.5"), drop);
    }

    @Test
    void feedingRecruitsAMobAsAFollower() {
        run("spawn COW 2 0", "join Bea CREATIVE", "/passiveincome start");
        // one line only: the off-hand event that follows the uncancelled main-hand one is ignored
        assertEquals(List.of("[Alex actionbar] §7Cow wants §eWheat"), run("click Alex 1"));
        // This click is the cow's first feed; the asserted click below is the second, hence 2/4
        // and five of the ten bar cells filled.
        run("hand Alex WHEAT 2", "click Alex 1");
        assertEquals(List.of("[Alex actionbar] §eFed Cow! §72/4", "[Alex sound] ENTITY_EXPERIENCE_ORB_PICKUP",
            "#1 COW at 2.0 0.0 0.0 \"§eCow §a█████§8█████ §7(2/4)\""), run("click Alex 1", "entities"));
        // each feed took one wheat, so the hand is empty
        assertEquals(List.of("[Alex actionbar] §7Cow wants §eWheat"), run("click Alex 1"));
        // Bea feeds the same cow in creative: her one wheat is not used up, and the last feed makes her the owner
        List<String> tamed = run("hand Bea WHEAT 1", "click Bea 1", "click Bea 1", "entities");
        assertTrue(tamed.contains("[Bea actionbar] §eFed Cow! §73/4"));
        assertTrue(tamed.contains("[Bea chat] §a§l🐾 Cow §ris now your follower! §e$15/2s"));
        assertTrue(tamed.contains("#1 COW at 2.0 0.0 0.0 \"§aCow §e$15/2s\""));
        // Clicking a mob one already owns reports its income instead of feeding it.
        assertEquals(List.of("[Bea actionbar] §aAlready your follower! Income: §e$15/2s"), run("click Bea 1"));
    }

    @Test
    void breedingTwoFollowersMergesThem() {
        run("spawn COW 2 0", "spawn COW 3 0", "spawn COW 4 0", "spawn COW 5 0", "/passiveincome start");
        tameCow(1);
        tameCow(2);
        // Both parents are followers, so the breed event is cancelled and no calf is spawned. Cows
        // 1 and 2 are gone from the listing.
        assertEquals(List.of("#3 COW at 4.0 0.0 0.0", "#4 COW at 5.0 0.0 0.0"), run("breed 1 2", "entities"));
        List<String> merged = run("tick 1", "entities");
        assertTrue(merged.contains("[Alex chat] §6§l⚡ MERGE! §r§fCow x2 now earns §e$37/2s"));
        // The merged mob appears on the next tick as #5, at the first parent's place (2.0).
        assertTrue(merged.contains("#5 COW at 2.0 0.0 0.0 \"§6Cow x2 §e$37/2s\""));
        // an unowned pair, and a follower with an unowned mate, breed as usual
        assertEquals(List.of("[world] spawned #6 COW at 4.0 0.0 0.0", "[world] spawned #7 COW at 2.0 0.0 0.0"),
            run("breed 3 4", "breed 5 3"));
    }

    @Test
    void followersFarAwayTeleportAndNearerOnesWalk() {
        // The cows stand 30, 10 and 2 blocks from Alex at the origin.
        run("spawn COW 30 0", "spawn COW 10 0", "spawn COW 2 0", "/passiveincome start");
        tameCow(1);
        tameCow(2);
        tameCow(3);
        List<String> places = run("tick 1", "entities");
        // The cow that was 10 blocks away walked 1.2 blocks toward Alex in one tick. The one at 2
        // blocks stays put.
        assertTrue(places.contains("#2 COW at 8.8 0.0 0.0 \"§aCow §e$15/2s\""));
        assertTrue(places.contains("#3 COW at 2.0 0.0 0.0 \"§aCow §e$15/2s\""));
        // The listing follows spawn order, so cow 1's line is the third from the end.
        Matcher far = Pattern.compile("#1 COW at (\\S+) 0\\.0 (\\S+) .*").matcher(places.get(places.size() - 3));
        assertTrue(far.matches(), places.get(places.size() - 3));
        assertTrue(Math.abs(Double.parseDouble(far.group(1))) <= 1.5 && Math.abs(Double.parseDouble(far.group(2))) <= 1.5);
    }

    @Test
    void incomeReachesMilestonesOnceAndTheGoalWins() {
        run("spawn COW 2 0", "spawn COW 3 0", "/passiveincome start", "/passiveincome threshold 12000");
        tameCow(1);
        tameCow(2);
        run("tick 40");
        assertEquals(List.of("[Alex chat] §eBalance: §a$30"), run("Alex /passiveincome balance"));
        // The balance line is the third; the tick printed two lines before it.
        assertEquals(List.of("[Alex chat] §eBalance: §a$60"), run("tick 1", "Alex /passiveincome balance").subList(2, 3));
        // 10,020 after 334 cycles; by 10,080 the milestone is still announced once
        assertEquals(1, count(run("tick " + 332 * 40), "[broadcast] §a§l★ Alex hit §e$10K§a§l from their mob farm!"));
        // a reset clears the milestones too, and the goal is checked each paying cycle
        List<String> second = run("/passiveincome reset", "tick " + 400 * 40, "tick 40");
        assertEquals(1, count(second, "hit §e$10K"));
        assertTrue(second.contains("[broadcast] §6§l★★★ Alex IS A MOB FARM MILLIONAIRE! ★★★"));
        assertTrue(second.contains("[Alex title] §6§l💰 MILLIONAIRE! | §e$12,000 from your mob farm!"));
        assertTrue(second.get(second.size() - 1).startsWith("[Alex sound]"));
        assertEquals(List.of("[Alex chat] §eBalance: §a$12K"), run("Alex /passiveincome balance"));
    }

    @Test
    void hudShowsBalanceBarIncomeAndFollowers() {
        run("spawn COW 2 0", "spawn COW 3 0", "/passiveincome start", "/passiveincome threshold 100");
        tameCow(1);
        tameCow(2);
        // The first tick pays $30 and plays the sound; nine more ticks bring the HUD. $30 of $100
        // fills 3 of the 10 cells.
        assertEquals(List.of("[Alex sound] ENTITY_EXPERIENCE_ORB_PICKUP", "[Alex actionbar] §e$30 §a███§8███████ §7$100  §a+$30/2s  §7🐾2"),
            run("tick 1", "tick 9"));
        // the bar stays at ten cells when the goal is lowered below the balance
        assertEquals(List.of("[console] §aThreshold set to $20", "[Alex actionbar] §e$30 §a██████████§8 §7$20  §a+$30/2s  §7🐾2"),
            run("/passiveincome threshold 20", "tick 1"));
    }
}
