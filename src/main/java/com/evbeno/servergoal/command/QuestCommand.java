package com.evbeno.servergoal.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.evbeno.servergoal.bossbar.GoalBossBarManager;
import com.evbeno.servergoal.quest.QuestCatalog;
import com.evbeno.servergoal.quest.QuestData;
import com.evbeno.servergoal.quest.QuestEngine;
import com.evbeno.servergoal.registry.ModEntities;
import com.evbeno.servergoal.util.LegacyText;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Commands of the server-wide season goal: {@code /objectifsaison} and
 * {@code /objectif ...}.
 */
public final class QuestCommand {

    private QuestCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // /objectifsaison: the server-wide quest state and ranking.
        d.register(Commands.m_82127_("objectifsaison")
                .executes(c -> ranking(c.getSource())));

        // Permission level 2 gates saison, set and reset. /objectifsaison and voir are open to
        // everyone.
        d.register(Commands.m_82127_("objectif")
                // Admin props: place or remove the Adepte and the Podium, list the finishers.
                .then(Commands.m_82127_("saison").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("adepte")
                                .executes(c -> place(c.getSource(), ModEntities.ADEPT))
                                .then(Commands.m_82127_("retirer")
                                        .executes(c -> remove(c.getSource(), ModEntities.ADEPT, false))
                                        .then(Commands.m_82127_("tout")
                                                .executes(c -> remove(c.getSource(), ModEntities.ADEPT, true)))))
                        .then(Commands.m_82127_("podium")
                                .executes(c -> place(c.getSource(), ModEntities.PODIUM))
                                .then(Commands.m_82127_("retirer")
                                        .executes(c -> remove(c.getSource(), ModEntities.PODIUM, false))
                                        .then(Commands.m_82127_("tout")
                                                .executes(c -> remove(c.getSource(), ModEntities.PODIUM, true)))))
                        .then(Commands.m_82127_("finisseurs")
                                .executes(c -> finishers(c.getSource()))))
                // /objectif voir <joueur>: read-only progression of any player (no broadcast).
                .then(Commands.m_82127_("voir")
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .executes(c -> show(c.getSource(), EntityArgument.m_91474_(c, "joueur")))))

                // Admin: /objectif set <joueur> <commande> moves a player's team to an order.
                .then(Commands.m_82127_("set").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("commande", IntegerArgumentType.integer(1))
                                .executes(c -> set(c.getSource(), EntityArgument.m_91474_(c, "joueur"),
                                        IntegerArgumentType.getInteger(c, "commande"))))))

                // /objectif reset [joueur]: resets server-wide progression (admin).
                .then(Commands.m_82127_("reset").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82127_("tout")
                                .executes(c -> resetAll(c.getSource())))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .executes(c -> reset(c.getSource(), EntityArgument.m_91474_(c, "joueur"))))));
    }

    // ===== Seasonal props =====

    /** Places a prop at the executing player's feet, facing them. */
    private static int place(CommandSourceStack src, EntityType<?> type)
            throws CommandSyntaxException {
        // This throws when the source is not a player, so the console gets a command error instead
        // of a prop.
        ServerPlayer p = src.m_81375_();
        ServerLevel level = p.m_284548_();
        Entity e = type.m_20615_(level);
        // If no entity can be created, the command returns 0 without a message.
        if (e == null) return 0;

        // The yaw snaps to the nearest 90 degrees and then turns half round. A player at yaw 100
        // gives 90 + 180 = 270.
        float yaw = Math.round(p.m_146908_() / 90f) * 90f + 180f; // face the player
        Vec3 pos = p.m_20182_();
        // The prop is centred on the block the player stands in: x and z at +0.5, and y at the
        // block's bottom.
        e.m_7678_(Math.floor(pos.f_82479_) + 0.5, Math.floor(pos.f_82480_), Math.floor(pos.f_82481_) + 0.5,
                yaw, 0f);
        // Head and body yaw are set to the same value as the entity yaw, so all three face the
        // player.
        e.m_5616_(yaw);
        e.m_5618_(yaw);
        level.m_7967_(e);

        String name = type.m_20676_().getString();
        // Passing true also sends the message to other operators.
        src.m_288197_(() -> LegacyText.parse("&a" + name + " placé. &7Retire-le avec /objectif saison "
                + (type == ModEntities.ADEPT ? "adepte" : "podium") + " retirer"), true);
        return 1;
    }

    /**
     * Removes props of a type: by default only the closest one (8 blocks), so
     * several stay coexistable; {@code tout} wipes the whole dimension.
     */
    private static int remove(CommandSourceStack src,
                              EntityType<?> type, boolean all) {
        ServerLevel level = src.m_81372_();
        Vec3 pos = src.m_81371_();
        List<Entity> found = new ArrayList<>();
        // Only entities currently loaded in the source's dimension are scanned, even with tout.
        for (Entity e : level.m_8583_()) {
            if (e.m_6095_() != type) continue;
            // The squared distance is compared with 8 * 8 = 64, so no square root is needed.
            if (all || e.m_20238_(pos) <= 8 * 8) found.add(e);
        }
        if (!all) {
            // Only the closest one, so several props stay coexistable.
            found.sort(Comparator.comparingDouble(e -> e.m_20238_(pos)));
            // After sorting by distance, only the nearest prop is kept.
            if (found.size() > 1) found = found.subList(0, 1);
        }
        String name = type.m_20676_().getString();
        if (found.isEmpty()) {
            src.m_81352_(LegacyText.parse(all
                    ? "&7Aucun &e" + name + "&7 dans cette dimension."
                    : "&7Aucun &e" + name + "&7 à moins de 8 blocs."));
            return 0;
        }
        int n = found.size();
        found.forEach(Entity::m_146870_);
        // The count is shown only when more than one prop is removed.
        src.m_288197_(() -> LegacyText.parse("&e" + name + "&7 retiré" + (n > 1 ? " (" + n + ").": ".")), true);
        return n;
    }

    // ===== Ranking =====

    /**
     * {@code /objectifsaison}: when quests are enabled, prints the shared state before
     * the ranking of {@link ServerGoalCommand#showTop}; otherwise shows the ranking
     * alone. Replies only to the source.
     */
    static int ranking(CommandSourceStack src) {
        // The ranking is printed either way. The shared state line comes first only when quests
        // are enabled.
        if (!QuestEngine.enabled()) return ServerGoalCommand.showTop(src);

        // This reads the server's shared team, not the caller's.
        QuestData.Team t = QuestEngine.shared(src.m_81377_());
        int total = QuestEngine.total();
        String state = QuestEngine.finished(t) ? "&aterminé"
                : "&fcommande &e" + t.index + "/" + total + " &7(Acte "
                + QuestEngine.roman(QuestCatalog.actOf(t.index)) + ")";
        src.m_288197_(() -> LegacyText.info("&eObjectif de saison &7du serveur, " + state + "&7."), false);
        return ServerGoalCommand.showTop(src);
    }

    /** Lists the season's contributors once the shared campaign is finished (read-only). */
    private static int finishers(CommandSourceStack src) {
        QuestData.Team t = QuestEngine.shared(src.m_81377_());
        if (!QuestEngine.finished(t)) {
            src.m_288197_(() -> LegacyText.info(
                    "&7Le serveur n'a pas encore terminé l'objectif de saison."), false);
            return 0;
        }
        List<String> names = new ArrayList<>();
        // Contributors are the keys of delivered. An id with no stored member name is printed as
        // its raw UUID.
        for (UUID id : t.delivered.keySet()) names.add(t.members.getOrDefault(id, id.toString()));
        src.m_288197_(() -> LegacyText.info("&eContributeurs &7de la saison (" + names.size() + ")."), false);
        src.m_288197_(() -> LegacyText.parse("&f" + String.join(", ", names)), false);
        return names.size();
    }

    /** {@code /objectif voir <joueur>} : read-only progression, no broadcast. */
    private static int show(CommandSourceStack src, ServerPlayer target) {
        // This only reads the target's team. Nothing is marked dirty and nothing is broadcast.
        QuestData.Team t = QuestEngine.team(target);
        String state = QuestEngine.finished(t) ? "&aterminé (#" + t.rank + ")"
                : "&fcommande " + t.index + "/" + QuestEngine.total()
                + (t.accepted ? " &7(acceptée, " + t.progress + " livrés)" : " &7(non acceptée)");
        src.m_288197_(() -> LegacyText.parse("&d" + t.name + " &7: " + state), false);
        return 1;
    }

    // ===== Admin tools =====

    /**
     * {@code /objectif set <joueur> <commande>} (admin): moves the player's team to
     * the start of an order, capped at the last one.
     */
    private static int set(CommandSourceStack src, ServerPlayer target, int index) {
        QuestData.Team t = QuestEngine.team(target);
        // integer(1) already keeps index at 1 or more, and total caps it. With total 30, index 40
        // becomes 30.
        t.index = Math.min(index, QuestEngine.total());
        // The order restarts unaccepted with no progress. t.delivered, which finishers lists, is
        // left untouched.
        t.accepted = false;
        t.progress = 0;
        t.orderDelivered.clear();
        // The data is marked dirty so the change is saved. The boss bar is then refreshed to the
        // new order.
        QuestData.get(src.m_81377_()).m_77762_();
        GoalBossBarManager.update(src.m_81377_());
        src.m_288197_(() -> LegacyText.parse("&a" + t.name + " passe à la commande "
                + t.index + "."), true);
        return 1;
    }

    /** {@code /objectif reset [joueur]} (admin): resets server-wide progression. */
    private static int reset(CommandSourceStack src, ServerPlayer target) {
        // clearAll is called regardless of target, so this has the same effect as resetAll.
        QuestData.get(src.m_81377_()).clearAll();
        GoalBossBarManager.update(src.m_81377_());
        src.m_288197_(() -> LegacyText.parse("&eProgression de saison du serveur remise à zéro."), true);
        return 1;
    }

    /** {@code /objectif reset tout} (admin): wipes every player's progression. */
    private static int resetAll(CommandSourceStack src) {
        QuestData.get(src.m_81377_()).clearAll();
        GoalBossBarManager.update(src.m_81377_());
        src.m_288197_(() -> LegacyText.parse("&eToute la progression de saison a été remise à zéro."), true);
        return 1;
    }
}
