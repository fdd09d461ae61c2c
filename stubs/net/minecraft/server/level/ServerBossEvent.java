// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to some players; after each tick (and
// console line) in which what they see changed, each sees "[bossbar name] title (NN %) COLOR OVERLAY".
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private static final Set<ServerBossEvent> CHANGED = new LinkedHashSet<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private final Map<ServerPlayer, String> shown = new HashMap<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /** addPlayer. */
    public void m_6543_(ServerPlayer player) {
        players.add(player);
        refresh();
    }

    /** removePlayer. */
    public void m_6539_(ServerPlayer player) {
        players.remove(player);
        shown.remove(player);
    }

    /** removeAllPlayers. */
    public void m_7706_() {
        players.clear();
        shown.clear();
    }

    @Override
    public void m_6456_(Component name) {
        super.m_6456_(name);
        refresh();
    }

    @Override
    public void m_142711_(float progress) {
        super.m_142711_(progress);
        refresh();
    }

    @Override
    public void m_6451_(BossBarColor color) {
        super.m_6451_(color);
        refresh();
    }

    @Override
    public void m_5648_(BossBarOverlay overlay) {
        super.m_5648_(overlay);
        refresh();
    }

    private void refresh() {
        CHANGED.add(this);
    }

    /** Prints each changed bar to the players whose view of it changed. */
    public static void flush() {
        for (ServerBossEvent bar : CHANGED) {
            String line = bar.name.getString() + " (" + Math.round(bar.progress * 100) + " %) " + bar.color + " " + bar.overlay;
            for (ServerPlayer p : bar.players) {
                if (!line.equals(bar.shown.get(p))) {
                    bar.shown.put(p, line);
                    p.f_8924_.print("[bossbar " + p.m_36316_().getName() + "] " + line);
                }
            }
        }
        CHANGED.clear();
    }
}
