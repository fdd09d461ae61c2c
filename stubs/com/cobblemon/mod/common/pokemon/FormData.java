// Stand-in for Cobblemon's FormData: a species' form ("Normal" or a regional one), its aspects and its evolutions.
package com.cobblemon.mod.common.pokemon;

import java.util.List;

public class FormData {
    private final String name;
    private final List<String> aspects;
    private final List<String> evolutions;

    /** Evolutions are the ids of the species this form evolves into; none means a final stage. */
    public FormData(String name, List<String> aspects, List<String> evolutions) {
        this.name = name;
        this.aspects = List.copyOf(aspects);
        this.evolutions = List.copyOf(evolutions);
    }

    public String getName() {
        return name;
    }

    /** The aspects a Pokémon of this form carries, e.g. "alolan". */
    public List<String> getAspects() {
        return aspects;
    }

    public List<String> getEvolutions() {
        return evolutions;
    }
}
