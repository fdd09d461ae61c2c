/*
 * Plays quest mode through the Adept: an operator places it, players open its screen by
 * interacting with it and click at fixed positions to accept and deliver, and two quest orders
 * worth 1 000 and 3 000 points make up the whole season. The config adds act and season reward
 * commands whose {act} and {player} placeholders show up in chat. Some tests restart on the same
 * folder to show that the Adept and the progress are saved, and the captured server lets a test
 * inspect entities directly.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import com.evbeno.servergoal.entity.PodiumEntity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Quest mode: the Adept, its screen, the ritual, the rewards and the podium. */
class QuestModeTest {
    /**
     * With no questMode key the campaign stays in quest mode, as with no config at all.
     */
    private static final String CONFIG = """
            { "questOrders": [
                { "id": "q1", "title": "Livrer 10 Pains", "points": 1000, "req": { "kind": "item", "item": "minecraft:bread", "amount": 10 } },
                { "id": "q2", "title": "Livrer 4 Diamants", "points": 3000, "req": { "kind": "item", "item": "minecraft:diamond", "amount": 4 } } ],
              "actRewardCommands": [ "/say acte {act} pour {player}" ],
              "seasonRewardCommands": [ "/say saison finie pour {player}" ] }
            """;
    /**
     * Set by a ServerStartedEvent listener at each start, so it holds the server of the latest run
     * in this JVM.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void load() throws Exception {
        Host.load(true);
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) -> server = e.getServer());
    }

    @Test
    void theAdeptScreenTakesTheOrdersTheRitualRunsAndTheSeasonEnds() throws Exception {
        File offer = File.createTempFile("adept", ".png");
        // The first click shows the offer. 6 bread delivers 6 of 10 and leaves 4 missing; 10 more
        // completes the order and starts the ritual. The 8 s wait outlasts the ritual, then order
        // 2 is accepted and 4 diamonds end the season.
        List<String> out = Host.run(Host.fresh(CONFIG), "join Alice", "/op Alice", "as Alice /objectif saison adepte",
                "interact Alice servergoal:butterfly_adept", "screenshot " + offer, "click 178 178",
                "/give Alice minecraft:bread 6", "interact Alice servergoal:butterfly_adept", "click 178 178",
                "/give Alice minecraft:bread 10", "interact Alice servergoal:butterfly_adept", "click 178 178", "entities",
                "wait 8", "entities", "interact Alice servergoal:butterfly_adept", "click 178 178",
                "/give Alice minecraft:diamond 4", "interact Alice servergoal:butterfly_adept", "click 178 178",
                "/objectifsaison", "/objectif saison finisseurs");
        assertTrue(offer.length() > 0);
        assertTrue(out.contains("[Alice] ! L'Adepte du Papillon : « Que le serveur me rapporte 10 Bread, et le Papillon viendra. »"), out.toString());
        assertTrue(out.contains("[Alice] ! +6 livrés. Il en manque encore 4 au serveur."), out.toString());
        assertTrue(out.contains("[chat] ! Commande 1/2 remise au Papillon !"), out.toString());
        // The count printed after the ritual line is 2, and a later count of 1 shows an entity
        // removed during the wait.
        int ritual = out.indexOf("servergoal:butterfly_ritual 2.70 65.70 -0.30");
        assertTrue(ritual > 0, out.toString());
        assertEquals("2 entities", out.get(ritual + 1));
        assertTrue(out.subList(ritual + 2, out.size()).contains("1 entities"), out.toString());
        // 4 K is 1 000 + 3 000 for the two orders, all delivered by Alice, the only contributor.
        assertTrue(out.containsAll(List.of("[chat] [Server] acte 1 pour Alice", "[Alice] ! Tu as débloqué la récompense de l'Acte I !",
                "[chat] Le serveur a terminé l'objectif de saison ! Bravo aux 1 contributeurs, menés par Alice.",
                "[chat] [Server] saison finie pour Alice", "! Objectif de saison du serveur, terminé.", "#1 Alice - 4 K pts",
                "! Contributeurs de la saison (1).", "Alice")), out.toString());
    }

    @Test
    void rewardsEarnedOfflineArePaidAtLogin() throws Exception {
        Path dir = Host.fresh(CONFIG);
        // In the second run Alice completes the last order while Bob is offline, so his act and
        // season rewards wait for his login.
        List<String> out = Host.run(dir, "join Bob", "join Alice", "/op Alice", "as Alice /objectif saison adepte",
                "/give Bob minecraft:bread 10", "interact Bob servergoal:butterfly_adept", "click 178 178",
                "interact Bob servergoal:butterfly_adept", "click 178 178", "leave Bob");
        // The Adept is kept with the world: after a restart it still opens its screen.
        out = Host.run(dir, "join Alice", "/give Alice minecraft:diamond 4", "interact Alice servergoal:butterfly_adept",
                "click 178 178", "interact Alice servergoal:butterfly_adept", "click 178 178", "join Bob", "/objectif voir Bob");
        assertTrue(out.containsAll(List.of("[Bob] ! Tu as débloqué la récompense de l'Acte I !", "[chat] [Server] saison finie pour Bob",
                "Le serveur : terminé (#1)")), out.toString());
        // The act reward command for Bob appears once, so it is paid only once at login.
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] [Server] acte 1 pour Bob")).count(), out.toString());
    }

    @Test
    void adminsPlaceAndRemovePropsAndMoveOrResetTheQuestline() throws Exception {
        Path dir = Host.fresh(CONFIG);
        // Two adepte calls place two Adepts. After Alice moves 30 blocks away, plain retirer finds
        // none within 8 blocks, and retirer tout removes both. set Alice 2 moves the server to
        // order 2, and reset tout brings it back to order 1.
        List<String> out = Host.run(dir, "join Alice", "/op Alice", "as Alice /objectif saison adepte",
                "as Alice /objectif saison adepte", "as Alice /objectif saison podium", "/tp Alice 30 64 0",
                "as Alice /objectif saison adepte retirer", "as Alice /objectif saison adepte retirer tout",
                "/objectif saison finisseurs", "/objectif set Alice 2", "/objectif voir Alice", "/objectif reset tout",
                "/objectif voir Alice", "as Alice /objectif saison podium retirer tout", "entities");
        assertTrue(out.contains("[Alice] Aucun Adepte du Papillon à moins de 8 blocs."), out.toString());
        assertTrue(out.contains("[Alice] Adepte du Papillon retiré (2)."), out.toString());
        // No order has been delivered yet, so the season is not finished.
        assertTrue(out.contains("! Le serveur n'a pas encore terminé l'objectif de saison."), out.toString());
        assertTrue(out.containsAll(List.of("Le serveur passe à la commande 2.", "Le serveur : commande 2/2 (non acceptée)",
                "Toute la progression de saison a été remise à zéro.", "Le serveur : commande 1/2 (non acceptée)",
                "[Alice] Podium de saison retiré.", "0 entities")), out.toString());
    }

    @Test
    void thePodiumShowsTheTopThreeAndEveryRendererRuns() throws Exception {
        // Alice's 1 200 given points plus 1 000 from the bread order make 2 200, and Bob has 300.
        // The placement and the screenshot draw the world with its entities, and no Error line
        // means no renderer failed.
        List<String> out = Host.run(Host.fresh(CONFIG), "join Alice", "/op Alice", "join Bob", "/objectif points add Alice 1200",
                "/objectif points add Bob 300", "as Alice /objectif saison podium", "as Alice /objectif saison adepte",
                "/give Alice minecraft:bread 10", "interact Alice servergoal:butterfly_adept", "click 178 178",
                "interact Alice servergoal:butterfly_adept", "click 178 178", "place Bob 4 64 0", "wait 0.5",
                "screenshot " + File.createTempFile("world", ".png"));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("Error")), out.toString());
        PodiumEntity podium = null;
        // Keeps the last PodiumEntity found among the entities the code reads from the captured
        // server.
        for (Entity e : server.m_129783_().m_8583_()) if (e instanceof PodiumEntity p) podium = p;
        // Slots follow the ranking; the third is empty because only two players have points.
        assertArrayEquals(new String[] {"Alice|Alice|2,2 K pts", "Bob|Bob|300 pts", ""}, podium.slots());
    }
}
