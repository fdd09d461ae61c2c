package com.evbeno.servergoal.order;

import java.util.ArrayList;
import java.util.List;

/**
 * What one order asks for: {@link #amount} units of something.
 *
 * <p>Two kinds exist. An <b>item</b> order is filled by <em>accumulation</em> — matching items are
 * credited until the amount is reached. A <b>Pokémon</b> order is filled one Pokémon per delivery —
 * each delivery surrenders a specific Pokémon and counts only if that Pokémon matches.
 *
 * <p>The quality fields ({@link #minLevel}, {@link #shiny}, {@link #species}, {@link #distinctSpecies}, …)
 * constrain which Pokémon count, independently of the quantity.
 */
public class OrderRequirement {

    public static final String KIND_ITEM = "item";
    public static final String KIND_POKEMON = "pokemon";

    /** {@value #KIND_ITEM} or {@value #KIND_POKEMON}. */
    public String kind = KIND_ITEM;

    /** Targeted quantity for this order, for items and Pokemon alike. */
    public int amount = 1;

    // ---- item order --------------------------------------------------------
    /** Registry id of the item to deliver (e.g. {@code minecraft:cobblestone}). */
    public String item = "";

    // ---- Pokemon order (empty / null / false = no constraint) --------------
    public List<String> species = new ArrayList<>();
    /** Required type when non-blank (e.g. "Dragon", "Steel"). Accepted if any of the Pokemon's types matches. */
    public String type = "";
    /** Minimum level when > 0. */
    public int minLevel = 0;
    /** Requires a shiny when true. */
    public boolean shiny = false;
    /** Requires a Pokemon at its final evolution when true. */
    public boolean fullyEvolved = false;
    /** Requires a species never delivered before when true. */
    public boolean distinctSpecies = false;
    /** Minimum number of perfect IVs. 0 = no constraint. */
    public int minPerfectIvs = 0;
    /** Minimum total EVs. 0 = no constraint. */
    public int minTotalEvs = 0;
    /**
     * Required form, as the flag/aspect Cobblemon tags it with (e.g. {@code "alola"}, {@code "hisui"},
     * {@code "gmax"}). Matched as a substring of any of the Pokémon's aspects, so it catches prefixed flags too.
     */
    public String aspect = "";

    // ---- kind checks & factories -------------------------------------------

    public boolean isItem() {
        return KIND_ITEM.equalsIgnoreCase(kind);
    }

    public boolean isPokemon() {
        return KIND_POKEMON.equalsIgnoreCase(kind);
    }

    /** An item order for {@code amount} × {@code itemId}. */
    public static OrderRequirement item(String itemId, int amount) {
        OrderRequirement req = new OrderRequirement();
        req.kind = KIND_ITEM;
        req.item = itemId;
        req.amount = amount;
        return req;
    }

    /** A Pokemon order for {@code amount} Pokemon, with no quality constraint yet. */
    public static OrderRequirement pokemon(int amount) {
        OrderRequirement req = new OrderRequirement();
        req.kind = KIND_POKEMON;
        req.amount = amount;
        return req;
    }

    // ---- fluent constraints ------------------------------------------------

    public OrderRequirement withType(String value) {
        this.type = value;
        return this;
    }

    public OrderRequirement withMinLevel(int level) {
        this.minLevel = level;
        return this;
    }

    public OrderRequirement withShiny() {
        this.shiny = true;
        return this;
    }

    public OrderRequirement withFullyEvolved() {
        this.fullyEvolved = true;
        return this;
    }

    public OrderRequirement withDistinctSpecies() {
        this.distinctSpecies = true;
        return this;
    }

    public OrderRequirement withPerfectIvs(int count) {
        this.minPerfectIvs = count;
        return this;
    }

    public OrderRequirement withMinEvs(int count) {
        this.minTotalEvs = count;
        return this;
    }

    public OrderRequirement withAspect(String value) {
        this.aspect = value;
        return this;
    }

    public OrderRequirement withSpecies(String... names) {
        // The names are copied into a new mutable list. List.of throws on a null name.
        this.species = new ArrayList<>(List.of(names));
        return this;
    }

    /** A short human-readable description of the requirement. */
    public String describe() {
        if (isItem()) {
            String name = OrderEngine.itemDisplayName(this);
            // When no display name is available, the raw item id is shown.
            return amount + " × " + (name == null || name.isBlank() ? item : name);
        }
        StringBuilder sb = new StringBuilder(amount + " Pokémon");
        if (type != null && !type.isBlank()) sb.append(" type ").append(type);
        if (minLevel > 0) sb.append(" niveau ").append(minLevel).append("+");
        if (shiny) sb.append(" chromatique");
        if (fullyEvolved) sb.append(" au dernier stade");
        if (distinctSpecies) sb.append(" d'espèces distinctes");
        if (minPerfectIvs > 0) sb.append(" avec ").append(minPerfectIvs).append(" IV parfaits");
        if (minTotalEvs > 0) sb.append(" à ").append(minTotalEvs).append("+ EV");
        if (aspect != null && !aspect.isBlank()) sb.append(" forme ").append(aspect);
        if (species != null && !species.isEmpty()) {
            // Up to four species are listed by name; a longer list is shown only as a count.
            sb.append(species.size() <= 4
                ? " parmi : " + String.join(", ", species)
                : " parmi " + species.size() + " espèces");
        }
        return sb.toString();
    }
}
