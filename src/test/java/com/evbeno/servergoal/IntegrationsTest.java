/*
 * Runs the desk and the commands with Cobblemon, FTB Teams and EMI loaded, using one config that
 * holds a single Pokémon order and a single bread quest order. Each test starts a fresh folder, so
 * the Pokémon order is the active one unless quest mode is switched on.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.evbeno.servergoal.client.ClientOrderState;
import com.evbeno.servergoal.net.OrderSnapshotPayload;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cobblemon orders, FTB Teams ranking and the EMI recipe view, with the three mods present. */
class IntegrationsTest {
    /**
     * The Pokémon order needs 2 Pokémon of type dragon at level 10 or more and is worth 500
     * points; the quest order list is used when quest mode is switched on.
     */
    static final String POKEMON_ORDER = """
            { "questMode": false, "orders": [
                { "id": "p1", "title": "Confier 2 dragons", "points": 500,
                  "req": { "kind": "pokemon", "amount": 2, "type": "dragon", "minLevel": 10 } } ],
              "questOrders": [
                { "id": "q1", "title": "Livrer 10 Pains", "points": 1000, "req": { "kind": "item", "item": "minecraft:bread", "amount": 10 } } ] }
            """;

    @BeforeAll
    static void load() throws Exception {
        Host.load(true);
    }

    @Test
    void partyRowsShowWhyAPokemonIsRefusedAndAClickSurrendersAnEligibleOne() throws Exception {
        // Dratini is a dragon but only level 5, Pikachu is level 30 but not a dragon, and only
        // Dragonite meets both rules; the two clicks land on party rows, and one of them
        // surrenders Dragonite.
        List<String> out = Host.run(Host.fresh(POKEMON_ORDER), "join Alice", "/pokegive Alice dratini level=5",
                "/pokegive Alice dragonite level=50", "/pokegive Alice pikachu level=30", "/objectif campagne info",
                "place Alice 2 64 0", "use Alice 2 64 0", "wait 0.2", "click 213 94", "click 213 108", "wait 0.2");
        assertTrue(out.contains("Cobblemon : actif | FTB Teams : actif"), out.toString());
        assertTrue(out.contains("[chat] ! Alice ouvre la commande 1."), out.toString());
        assertTrue(out.contains("[Alice] ! Confié à la Collecte : Dragonite"), out.toString());
        List<OrderSnapshotPayload.PartyEntry> party = ClientOrderState.party();
        // Dragonite is gone, so the party shows the two refused Pokémon, each with its reason.
        assertTrue(party.size() == 2 && !party.get(0).eligible() && party.get(0).reason().equals("Niveau 10 minimum."), party.toString());
        assertTrue(party.get(1).reason().equals("Il faut un Pokémon de type dragon."), party.toString());
        // One of the two Pokémon delivered is half the order: progress 1 and 250 of the 500
        // points.
        assertTrue(ClientOrderState.get().progress() == 1 && ClientOrderState.get().myTotalPoints() == 250);
    }

    @Test
    void playersOfOnePartyRankAsOneTeam() throws Exception {
        // Alice and Bob share the Rouges party, so the team list ranks them together at 100 + 50 =
        // 150, above Carl's 120, while Bob's own rank is #3 behind Carl and Alice.
        List<String> out = Host.run(Host.fresh(POKEMON_ORDER), "join Alice", "join Bob", "join Carl",
                "as Alice /ftbteams party create Rouges", "as Bob /ftbteams party join Rouges",
                "/objectif points add Alice 100", "/objectif points add Bob 50", "/objectif points add Carl 120",
                "/objectif teams", "/objectif points get Bob");
        assertTrue(out.containsAll(List.of("! Top équipes :", "#1 Rouges - 150 pts", "#2 Carl - 120 pts",
                "! Bob : 50 pts (rang #3) | équipe : Rouges")), out.toString());
    }

    @Test
    void theAdeptItemSlotAsksEmiForRecipesAndUses() throws Exception {
        // Quest mode is switched on so that the bread quest order is active; a left click on the
        // item slot asks EMI for recipes and a right click asks for uses.
        List<String> out = Host.run(Host.fresh(POKEMON_ORDER.replace("\"questMode\": false", "\"questMode\": true")), "join Alice", "/op Alice",
                "as Alice /objectif saison adepte", "interact Alice servergoal:butterfly_adept", "click 120 100", "click 120 100 right");
        assertTrue(out.containsAll(List.of("[emi] recipes of Bread", "[emi] uses of Bread")), out.toString());
    }
}
