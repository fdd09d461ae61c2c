// Stand-in for Cobblemon's PokemonStoreManager: the players' parties, kept in memory by player UUID.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    /** The player's party, created empty on first use. */
    public PlayerPartyStore getParty(ServerPlayer player) {
        return parties.computeIfAbsent(player.m_20148_(), id -> new PlayerPartyStore());
    }
}
