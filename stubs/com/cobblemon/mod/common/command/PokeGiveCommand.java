// Stand-in for Cobblemon's PokeGiveCommand: /pokegive <player> <species> [level=N] [shiny] [<form or aspect>]
// [iv=N] [ev=N] (iv and ev set all six stats).
package com.cobblemon.mod.common.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PokeGiveCommand {
    private PokeGiveCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("pokegive").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("properties", StringArgumentType.greedyString())
                                .executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player"),
                                        StringArgumentType.getString(c, "properties"))))));
    }

    private static int give(CommandSourceStack source, ServerPlayer player, String properties) {
        String[] words = properties.trim().split("\\s+");
        Species species = PokemonSpecies.getByName(words[0]);
        if (species == null) return fail(source, "Unknown species: " + words[0]);
        int level = 5;
        int iv = -1; // -1: not given, the IVs stay rolled
        int ev = -1; // -1: not given, the EVs stay 0
        boolean shiny = false;
        FormData form = species.getStandardForm();
        for (int i = 1; i < words.length; i++) {
            String w = words[i];
            if (w.equalsIgnoreCase("shiny")) {
                shiny = true;
            } else if (w.toLowerCase().startsWith("level=")) {
                level = number(w);
                if (level < 1 || level > 100) return fail(source, "Invalid level: " + w.substring(6) + " (1 to 100)");
            } else if (w.toLowerCase().startsWith("iv=")) {
                iv = number(w);
                if (iv < 0 || iv > 31) return fail(source, "Invalid iv: " + w.substring(3) + " (0 to 31)");
            } else if (w.toLowerCase().startsWith("ev=")) {
                ev = number(w);
                if (ev < 0 || ev > 85) return fail(source, "Invalid ev: " + w.substring(3) + " (0 to 85: 510 EVs at most in all)");
            } else if (species.getForm(w) != null) {
                form = species.getForm(w);
            } else {
                return fail(source, "Unknown option for " + species.getName() + ": " + w);
            }
        }
        Pokemon pokemon = new Pokemon(species, form, level, shiny);
        for (Stats stat : Stats.values()) {
            if (iv >= 0) pokemon.setIV(stat, iv);
            if (ev >= 0) pokemon.setEV(stat, ev);
        }
        String name = player.m_36316_().getName();
        // Here a full party fails the command; in Cobblemon the party store passes the Pokémon on
        // to the player's PC instead.
        if (!Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon)) {
            return fail(source, name + "'s party is full");
        }
        String details = "level " + level + (shiny ? ", shiny" : "")
                + (form != species.getStandardForm() ? ", " + form.getName() + " form" : "")
                + (iv >= 0 ? ", IVs " + iv : "") + (ev >= 0 ? ", EVs " + ev : "");
        source.m_288197_(() -> Component.m_237113_("Gave " + species.getName() + " (" + details + ") to " + name), true);
        return 1;
    }

    /** The number after the option's "=", or -1 when it is not one. */
    private static int number(String option) {
        try {
            return Integer.parseInt(option.substring(option.indexOf('=') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int fail(CommandSourceStack source, String message) {
        source.m_81352_(Component.m_237113_(message));
        return 0;
    }
}
