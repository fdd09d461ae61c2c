/*
 * Drives the /objectif admin and player commands through Host.run, which starts a server in a game
 * folder, feeds it the given console lines and returns what it printed; the assertions then search
 * those printed lines. Lines prefixed with "as <name>" are sent by that player, and the replies
 * come back tagged with the player's name. Several tests run twice on the same folder to show that
 * campaign state, milestones and player choices are saved and read again at the next start. A
 * logout listener records each player's ender pearl count, so rewards paid as items can be checked
 * after a run.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /objectif commands on online players and the saved campaign. */
class CampaignCommandsTest {
    /**
     * Keyed by player name and filled by the logout listener. It is static and shared by every
     * test in the class, so each logout overwrites the entry for that name, and a test reads the
     * count from its own run's last logout of that player.
     */
    private static final Map<String, Integer> PEARLS_AT_LOGOUT = new HashMap<>();

    @BeforeAll
    static void load() throws Exception {
        // Host.load only loads the mod on the first call in this JVM; false loads no client, so
        // these tests see server output only. The listener is added once here and stays on the bus
        // for every later run in the class.
        Host.load(false);
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> PEARLS_AT_LOGOUT.put(
                e.getEntity().m_36316_().getName(),
                e.getEntity().m_150109_().countItem(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:ender_pearl")))));
    }

    @Test
    void pointsRankPlayersAndOnlyOpsMayGiveThem() throws Exception {
        // The fourth printed line is Bob's attempt: he is not an operator, so the command is
        // refused, while Alice, opped just before, may give points. Bob's balance goes to 500,
        // then to 400 after removing 100, then to 450 after the set.
        List<String> out = Host.run(Host.fresh(), "join Alice", "join Bob", "/op Alice",
                "as Bob /objectif points add Alice 10",
                "as Alice /objectif points add Bob 500",
                "/objectif points add Alice 1200", "/objectif points remove Bob 100", "/objectif points set Bob 450",
                "/objectif points get Bob", "as Bob /objectif top", "/objectif points get Carol");
        assertTrue(out.get(3).startsWith("[Bob] Incorrect argument for command"), out.get(3));
        assertTrue(out.contains("[Alice] ! +500 pts pour Bob (total : 500)."), out.toString());
        assertTrue(out.contains("! 100 pts pour Bob (total : 400)."), out.toString());
        // Bob is rank #2 because Alice holds 1 200 points; the set replaced his balance rather
        // than adding to it.
        assertTrue(out.contains("! Bob : 450 pts (rang #2) | équipe : aucune"), out.toString());
        // 1 200 is shown abbreviated with a comma decimal as 1,2 K, while 450 stays in full.
        assertTrue(out.containsAll(List.of("[Bob] #1 Alice - 1,2 K pts", "[Bob] #2 Bob - 450 pts")), out.toString());
        // Carol never joined this run, so the argument finds no player.
        assertEquals("No player was found", out.get(out.size() - 3));
    }

    @Test
    void playerViewsFollowTheModeAndTheBossbarChoice() throws Exception {
        // With no config file the campaign is in quest mode: 40 orders grouped in acts, and Bob's
        // view starts at order 1 of Act I.
        List<String> quest = Host.run(Host.fresh(), "join Bob", "as Bob /objectif commande", "/objectif score");
        assertTrue(quest.contains("[Bob] [1/40] Acte I (Les Récoltes)"), quest.toString());
        // Run from the console, /objectif score gives the server-wide quest summary rather than a
        // personal score, printed as the second-to-last line.
        assertTrue(quest.get(quest.size() - 2).startsWith("Tout le serveur remplit ensemble les 40 commandes"), quest.toString());

        // Turning quest mode off in the config switches to the 200-order campaign, with a personal
        // score, a team ranking and a bossbar.
        Path dir = Host.fresh("{ \"questMode\": false }");
        List<String> out = Host.run(dir, "join Bob", "as Bob /objectif score", "as Bob /objectif teams",
                "as Bob /objectif bossbar", "as Bob /objectif bossbar off", "/objectif gen");
        assertTrue(out.contains("[Bob] [1/200] Livrer 64 Pierres taillées — 0/64 (100 pts en jeu)"), out.toString());
        assertTrue(out.contains("[Bob] Ton score : 0 pts"), out.toString());
        assertTrue(out.contains("[Bob] ! Top équipes :"), out.toString());
        // The bare bossbar command shows the bar, with its name, 0 % progress and the YELLOW
        // NOTCHED_10 style; the off form hides it.
        assertTrue(out.containsAll(List.of("[bossbar Bob] Grande Collecte (0 %) YELLOW NOTCHED_10", "[Bob] ! Bossbar affichée.",
                "[Bob] ! Bossbar masquée.")), out.toString());
        // Sent from the console, the gen subcommand needs a player and is refused.
        assertEquals("A player is required to run this command here", out.get(out.size() - 2));
        // The choice is saved: at the next login the bar stays hidden.
        assertFalse(Host.run(dir, "join Bob").stream().anyMatch(l -> l.startsWith("[bossbar")));
    }

    @Test
    void milestoneFiresOnceOnTheTickAndSurvivesARestart() throws Exception {
        // The folder is kept for the second run below, which reads the milestone back from what
        // the first run saved.
        Path dir = Host.fresh();
        // The threshold is 1 000: 999 points stays below it, the added 1 reaches it exactly, and
        // the later 500 goes past it again. Each wait leaves time for the tick that checks
        // milestones.
        List<String> out = Host.run(dir, "join Alice", "/objectif palier create cent 1000",
                "/objectif palier setmessage cent &eBravo, &6{score} &epoints !",
                "/objectif palier addcommand cent /say palier {id} atteint",
                "/objectif palier additem cent minecraft:ender_pearl 2",
                "/objectif points add Alice 999", "wait 1.5", "/objectif points add Alice 1", "wait 1.5",
                "/objectif points add Alice 500", "wait 1.5");
        // {score} renders as 1 K because the total at firing is 1 000; a count of one shows the
        // later +500 did not fire it again.
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] Bravo, 1 K points !")).count(), out.toString());
        // {id} is replaced by the milestone id, and the /say output comes back through chat under
        // [Server].
        assertEquals(1, out.stream().filter(l -> l.equals("[chat] [Server] palier cent atteint")).count(), out.toString());
        // The two pearls from additem reached Alice's inventory when the milestone fired.
        assertEquals(2, PEARLS_AT_LOGOUT.get("Alice"));
        // Ids are found in any case; the flag is the milestone's own, and goes with it.
        List<String> again = Host.run(dir, "/objectif palier list", "/objectif palier info CENT", "/objectif palier untrigger cent",
                "/objectif palier list", "/objectif palier trigger cent", "/objectif palier remove CENT",
                "/objectif palier create cent 5000", "/objectif palier list", "/objectif palier info autre",
                "suggest /objectif palier info c");
        // The list marks a crossed milestone with ✔ and sums up its commands and items.
        assertTrue(again.contains("✔ cent seuil 1 K | cmd:1 items:1"), again.toString());
        assertTrue(again.contains("Seuil : 1 K | franchi : oui"), again.toString());
        // After untrigger the same milestone lists with • as not crossed.
        assertTrue(again.contains("• cent seuil 1 K | cmd:1 items:1"), again.toString());
        // Creating it again after removal gives a new milestone: a 5 K threshold, no commands and
        // no items.
        assertTrue(again.contains("• cent seuil 5 K | cmd:0 items:0"), again.toString());
        assertTrue(again.contains("! Palier autre introuvable."), again.toString());
        // Tab completion for the prefix c offers the milestone id as the last printed line.
        assertEquals("cent", again.get(again.size() - 1));
    }

    @Test
    void forcedCompletionRunsTheOrderRewardsAndMovesOn() throws Exception {
        // Both runs share the folder, so the second run sees the order moved on by the first.
        Path dir = Host.fresh();
        // The first additem asks for 20 pearls, more than the 16 allowed in one give, and is
        // refused; the second adds 16. setgivetoall pays the reward to every online player, so
        // Alice and Bob each end with 16.
        List<String> out = Host.run(dir, "join Alice", "join Bob",
                "/objectif campagne additem 1 minecraft:ender_pearl 20",
                "/objectif campagne additem 1 minecraft:ender_pearl 16",
                "/objectif campagne setgivetoall 1 true",
                "/objectif campagne addcommand 1 /say commande {index} bouclee",
                "/objectif campagne boucler", "/objectif campagne liste", "/objectif campagne aller 201",
                "/objectif campagne detail 1");
        assertTrue(out.contains("Can't give more than 16 of Ender Pearl"), out.toString());
        assertTrue(out.contains("! Récompense ajoutée à la commande #1 : 16x Ender Pearl."), out.toString());
        // {index} in the order's command becomes the order number 1.
        assertTrue(out.contains("[chat] [Server] commande 1 bouclee"), out.toString());
        assertTrue(out.contains("[chat] ! Commande 1 sur 200 bouclée."), out.toString());
        // After boucler, order 1 is marked done and order 2 is the active one.
        assertTrue(out.containsAll(List.of("✔ #1 Livrer 64 Pierres taillées (100 pts)", "➤ #2 Livrer 32 Bûches de chêne (280 pts)")), out.toString());
        // 201 is past the last of the 200 orders, so aller refuses it.
        assertTrue(out.contains("! Il n'y a que 200 commandes."), out.toString());
        assertTrue(out.contains("  - 16x Ender Pearl"), out.toString());
        assertEquals(16, PEARLS_AT_LOGOUT.get("Alice"));
        assertEquals(16, PEARLS_AT_LOGOUT.get("Bob"));

        // passer skips active order #2, so #3 becomes active; reset confirm then clears every
        // completed order.
        List<String> more = Host.run(dir, "/objectif campagne passer", "/objectif campagne reset confirm", "/objectif campagne info");
        assertTrue(more.contains("! Commande passée. Active : #3."), more.toString());
        assertTrue(more.contains("! Campagne : 0/200 commandes bouclées."), more.toString());
    }

    @Test
    void configSettersCheckTheirValuesAndReloadReadsTheFile() throws Exception {
        Path dir = Host.fresh();
        // maxshare is bounded at 100 by the command's integer argument, so 101 is rejected by the
        // parser with its own message as the second printed line. The color red comes back as RED,
        // and violet is not accepted.
        List<String> out = Host.run(dir, "/objectif set maxshare 30", "/objectif set maxshare 101",
                "/objectif set bossbarcolor red", "/objectif set bossbarcolor violet", "/objectif set bossbaroverlay progress",
                "/objectif set name Essai");
        assertTrue(out.contains("! Part max par joueur = 30 %"), out.toString());
        assertTrue(out.get(1).startsWith("Integer must not be more than 100, found 101"), out.toString());
        assertTrue(out.containsAll(List.of("! Couleur de bossbar : RED", "! Couleur invalide.", "! Style de bossbar : PROGRESS",
                "! Nom de l'objectif mis à jour.")), out.toString());
        Path cfg = dir.resolve("config/servergoal.json");
        // The admin edits the file while the server runs (here, once it has started); reload reads it.
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent e) -> {
            if (!e.getServer().getGameDir().equals(dir)) return;
            try {
                // Only the objective name is replaced; the rest of the file, as written by the
                // setters, is kept.
                Files.writeString(cfg, Files.readString(cfg).replace("\"objectiveName\": \"Essai\"", "\"objectiveName\": \"Fichier\""));
            } catch (java.io.IOException ex) {
                throw new java.io.UncheckedIOException(ex);
            }
        });
        // The first score still shows Essai, the value already loaded; only after reload does the
        // server read Fichier from the edited file.
        List<String> reloaded = Host.run(dir, "/objectif score", "/objectif reload", "/objectif score");
        assertEquals(List.of("! Objectif : Essai", "! Config rechargée depuis le fichier.", "! Objectif : Fichier"),
                reloaded.stream().filter(l -> l.startsWith("!")).toList());
        // The color set in the first run was written to the file, so setters save what they
        // change.
        assertTrue(Files.readString(cfg).contains("\"bossBarColor\": \"RED\""));
    }
}
