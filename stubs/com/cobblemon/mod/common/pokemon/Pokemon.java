// Stand-in for Cobblemon's Pokemon: one Pokémon (species, form, level, shininess, IVs rolled 0..31
// and EVs 0 unless set).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public class Pokemon {
    private final Species species;
    private final FormData form;
    private final int level;
    private final boolean shiny;
    private final Map<Stats, Integer> ivs = new EnumMap<>(Stats.class);
    private final Map<Stats, Integer> evs = new EnumMap<>(Stats.class);

    public Pokemon(Species species, FormData form, int level, boolean shiny) {
        this.species = species;
        this.form = form;
        this.level = level;
        this.shiny = shiny;
        for (Stats stat : Stats.values()) {
            ivs.put(stat, ThreadLocalRandom.current().nextInt(32));
            evs.put(stat, 0);
        }
    }

    public Species getSpecies() {
        return species;
    }

    public FormData getForm() {
        return form;
    }

    public int getLevel() {
        return level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public Iterable<Map.Entry<Stats, Integer>> getIvs() {
        return Collections.unmodifiableMap(ivs).entrySet();
    }

    public Iterable<Map.Entry<Stats, Integer>> getEvs() {
        return Collections.unmodifiableMap(evs).entrySet();
    }

    public void setIV(Stats stat, int value) {
        ivs.put(stat, value);
    }

    public void setEV(Stats stat, int value) {
        evs.put(stat, value);
    }

    /** "shiny" when shiny, plus the form's aspects. */
    public Set<String> getAspects() {
        // Only shininess and form aspects here; Cobblemon's aspect providers also add others, such
        // as the gender ones.
        Set<String> aspects = new LinkedHashSet<>();
        if (shiny) aspects.add("shiny");
        aspects.addAll(form.getAspects());
        return aspects;
    }
}
