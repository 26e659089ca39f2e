// Stand-in for the Minecraft server's API (stubs/): only what TaldeVex calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks by the server's ticks; a delay of 0 runs on the next tick. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(task, tick + Math.max(1, delay), period);
        tasks.add(t);
        return t;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

    /** Advances one tick and runs each task that is due and not cancelled, even by a task before it. */
    public void tick() {
        tick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.next != tick) continue;
            t.task.run();
            if (t.period > 0) t.next += t.period;
            else t.cancel();
        }
        tasks.removeIf(t -> t.cancelled);
    }
}
