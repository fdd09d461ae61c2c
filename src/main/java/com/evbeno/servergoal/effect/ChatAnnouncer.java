package com.evbeno.servergoal.effect;

import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.util.LegacyText;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Annonces textuelles : événements individuels (coloré, avec infobulle de la
 * commande suivante) et bouclage d'une commande avec podium (nom, quantité,
 * pourcentage). Les codes couleur & sont convertis via LegacyText.
 */
public final class ChatAnnouncer {

    private ChatAnnouncer() {}

    /** Une ligne du podium. */
    public record Line(String name, int amount, int percent) {}

    /**
     * Bouclage d'une commande : ligne de récap, titre de la commande, contributeurs
     * (nom, quantité, pourcentage) et la commande suivante en infobulle. Si un
     * message libre est fourni, il remplace la ligne « Commande X sur Y bouclée ».
     */
    public static void orderCompleted(MinecraftServer server, Order done, int doneIndex,
            int totalOrders, List<Line> podium, @Nullable Order next, int nextIndex,
            @Nullable String customMessage) {

        // A blank custom message counts as absent, so the default "Commande X sur Y" line is still
        // shown.
        if (customMessage != null && !customMessage.isBlank()) {
            broadcast(server, LegacyText.parse("  " + customMessage));
        } else {
            broadcast(server, LegacyText.info("&7Commande &e" + doneIndex + " &7sur &e"
                    + totalOrders + " &7bouclée."));
        }
        broadcast(server, LegacyText.parse("  &f" + done.title + "  &7("
                + format(done.points) + " pts)"));

        // With an empty podium the header line is skipped too, so no contributor section appears
        // at all.
        if (!podium.isEmpty()) {
            broadcast(server, LegacyText.parse("  &7Ils ont porté la commande :"));
            String[] medals = {"&e&l1.", "&f&l2.", "&6&l3."};
            // At most three entries are shown, one per medal prefix; entries past the third are
            // dropped and never index past the medals array.
            for (int i = 0; i < podium.size() && i < 3; i++) {
                Line w = podium.get(i);
                broadcast(server, LegacyText.parse("   " + medals[i] + " &f" + w.name()
                        + " &7, &e" + format(w.amount()) + " &8(" + w.percent() + " %)"));
            }
        }

        // A null next order means the campaign is over. The tooltip is only built when a next
        // order exists.
        if (next != null) {
            MutableComponent msg = LegacyText.info("&eSUIVANTE  &f" + next.title
                    + " &7(" + format(next.points) + " pts)");
            broadcast(server, withTooltip(msg, detail(next, nextIndex, totalOrders)));
        } else {
            broadcast(server, LegacyText.info("&eTOUTES LES COMMANDES SONT BOUCLÉES. Bravo à tout le serveur."));
        }
    }

    /** Feedback individuel : le joueur voit sa part et les points gagnés. */
    public static void personalShare(ServerPlayer player, int delivered, int requirement, long points) {
        // A requirement of zero or less gives 0 % instead of dividing by zero. The result is
        // rounded, so 1 of 3 gives 33 %. Delivering more than required gives more than 100 %.
        int pct = requirement > 0 ? (int) Math.round(100.0 * delivered / requirement) : 0;
        tell(player, "&aTa part : &f" + format(delivered) + "&7/" + format(requirement)
                + " &8(" + pct + " %) &7→ &f+" + format(points) + " pts");
    }

    /** Premier versement : annonce que ce joueur ouvre la commande. */
    public static void firstContribution(MinecraftServer server, String player, int orderIndex) {
        broadcast(server, LegacyText.info("&e" + player + " &fouvre la commande &e" + orderIndex + "&f."));
    }

    /** Changement de leadership : annonce le nouveau leader (et l'ancien détrôné). */
    public static void leadChanged(MinecraftServer server, String leader, @Nullable String previous) {
        String msg = previous == null
                ? "&e" + leader + " &fprend la tête de la commande."
                : "&e" + leader + " &fpasse devant &7" + previous + "&f.";
        broadcast(server, LegacyText.info(msg));
    }

    /** Annonce du franchissement d'un quart de campagne. */
    public static void campaignQuarter(MinecraftServer server, int percent,
            int closedOrders, int totalOrders) {
        broadcast(server, LegacyText.info("&e" + percent + " % DE LA CAMPAGNE  &7("
                + closedOrders + "/" + totalOrders + " commandes)"));
    }

    private static Component detail(Order order, int index, int total) {
        StringBuilder sb = new StringBuilder();
        sb.append("&e&lCommande ").append(index).append(" / ").append(total).append('\n');
        sb.append("&f").append(order.title).append('\n');
        // The request line is optional; with a null req the tooltip goes straight from the title
        // to the value.
        if (order.req != null) {
            sb.append("&7Demande : &f").append(order.req.describe()).append('\n');
        }
        sb.append("&7Valeur : &f").append(format(order.points)).append(" pts");
        return LegacyText.parse(sb.toString());
    }

    private static MutableComponent withTooltip(MutableComponent c, Component tooltip) {
        return c.m_130938_(s -> s.m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, tooltip)));
    }

    private static void broadcast(MinecraftServer server, Component c) {
        server.m_6846_().m_240416_(c, false);
    }

    private static void tell(ServerPlayer player, String legacy) {
        player.m_5661_(LegacyText.info(legacy), false);
    }

    /** Formate un nombre avec une espace comme séparateur de milliers. */
    private static String format(long n) {
        // Digits are grouped from the right and the sign is put back in front, so 1234567 gives "1
        // 234 567" and -1234 gives "-1 234".
        String raw = Long.toString(Math.abs(n));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // A space goes before digit i when the count of digits from i to the end is a multiple
            // of three.
            if (i > 0 && (raw.length() - i) % 3 == 0) out.append(' ');
            out.append(raw.charAt(i));
        }
        return (n < 0 ? "-" : "") + out;
    }
}
