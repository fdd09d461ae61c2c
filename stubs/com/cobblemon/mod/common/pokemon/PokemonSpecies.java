// Stand-in for Cobblemon's PokemonSpecies: the species registry, here a small built-in table.
package com.cobblemon.mod.common.pokemon;

import static com.cobblemon.mod.common.api.types.ElementalTypes.*;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class PokemonSpecies {
    private static final Map<String, Species> BY_NAME = new LinkedHashMap<>();

    static {
        // A fixed table of sixteen species with few evolutions (Eevee only to Vaporeon); Cobblemon
        // loads every species and its data from data packs.
        add("Pikachu", ELECTRIC, null, "raichu");
        add("Raichu", ELECTRIC, null);
        add("Charmander", FIRE, null, "charmeleon");
        add("Charmeleon", FIRE, null, "charizard");
        add("Charizard", FIRE, FLYING);
        add("Dratini", DRAGON, null, "dragonair");
        add("Dragonair", DRAGON, null, "dragonite");
        add("Dragonite", DRAGON, FLYING);
        add("Magikarp", WATER, null, "gyarados");
        add("Gyarados", WATER, FLYING);
        add("Eevee", NORMAL, null, "vaporeon");
        add("Vaporeon", WATER, null);
        BY_NAME.put("vulpix", new Species("Vulpix", FIRE, null, List.of("ninetales"),
                new FormData("Alola", List.of("alolan"), List.of("ninetales"))));
        BY_NAME.put("ninetales", new Species("Ninetales", FIRE, null, List.of(),
                new FormData("Alola", List.of("alolan"), List.of())));
        add("Snorlax", NORMAL, null);
        add("Lapras", WATER, ICE);
    }

    private PokemonSpecies() {
    }

    private static void add(String name, ElementalType primary, @Nullable ElementalType secondary, String... evolutions) {
        BY_NAME.put(name.toLowerCase(Locale.ROOT), new Species(name, primary, secondary, List.of(evolutions)));
    }

    /** The species by name or id ("pikachu", "Pikachu", "cobblemon:pikachu"), or null. */
    @Nullable
    public static Species getByName(String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (key.startsWith("cobblemon:")) key = key.substring("cobblemon:".length());
        return BY_NAME.get(key);
    }
}
