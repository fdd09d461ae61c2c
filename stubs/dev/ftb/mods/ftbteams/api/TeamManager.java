// Stand-in for FTB Teams' TeamManager: the parties, kept in memory; a player is in at most one.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class TeamManager {
    private final Map<String, Team> byName = new HashMap<>();
    private final Map<UUID, Team> byPlayer = new HashMap<>();

    /** The player's party; empty when the player is in none. */
    public Optional<Team> getTeamForPlayerID(UUID player) {
        return Optional.ofNullable(byPlayer.get(player));
    }

    /** The party of that name (ignoring case). */
    public Optional<Team> getTeamByName(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    /** Creates a party with the player as its first member; empty when the name is taken. */
    public Optional<Team> createParty(UUID owner, String name) {
        if (byName.containsKey(name.toLowerCase(Locale.ROOT))) return Optional.empty();
        Team team = new Team(name);
        byName.put(name.toLowerCase(Locale.ROOT), team);
        join(owner, team);
        return Optional.of(team);
    }

    /** Moves the player into the party, out of their former one (disbanded when left empty). */
    public void join(UUID player, Team team) {
        Team old = byPlayer.put(player, team);
        if (old != null && old != team) {
            old.members.remove(player);
            if (old.members.isEmpty()) byName.remove(old.getShortName().toLowerCase(Locale.ROOT));
        }
        team.members.add(player);
    }
}
