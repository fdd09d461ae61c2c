// Stand-in for FTB Teams' Team: a party with an id, a name and its members.
package dev.ftb.mods.ftbteams.api;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Team {
    private final UUID id = UUID.randomUUID();
    private final String name;
    final Set<UUID> members = new LinkedHashSet<>();

    Team(String name) {
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public Component getName() {
        return Component.m_237113_(name);
    }

    /** The party's name as text. */
    public String getShortName() {
        return name;
    }
}
