// Stand-in for the server API, written for this project.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<long[]> nextAndPeriod = new ArrayList<>();
    private long tick;

    /** The task first runs delay ticks from now, then every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        nextAndPeriod.add(new long[] {tick + delay, period});
        return tasks.size();
    }

    /** Runs one server tick: each task that is due; a failing task is reported. */
    public void tick() {
        for (int i = 0; i < tasks.size(); i++) {
            long[] due = nextAndPeriod.get(i);
            if (due[0] <= tick) {
                due[0] += due[1];
                try {
                    tasks.get(i).run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        tick++;
    }
}
