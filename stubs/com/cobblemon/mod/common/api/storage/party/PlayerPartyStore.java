// Stand-in for Cobblemon's PlayerPartyStore: a player's six party slots, iterated in order (empty slots give null).
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Iterator;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final Pokemon[] slots = new Pokemon[6];

    /** Puts the Pokémon in the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }

    /** Empties the Pokémon's slot; false when it was not in this party. */
    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                return true;
            }
        }
        return false;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return Arrays.asList(slots.clone()).iterator();
    }
}
