// Stand-in of Minecraft's goal selector: each tick stops goals that can't go on, starts usable goals whose
// flags are free or held by an interruptible goal of a lower priority (higher number), then ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void tick() {
        for (WrappedGoal g : goals) {
            if (g.running && !g.goal.m_8045_()) stop(g);
        }
        for (WrappedGoal g : goals) {
            if (g.running || !flagsFreeFor(g) || !g.goal.m_8036_()) continue;
            for (Goal.Flag flag : g.goal.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder.running) stop(holder);
                lockedFlags.put(flag, g);
            }
            g.running = true;
            g.goal.m_8056_();
        }
        for (WrappedGoal g : goals) {
            if (g.running) g.goal.m_8037_();
        }
    }

    private boolean flagsFreeFor(WrappedGoal g) {
        for (Goal.Flag flag : g.goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.running
                    && !(holder.goal.isInterruptable() && g.priority < holder.priority)) return false;
        }
        return true;
    }

    private void stop(WrappedGoal g) {
        g.running = false;
        g.goal.m_8041_();
        lockedFlags.values().removeIf(h -> h == g);
    }

    /** The goals running now, host side. */
    public List<Goal> getRunningGoals() {
        return goals.stream().filter(g -> g.running).map(g -> g.goal).toList();
    }

    private static class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
