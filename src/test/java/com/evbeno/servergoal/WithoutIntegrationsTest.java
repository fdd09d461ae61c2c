/*
 * Runs with Cobblemon, FTB Teams and EMI left out and checks each fallback. Campaign info must
 * report Cobblemon absent, and validation must warn that Pokémon orders can't be delivered. The
 * team ranking must treat each player as a team of one, and points get must show no team.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The same jobs with --without cobblemon,ftbteams,emi: each bridge takes its own fallback. */
class WithoutIntegrationsTest {
    @BeforeAll
    static void load() throws Exception {
        Host.load(true, "cobblemon", "ftbteams", "emi");
    }

    @Test
    void eachBridgeFallsBack() throws Exception {
        List<String> out = Host.run(Host.fresh(IntegrationsTest.POKEMON_ORDER), "join Alice", "join Bob",
                "/objectif campagne info", "/objectif campagne valider", "/objectif points add Alice 100", "/objectif points add Bob 50",
                "/objectif teams", "/objectif points get Bob");
        assertTrue(out.containsAll(List.of("Cobblemon : le mod Cobblemon n'est pas installe | FTB Teams : absent",
                "• Cobblemon indisponible : le mod Cobblemon n'est pas installe — les commandes de type Pokémon ne pourront pas être livrées.",
                "! Top équipes : (FTB Teams absent : un joueur = une équipe)", "#1 Alice - 100 pts", "#2 Bob - 50 pts",
                "! Bob : 50 pts (rang #2) | équipe : aucune")), out.toString());
        // The same starting config with questMode switched on: the quest steps must print no EMI
        // line, and /pokegive must get Unknown command on the next-to-last output line.
        List<String> quest = Host.run(Host.fresh(IntegrationsTest.POKEMON_ORDER.replace("\"questMode\": false", "\"questMode\": true")),
                "join Alice", "/op Alice", "as Alice /objectif saison adepte", "interact Alice servergoal:butterfly_adept",
                "click 120 100", "/pokegive Alice pikachu");
        assertTrue(quest.stream().noneMatch(l -> l.startsWith("[emi]")), quest.toString());
        assertTrue(quest.get(quest.size() - 2).startsWith("Unknown command"), quest.toString());
    }
}
