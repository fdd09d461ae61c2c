/*
 * Drives the order desk end to end with a client loaded in the same process: a player places and
 * uses the desk at 2 64 0, the test clicks its screen at fixed pixel positions, and deliveries
 * reach the server as DELIVER requests. Screenshots taken before and after a step are compared
 * pixel by pixel to show that the screen or HUD changed, and ClientOrderState is read to check
 * what the client received. A logout listener records the gold ingots each player holds, and a
 * test-only /test send command sends DELIVER directly to trigger refusals.
 */
package com.evbeno.servergoal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.evbeno.servergoal.client.ClientOrderState;
import com.evbeno.servergoal.client.ClientPlayNetworking;
import com.evbeno.servergoal.net.OrderNetwork;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import io.netty.buffer.Unpooled;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The order desk with this process's client: the screen, delivering at it, and the HUD. */
class DeskAndDeliveryTest {
    /**
     * Filled at each logout and shared by every test in this class; a later logout of the same
     * name overwrites the entry.
     */
    private static final Map<String, Integer> GOLD_AT_LOGOUT = new HashMap<>();

    @BeforeAll
    static void load() throws Exception {
        // true loads the client as well, which the screens, clicks, HUD and screenshots need.
        Host.load(true);
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent e) -> GOLD_AT_LOGOUT.put(
                e.getEntity().m_36316_().getName(), e.getEntity().m_150109_().countItem(item("gold_ingot"))));
        // Test-only command: the client sends a DELIVER request as the order screen does.
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> e.getDispatcher().register(Commands.m_82127_("test")
                .then(Commands.m_82127_("send").then(Commands.m_82129_("slot", IntegerArgumentType.integer(-1)).executes(c -> {
                    // The slot argument accepts -1 or more and is written to the buffer as given;
                    // the tests only send -1.
                    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                    buf.m_130130_(IntegerArgumentType.getInteger(c, "slot"));
                    ClientPlayNetworking.send(OrderNetwork.DELIVER, buf);
                    return 1;
                })))));
    }

    private static net.minecraft.world.item.Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", id));
    }

    /**
     * Quest mode off selects the 200-order campaign; with abbreviation off, totals print in full
     * with space grouping, such as 4 158.
     */
    private static final String CAMPAIGN = "{ \"questMode\": false, \"abbreviateNumbers\": false }";

    @Test
    void deskScreenDeliversWhatThePlayerCarriesAndShowsTheNextOrder() throws Exception {
        File before = File.createTempFile("desk", ".png");
        File after = File.createTempFile("desk", ".png");
        java.nio.file.Path dir = Host.fresh(CAMPAIGN);
        // Alice carries 100 cobblestone but order 1 asks for 64, so one click on the screen
        // delivers 64 and completes the order. Each wait lets the screen open or update before a
        // screenshot.
        List<String> out = Host.run(dir, "join Alice", "/give Alice minecraft:cobblestone 100",
                "place Alice 2 64 0", "use Alice 2 64 0", "wait 0.5", "screenshot " + before, "click 213 144", "wait 0.5",
                "screenshot " + after, "/objectif comptoir info");
        assertTrue(out.contains("[Alice] ! Ta part : 64/64 (100 %) → +100 pts"), out.toString());
        assertTrue(out.contains("[chat] ! Commande 1 sur 200 bouclée."), out.toString());
        assertTrue(out.contains("[chat]    1. Alice , 64 (100 %)"), out.toString());
        assertTrue(out.contains("[Alice] ! Livré : 64 × Cobblestone"), out.toString());
        assertTrue(out.contains("Comptoir : 2, 64, 0 dans minecraft:overworld"), out.toString());
        // The client has moved on to order 2 and holds Alice's 100 points.
        assertEquals(2, ClientOrderState.get().index());
        assertEquals(100, ClientOrderState.get().myTotalPoints());
        // differ is true once any pixel changed, so the screen after delivery shows something new.
        assertTrue(differ(ImageIO.read(before), ImageIO.read(after)));
        // The desk is kept with the world: after a restart it still opens its screen.
        List<String> again = Host.run(dir, "join Alice", "screenshot " + before, "use Alice 2 64 0", "wait 0.5", "screenshot " + after);
        assertTrue(differ(ImageIO.read(before), ImageIO.read(after)), again.toString());
    }

    @Test
    void refusedDeliveriesSayWhy() throws Exception {
        // The first send has nothing to deliver. depart dans 30 delays the season start, so the
        // second send is refused with the time left. After the start is cancelled and the screen
        // is closed, the third send gives Alice no message.
        List<String> out = Host.run(Host.fresh(CAMPAIGN), "join Alice", "place Alice 2 64 0", "use Alice 2 64 0", "/test send -1",
                "/objectif depart dans 30", "/test send -1", "/objectif depart annuler", "close", "/test send -1");
        List<String> told = out.stream().filter(l -> l.startsWith("[Alice] !")).toList();
        // Exactly two player messages, one per refusal, show that the send after close brought no
        // reply.
        assertEquals(2, told.size(), told.toString());
        assertEquals("[Alice] ! Rien à livrer : tu n'as pas l'objet demandé dans ton inventaire.", told.get(0));
        // 29:5 means under 30 minutes remain, so the delay of 30 was read in minutes and a few
        // seconds have passed.
        assertTrue(told.get(1).startsWith("[Alice] ! La saison n'est pas encore ouverte. Encore 29:5"), told.toString());
    }

    @Test
    void pointsArePaidProRataTheShareIsCappedAndTheRaceIsAnnounced() throws Exception {
        // Each delivers at the desk screen; the next player to join after the client's player leaves is the client.
        List<String> out = Host.run(Host.fresh(CAMPAIGN), "join Alice", "/give Alice minecraft:cobblestone 10",
                "place Alice 2 64 0", "use Alice 2 64 0", "wait 0.5", "click 213 144", "leave Alice",
                "join Bob", "/give Bob minecraft:cobblestone 20", "use Bob 2 64 0", "wait 0.5", "click 213 144", "leave Bob",
                "join Alice", "/objectif campagne aller 26", "/objectif set maxshare 30", "/give Alice minecraft:gold_ingot 16",
                "use Alice 2 64 0", "wait 0.5", "click 213 144", "join Bob", "/objectif points get Alice", "/objectif points get Bob",
                "/objectif campagne aller 200", "/objectif campagne boucler");
        // Alice's 10 cobblestone open order 1; Bob's 20 then put him ahead of her.
        assertTrue(out.contains("[chat] ! Alice ouvre la commande 1."), out.toString());
        assertTrue(out.contains("[chat] ! Bob passe devant Alice."), out.toString());
        // 10 and 20 of 64 cobblestone for 100 points; then 5 of 16 gold (30 %, rounded up) for 13 260.
        assertTrue(out.contains("! Alice : 4 158 pts (rang #1) | équipe : aucune"), out.toString());
        assertTrue(out.contains("! Bob : 31 pts (rang #2) | équipe : aucune"), out.toString());
        // 16 gold given, 5 taken by the capped delivery, 11 left.
        assertEquals(11, GOLD_AT_LOGOUT.get("Alice"));
        // Completing order 200 ends the campaign with a chat line and a title for Alice.
        assertTrue(out.contains("[chat] ! TOUTES LES COMMANDES SONT BOUCLÉES. Bravo à tout le serveur."), out.toString());
        assertTrue(out.contains("[title Alice] COLLECTE TERMINÉE"), out.toString());
    }

    @Test
    void theModdedPlayerGetsTheHudAndTheOtherTheVanillaBar() throws Exception {
        File without = File.createTempFile("hud", ".png");
        File with = File.createTempFile("hud", ".png");
        // Alice joined first and is this process's client, so she gets the HUD panel, and Bob gets
        // the vanilla bossbar. The wait gives the HUD time to draw before the second screenshot.
        List<String> out = Host.run(Host.fresh(CAMPAIGN), "join Alice", "join Bob", "screenshot " + without,
                "as Alice /objectif bossbar on", "as Bob /objectif bossbar on", "wait 1.5", "screenshot " + with);
        // The bar text uses full numbers: 0 of 64 and 0 %.
        assertTrue(out.contains("[bossbar Bob] [1/200] Livrer 64 Pierres taillées  0/64 (0 %) YELLOW NOTCHED_10"), out.toString());
        // No vanilla bar is sent to Alice, who has the HUD.
        assertTrue(out.stream().noneMatch(l -> l.startsWith("[bossbar Alice]")), out.toString());
        // The HUD panel sits at the top centre of the screen.
        assertNotEquals(ImageIO.read(without).getRGB(150, 20), ImageIO.read(with).getRGB(150, 20));
    }

    @Test
    void inQuestModeTheDeskIsRetiredAndItsIngredientsRefunded() throws Exception {
        java.nio.file.Path dir = Host.fresh();
        // With no config file the campaign is in quest mode, where the desk is retired: Bob's
        // placed desk and the 3 desk items given to Alice are taken back, Alice's when she logs in
        // again.
        List<String> out = Host.run(dir, "join Alice", "join Bob", "place Bob 2 64 0", "entities",
                "/give Alice servergoal:evbeno_charger 3", "leave Alice", "join Alice");
        // The messages to Bob and to Alice together must add up to two.
        assertEquals(2, out.stream().filter(l -> l.equals("[Bob] ! Le comptoir de collecte est retiré, ses ingrédients te sont rendus.")).count()
                + out.stream().filter(l -> l.equals("[Alice] ! Le comptoir de collecte est retiré, ses ingrédients te sont rendus.")).count(), out.toString());
        // Each desk refunds 2 gold ingots: Bob's one desk gives 2, and Alice's 3 give 6.
        assertEquals(2, GOLD_AT_LOGOUT.get("Bob"));
        assertEquals(6, GOLD_AT_LOGOUT.get("Alice"));
    }

    /**
     * Walks the pixels over a's size and stops at the first difference; two identical screenshots
     * give false.
     */
    private static boolean differ(BufferedImage a, BufferedImage b) {
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) if (a.getRGB(x, y) != b.getRGB(x, y)) return true;
        }
        return false;
    }
}
