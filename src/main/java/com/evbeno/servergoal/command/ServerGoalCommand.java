/*
 * Registers the /objectif command tree and holds the handlers behind each branch, for players and
 * for admins. Each handler reads or changes GoalSavedData, which holds per-world progress, scores
 * and preferences, or ServerGoalConfig, which holds the order catalog, milestones and display
 * settings. Config edits are followed by ServerGoalConfig.save(), and progress edits by
 * afterChange(), which refreshes the bossbars, checks milestones and redraws the leaderboard.
 * Handlers return 1 on success and 0 after sending an error, so the dispatcher counts only the
 * branches that did their work. When QuestEngine is enabled, the status and team views hand off to
 * the quest views.
 */
package com.evbeno.servergoal.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.evbeno.servergoal.block.EvbenoChargerBlock;
import com.evbeno.servergoal.bossbar.GoalBossBarManager;
import com.evbeno.servergoal.config.Milestone;
import com.evbeno.servergoal.config.ServerGoalConfig;
import com.evbeno.servergoal.data.GenerationRateTracker;
import com.evbeno.servergoal.data.GoalSavedData;
import com.evbeno.servergoal.integration.CobblemonBridge;
import com.evbeno.servergoal.integration.TeamsBridge;
import com.evbeno.servergoal.leaderboard.LeaderboardManager;
import com.evbeno.servergoal.milestone.MilestoneEngine;
import com.evbeno.servergoal.net.OrderNetwork;
import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.order.OrderEngine;
import com.evbeno.servergoal.order.OrderRequirement;
import com.evbeno.servergoal.quest.QuestCatalog;
import com.evbeno.servergoal.quest.QuestData;
import com.evbeno.servergoal.quest.QuestEngine;
import com.evbeno.servergoal.season.SeasonClock;
import com.evbeno.servergoal.util.ItemUtil;
import com.evbeno.servergoal.util.LegacyText;
import com.evbeno.servergoal.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.item.ItemStack;

/**
 * Campaign command.
 *
 *   <b>Players</b>
 *   /objectif score                general status
 *   /objectif commande             current order + contribution
 *   /objectif top                  contributor ranking
 *   /objectif teams                team ranking
 *   /objectif bossbar [on|off]     toggle your bossbar
 *
 *   <b>Admins (level 2)</b>
 *   /objectif campagne info        aggregate campaign stats
 *   /objectif campagne liste [p]   all orders, paginated
 *   /objectif campagne valider     pre-flight the whole catalog
 *   /objectif campagne detail &lt;#&gt;     everything about one order
 *   /objectif campagne setmessage &lt;#&gt; &lt;msg&gt;  set an order's closing message
 *   /objectif campagne addcommand &lt;#&gt; &lt;cmd&gt;   add a console reward
 *   /objectif campagne addrewardcommand &lt;#&gt; &lt;cmd&gt; add a per-contributor reward
 *   /objectif campagne clearcommands &lt;#&gt;
 *   /objectif campagne additem &lt;#&gt; &lt;item&gt; &lt;n&gt;
 *   /objectif campagne setgivetoall &lt;#&gt; &lt;bool&gt;
 *   /objectif campagne aller &lt;#&gt;       force a specific order active
 *   /objectif campagne passer               skip the current order
 *   /objectif campagne boucler              force-complete current order
 *   /objectif campagne recharger            reload the config and catalog
 *   /objectif campagne reset confirm        wipe campaign and scores
 *   /objectif points add|remove|set|get &lt;joueur&gt; &lt;n&gt;
 *   /objectif reload                    reload config + rebuild bossbars
 *   /objectif set name|maxamount|maxshare|abbreviate|bossbarcolor|bossbaroverlay|titleformat ...
 *   /objectif palier ...                milestones (optional layer)
 *   /objectif leaderboard here|at|hide|refresh
 */
public final class ServerGoalCommand {

	/**
	 * Reads the live milestone list each time suggestions are asked for, so ids created or removed
	 * with /objectif palier show up without registering the command again.
	 */
	private static final SuggestionProvider<CommandSourceStack> MILESTONE_IDS = (c, b) ->
			SharedSuggestionProvider.m_82981_(
					ServerGoalConfig.get().milestones.stream().map(m -> m.id), b);

	/**
	 * Suggests every BossBarColor constant by name; the argument is a free word, so the handler
	 * still checks the value it gets against the enum.
	 */
	private static final SuggestionProvider<CommandSourceStack> COLORS = (c, b) ->
			SharedSuggestionProvider.m_82981_(Arrays.stream(BossEvent.BossBarColor.values()).map(Enum::name), b);

	/**
	 * Suggests every BossBarOverlay constant by name; like the colours, the typed value is checked
	 * again in the handler because suggestions do not restrict input.
	 */
	private static final SuggestionProvider<CommandSourceStack> OVERLAYS = (c, b) ->
			SharedSuggestionProvider.m_82981_(Arrays.stream(BossEvent.BossBarOverlay.values()).map(Enum::name), b);

	/**
	 * Holds only static members, so the constructor is private.
	 */
	private ServerGoalCommand() {}

	/**
	 * Builds the whole tree in one register call. The build context is needed only for the two
	 * item arguments, which parse item ids and data against the server registries. Each admin
	 * branch carries its own level-2 requirement, so players see only the player branches.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> d, CommandBuildContext build) {
		// Player branches come first with no permission check. Every other top-level literal adds
		// its own requires clause.
		d.register(Commands.m_82127_("objectif")

				// ----- Player-facing -----
				.then(Commands.m_82127_("score")
						.executes(c -> showStatus(c.getSource())))
				.then(Commands.m_82127_("commande")
						.executes(c -> showOrder(c.getSource())))
				.then(Commands.m_82127_("top")
						.executes(c -> showTop(c.getSource())))
				.then(Commands.m_82127_("teams")
						.executes(c -> showTeams(c.getSource())))
				.then(Commands.m_82127_("gen")
						.executes(c -> showGeneration(c.getSource()))
						.then(Commands.m_82127_("top")
								.executes(c -> showGenerationTop(c.getSource())))
				)
				.then(Commands.m_82127_("bossbar")
						.executes(c -> toggleBossbar(c.getSource(), null))
						.then(Commands.m_82127_("on").executes(c -> toggleBossbar(c.getSource(), Boolean.TRUE)))
						.then(Commands.m_82127_("off").executes(c -> toggleBossbar(c.getSource(), Boolean.FALSE))))

				// ----- Campaign management (admin) -----
				.then(Commands.m_82127_("campagne")
						.requires(s -> s.m_6761_(2))
						.then(Commands.m_82127_("info").executes(c -> campaignInfo(c.getSource())))
						.then(Commands.m_82127_("liste")
								.executes(c -> listOrders(c.getSource(), 1))
								.then(Commands.m_82129_("page", IntegerArgumentType.integer(1))
										.executes(c -> listOrders(c.getSource(), IntegerArgumentType.getInteger(c, "page")))))
						.then(Commands.m_82127_("valider").executes(c -> validate(c.getSource())))
						.then(Commands.m_82127_("aller")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.executes(c -> gotoOrder(c.getSource(), IntegerArgumentType.getInteger(c, "index")))))
						.then(Commands.m_82127_("passer").executes(c -> skipOrder(c.getSource())))
						.then(Commands.m_82127_("boucler").executes(c -> forceComplete(c.getSource())))
						.then(Commands.m_82127_("detail")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.executes(c -> orderDetail(c.getSource(), IntegerArgumentType.getInteger(c, "index")))))
						.then(Commands.m_82127_("setmessage")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.then(Commands.m_82129_("message", StringArgumentType.greedyString())
												.executes(c -> {
													// requireOrder has already told the sender what is
													// wrong when it returns null, so the lambda only
													// returns 0.
													Order o = requireOrder(c.getSource(), IntegerArgumentType.getInteger(c, "index"));
													if (o == null) return 0;
													// The order comes straight from the catalog list, so
													// this edit takes effect in memory at once. save()
													// then writes it to disk.
													o.message = StringArgumentType.getString(c, "message");
													ServerGoalConfig.save();
													ok(c.getSource(), "Message de bouclage mis à jour. Aperçu :");
													// Echoes the stored message through the colour
													// parser, so the admin sees the colour codes
													// rendered as players will.
													plain(c.getSource(), o.message);
													return 1;
												}))))
						.then(Commands.m_82127_("addcommand")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.then(Commands.m_82129_("command", StringArgumentType.greedyString())
												.executes(c -> {
													Order o = requireOrder(c.getSource(), IntegerArgumentType.getInteger(c, "index"));
													if (o == null) return 0;
													// Appends the command as typed. Nothing checks for
													// duplicates, so adding the same line twice stores
													// it twice.
													o.commands.add(StringArgumentType.getString(c, "command"));
													ServerGoalConfig.save();
													ok(c.getSource(), "Commande ajoutée (exécutée une fois au bouclage). Total : " + o.commands.size());
													return 1;
												}))))
						.then(Commands.m_82127_("addrewardcommand")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.then(Commands.m_82129_("command", StringArgumentType.greedyString())
												.executes(c -> {
													Order o = requireOrder(c.getSource(), IntegerArgumentType.getInteger(c, "index"));
													if (o == null) return 0;
													// Stored as typed, placeholder included. The
													// confirmation below tells the admin that {player}
													// can be used in it.
													o.contributorCommands.add(StringArgumentType.getString(c, "command"));
													ServerGoalConfig.save();
													ok(c.getSource(), "Commande ajoutée (exécutée pour CHAQUE contributeur, {player} disponible). Total : " + o.contributorCommands.size());
													return 1;
												}))))
						.then(Commands.m_82127_("clearcommands")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.executes(c -> {
											Order o = requireOrder(c.getSource(), IntegerArgumentType.getInteger(c, "index"));
											if (o == null) return 0;
											// Clears both the one-off console commands and the
											// per-contributor commands. Item rewards and the
											// giveToAll flag are left as they are.
											o.commands.clear();
											o.contributorCommands.clear();
											ServerGoalConfig.save();
											ok(c.getSource(), "Commandes de récompense effacées.");
											return 1;
										})))
						.then(Commands.m_82127_("additem")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.then(Commands.m_82129_("item", ItemArgument.m_235279_(build))
												.then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
														.executes(c -> addOrderItem(c.getSource(),
																IntegerArgumentType.getInteger(c, "index"),
																ItemArgument.m_120963_(c, "item"),
																IntegerArgumentType.getInteger(c, "count")))))))
						.then(Commands.m_82127_("setgivetoall")
								.then(Commands.m_82129_("index", IntegerArgumentType.integer(1))
										.then(Commands.m_82129_("value", BoolArgumentType.bool())
												.executes(c -> {
													Order o = requireOrder(c.getSource(), IntegerArgumentType.getInteger(c, "index"));
													if (o == null) return 0;
													// The flag decides only who receives the item
													// rewards; the confirmation repeats the chosen
													// target so the admin can check it.
													o.giveToAll = BoolArgumentType.getBool(c, "value");
													ServerGoalConfig.save();
													ok(c.getSource(), "Items donnés " + (o.giveToAll ? "à tous les joueurs connectés" : "seulement aux contributeurs") + ".");
													return 1;
												}))))
						.then(Commands.m_82127_("recharger").executes(c -> reloadCatalog(c.getSource())))
						.then(Commands.m_82127_("reset")
								.then(Commands.m_82127_("confirm").executes(c -> resetCampaign(c.getSource()))))
				)

				// ----- Point management (admin) -----
				.then(Commands.m_82127_("points")
						.requires(s -> s.m_6761_(2))
						.then(Commands.m_82127_("add")
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
												.executes(c -> addPoints(c.getSource(),
														EntityArgument.m_91474_(c, "player"),
														LongArgumentType.getLong(c, "amount"))))))
						.then(Commands.m_82127_("remove")
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
												.executes(c -> addPoints(c.getSource(),
														EntityArgument.m_91474_(c, "player"),
														-LongArgumentType.getLong(c, "amount"))))))
						.then(Commands.m_82127_("set")
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.then(Commands.m_82129_("amount", LongArgumentType.longArg(0))
												.executes(c -> setPoints(c.getSource(),
														EntityArgument.m_91474_(c, "player"),
														LongArgumentType.getLong(c, "amount"))))))
						.then(Commands.m_82127_("get")
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.executes(c -> getPoints(c.getSource(), EntityArgument.m_91474_(c, "player"))))))

				// ----- Season countdown (admin) -----
				.then(Commands.m_82127_("depart")
						.requires(x -> x.m_6761_(2))
						.then(Commands.m_82127_("info").executes(c -> countdownInfo(c.getSource())))
						.then(Commands.m_82127_("dans")
								.then(Commands.m_82129_("duree", StringArgumentType.greedyString())
										.executes(c -> countdownSet(c.getSource(), StringArgumentType.getString(c, "duree")))))
						.then(Commands.m_82127_("maintenant").executes(c -> countdownOpen(c.getSource())))
						.then(Commands.m_82127_("annuler").executes(c -> countdownCancel(c.getSource())))
						.executes(c -> countdownInfo(c.getSource())))

				// ----- Collection desk (admin) -----
				.then(Commands.m_82127_("comptoir")
						.requires(x -> x.m_6761_(2))
						// Without a position, anchors at the source's own position.
						.then(Commands.m_82127_("ancrer")
								.then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
										.executes(c -> anchorDesk(c.getSource(), BlockPosArgument.m_118242_(c, "pos"))))
								.executes(c -> anchorDesk(c.getSource(), BlockPos.m_274446_(c.getSource().m_81371_()))))
						.then(Commands.m_82127_("info").executes(c -> deskInfo(c.getSource()))))

				.then(Commands.m_82127_("reload")
						.requires(s -> s.m_6761_(2))
						.executes(c -> reload(c.getSource())))
				.then(Commands.m_82127_("save")
						.requires(s -> s.m_6761_(2))
						.executes(c -> {
							// Writes the current in-memory config to disk with no change, for
							// instance to persist edits before the file is replaced by hand.
							ServerGoalConfig.save();
							ok(c.getSource(), "Config enregistrée.");
							return 1;
						}))

				// ----- Config (admin) -----
				.then(Commands.m_82127_("set")
						.requires(s -> s.m_6761_(2))
						.then(Commands.m_82127_("name")
								.then(Commands.m_82129_("value", StringArgumentType.greedyString())
										.executes(c -> {
											// The name is shown in the bossbar, so bars are
											// refreshed right away instead of waiting for the next
											// progress update.
											ServerGoalConfig.get().objectiveName = StringArgumentType.getString(c, "value");
											ServerGoalConfig.save();
											GoalBossBarManager.update(c.getSource().m_81377_());
											ok(c.getSource(), "Nom de l'objectif mis à jour.");
											return 1;
										})))
						.then(Commands.m_82127_("maxamount")
								.then(Commands.m_82129_("value", IntegerArgumentType.integer(1))
										.executes(c -> {
											// Accepts any value from 1 upward. Bossbars are not
											// refreshed because this cap does not appear in their
											// display.
											ServerGoalConfig.get().maxOrderAmount = IntegerArgumentType.getInteger(c, "value");
											ServerGoalConfig.save();
											ok(c.getSource(), "Plafond de quantité = " + ServerGoalConfig.get().maxOrderAmount);
											return 1;
										})))
						.then(Commands.m_82127_("maxshare")
								.then(Commands.m_82129_("percent", IntegerArgumentType.integer(1, 100))
										.executes(c -> {
											// Limited to 1..100 by the argument. campaignInfo
											// labels 100 as disabled, since a single player may
											// then fill a whole order.
											ServerGoalConfig.get().maxSharePerPlayerPercent = IntegerArgumentType.getInteger(c, "percent");
											ServerGoalConfig.save();
											ok(c.getSource(), "Part max par joueur = " + ServerGoalConfig.get().maxSharePerPlayerPercent + " %");
											return 1;
										})))
						.then(Commands.m_82127_("abbreviate")
								.then(Commands.m_82129_("value", BoolArgumentType.bool())
										.executes(c -> {
											// Switches number formatting for every fmt() call and
											// for the bossbar, which is redrawn at once so both
											// stay in agreement.
											ServerGoalConfig.get().abbreviateNumbers = BoolArgumentType.getBool(c, "value");
											ServerGoalConfig.save();
											GoalBossBarManager.update(c.getSource().m_81377_());
											ok(c.getSource(), "Affichage abrégé : " + ServerGoalConfig.get().abbreviateNumbers);
											return 1;
										})))
						.then(Commands.m_82127_("bossbarcolor")
								.then(Commands.m_82129_("value", StringArgumentType.word())
										.suggests(COLORS)
										.executes(c -> {
											// Upper-cased first so that "red" and "RED" both match
											// the enum constant name.
											String v = StringArgumentType.getString(c, "value").toUpperCase();
											try {
												// Used only as a check: valueOf throws for an
												// unknown name. The catch returns before the config
												// is touched, so a typo leaves the old colour in
												// place.
												BossEvent.BossBarColor.valueOf(v);
											} catch (Exception e) {
												fail(c.getSource(), "Couleur invalide.");
												return 0;
											}
											// Stored as the upper-case name string, not as the
											// enum, because the config holds plain text.
											ServerGoalConfig.get().bossBarColor = v;
											ServerGoalConfig.save();
											GoalBossBarManager.update(c.getSource().m_81377_());
											ok(c.getSource(), "Couleur de bossbar : " + v);
											return 1;
										})))
						.then(Commands.m_82127_("bossbaroverlay")
								.then(Commands.m_82129_("value", StringArgumentType.word())
										.suggests(OVERLAYS)
										.executes(c -> {
											// Same normalisation as the colour branch, this time
											// against the overlay enum.
											String v = StringArgumentType.getString(c, "value").toUpperCase();
											try {
												// A bad style is rejected by this throw before
												// anything is saved.
												BossEvent.BossBarOverlay.valueOf(v);
											} catch (Exception e) {
												fail(c.getSource(), "Style invalide.");
												return 0;
											}
											ServerGoalConfig.get().bossBarOverlay = v;
											ServerGoalConfig.save();
											GoalBossBarManager.update(c.getSource().m_81377_());
											ok(c.getSource(), "Style de bossbar : " + v);
											return 1;
										})))
						.then(Commands.m_82127_("titleformat")
								.then(Commands.m_82129_("value", StringArgumentType.greedyString())
										.executes(c -> {
											// Replaces the whole title template. The bars are
											// redrawn at once so a broken template shows up right
											// away.
											ServerGoalConfig.get().bossBarTitleFormat = StringArgumentType.getString(c, "value");
											ServerGoalConfig.save();
											GoalBossBarManager.update(c.getSource().m_81377_());
											ok(c.getSource(), "Format du titre mis à jour.");
											return 1;
										})))
						.then(Commands.m_82127_("leaderboardtitle")
								.then(Commands.m_82129_("value", StringArgumentType.greedyString())
										.executes(c -> {
											// The leaderboard title is drawn by
											// LeaderboardManager, so that display is refreshed
											// here instead of the bossbar.
											ServerGoalConfig.get().leaderboardTitle = StringArgumentType.getString(c, "value");
											ServerGoalConfig.save();
											LeaderboardManager.refresh(c.getSource().m_81377_());
											ok(c.getSource(), "Titre du leaderboard mis à jour.");
											return 1;
										})))
						.then(Commands.m_82127_("showteams")
								.then(Commands.m_82129_("value", BoolArgumentType.bool())
										.executes(c -> {
											// Switches the leaderboard between player rows and
											// team rows. It is refreshed at once so the change is
											// visible.
											ServerGoalConfig.get().leaderboardShowTeams = BoolArgumentType.getBool(c, "value");
											ServerGoalConfig.save();
											LeaderboardManager.refresh(c.getSource().m_81377_());
											ok(c.getSource(), "Classement par équipe : " + ServerGoalConfig.get().leaderboardShowTeams);
											return 1;
										})))
				)

				// ----- Milestones -----
				.then(Commands.m_82127_("palier")
						.requires(s -> s.m_6761_(2))
						.then(Commands.m_82127_("create")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.then(Commands.m_82129_("threshold", LongArgumentType.longArg(0))
												.executes(c -> createMilestone(c.getSource(),
														StringArgumentType.getString(c, "id"),
														LongArgumentType.getLong(c, "threshold"))))))
						.then(Commands.m_82127_("remove")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.executes(c -> removeMilestone(c.getSource(), StringArgumentType.getString(c, "id")))))
						.then(Commands.m_82127_("list").executes(c -> listMilestones(c.getSource())))
						.then(Commands.m_82127_("info")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.executes(c -> infoMilestone(c.getSource(), StringArgumentType.getString(c, "id")))))
						.then(Commands.m_82127_("setmessage")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.then(Commands.m_82129_("message", StringArgumentType.greedyString())
												.executes(c -> {
													// require() sends the "not found" error itself; a
													// null result means the message has already gone
													// out.
													Milestone m = require(c.getSource(), StringArgumentType.getString(c, "id"));
													if (m == null) return 0;
													m.message = StringArgumentType.getString(c, "message");
													ServerGoalConfig.save();
													ok(c.getSource(), "Message de &e" + m.id + "&r mis à jour.");
													return 1;
												}))))
						.then(Commands.m_82127_("additem")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.then(Commands.m_82129_("item", ItemArgument.m_235279_(build))
												.executes(c -> addItem(c.getSource(), StringArgumentType.getString(c, "id"), ItemArgument.m_120963_(c, "item"), 1))
												.then(Commands.m_82129_("count", IntegerArgumentType.integer(1, 64))
														.executes(c -> addItem(c.getSource(), StringArgumentType.getString(c, "id"),
																ItemArgument.m_120963_(c, "item"), IntegerArgumentType.getInteger(c, "count")))))))
						.then(Commands.m_82127_("addcommand")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.then(Commands.m_82129_("command", StringArgumentType.greedyString())
												.executes(c -> {
													// Appends a console command to the milestone and
													// saves. As with orders, duplicates are kept.
													Milestone m = require(c.getSource(), StringArgumentType.getString(c, "id"));
													if (m == null) return 0;
													m.commands.add(StringArgumentType.getString(c, "command"));
													ServerGoalConfig.save();
													ok(c.getSource(), "Commande ajoutée à &e" + m.id + "&r.");
													return 1;
												}))))
						.then(Commands.m_82127_("trigger")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.executes(c -> {
											// Looked up once and reused for the fire call and the
											// saved-data update below.
											MinecraftServer server = c.getSource().m_81377_();
											Milestone m = require(c.getSource(), StringArgumentType.getString(c, "id"));
											if (m == null) return 0;
											// Fires the rewards with the current global score
											// whether or not the threshold has been reached or the
											// milestone already fired. Admins use it to force a
											// milestone by hand.
											MilestoneEngine.fire(server, m, GoalSavedData.get(server).getGlobalScore());
											// Marked after firing, so the next automatic milestone
											// check treats it as done and does not fire it a
											// second time.
											GoalSavedData.get(server).markTriggered(m.id);
											ok(c.getSource(), "Palier &e" + m.id + "&r déclenché.");
											return 1;
										})))
						.then(Commands.m_82127_("untrigger")
								.then(Commands.m_82129_("id", StringArgumentType.word())
										.suggests(MILESTONE_IDS)
										.executes(c -> {
											MinecraftServer server = c.getSource().m_81377_();
											Milestone m = require(c.getSource(), StringArgumentType.getString(c, "id"));
											if (m == null) return 0;
											// Only clears the triggered mark; nothing is fired
											// here. The milestone can fire again when the next
											// check runs.
											GoalSavedData.get(server).unmarkTriggered(m.id);
											ok(c.getSource(), "Palier &e" + m.id + "&r réarmé.");
											return 1;
										})))
				)

				// ----- Leaderboard (admin) -----
				.then(Commands.m_82127_("leaderboard")
						.requires(s -> s.m_6761_(2))
						.then(Commands.m_82127_("here").executes(c -> {
							// This branch needs a player at the source. The player lookup may
							// throw a command error for a console source, which the dispatcher
							// reports.
							ServerPlayer p = c.getSource().m_81375_();
							LeaderboardManager.place(p.m_284548_(), p.m_20183_());
							ok(c.getSource(), "Leaderboard placé ici.");
							return 1;
						}))
						.then(Commands.m_82127_("at").then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
								.executes(c -> {
									// The position may be relative to the source. The board is
									// placed in the source's level, not in a chosen dimension.
									BlockPos pos = BlockPosArgument.m_264582_(c, "pos");
									ServerLevel lvl = c.getSource().m_81372_();
									LeaderboardManager.place(lvl, pos);
									ok(c.getSource(), "Leaderboard placé en " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ".");
									return 1;
								})))
						.then(Commands.m_82127_("hide").executes(c -> {
							LeaderboardManager.hide(c.getSource().m_81377_());
							ok(c.getSource(), "Leaderboard retiré.");
							return 1;
						}))
						.then(Commands.m_82127_("refresh").executes(c -> {
							LeaderboardManager.refresh(c.getSource().m_81377_());
							ok(c.getSource(), "Leaderboard rafraîchi.");
							return 1;
						}))
				)
		);
	}

	// --------------------------------------------------------------------
	// Player-facing
	// --------------------------------------------------------------------

	private static int showStatus(CommandSourceStack src) {
		// In quest mode the campaign view does not apply, so the status goes to the quest view
		// with the score line included.
		if (QuestEngine.enabled()) return showQuest(src, true);
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		ServerGoalConfig cfg = ServerGoalConfig.get();

		ok(src, "Objectif : &b" + cfg.objectiveName);
		// Completed count against catalog size, for example "12 / 40" when twelve of forty orders
		// are done.
		plain(src, "&fCommandes bouclées : &e" + data.getCompletedOrders() + "&7 / &6" + OrderEngine.total());
		showOrderLine(src, data);

		// This player lookup returns null for the console or command blocks. Those sources get the
		// shared status but no personal score line.
		ServerPlayer p = src.m_230896_();
		if (p != null) {
			long mine = data.getPlayerPoints(p.m_20148_());
			int rank = data.getRank(p.m_20148_());
			// A rank of 0 or less means the player is not ranked, and then the "(rang #n)" suffix
			// is left out.
			plain(src, "&fTon score : &a" + fmt(mine) + " pts"
					+ (rank > 0 ? " &7(rang #" + rank + ")" : ""));
		}
		return 1;
	}

	private static int showOrder(CommandSourceStack src) {
		// Same quest-mode hand-off as showStatus, but without the score line.
		if (QuestEngine.enabled()) return showQuest(src, false);
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		ok(src, "Commande en cours :");
		showOrderLine(src, data);
		ServerPlayer p = src.m_230896_();
		if (p != null) {
			plain(src, "&7Ta part sur cette commande : &f" + data.getOrderContribution(p.m_20148_()));
		}
		return 1;
	}

	/**
	 * Quest-mode view: shows the countdown if the season is locked, then the calling player's team
	 * position in the quest list with its progress and the player's own share.
	 */
	private static int showQuest(CommandSourceStack src, boolean withScore) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		int total = QuestEngine.total();

		ok(src, "Objectif : &b" + ServerGoalConfig.get().objectiveName);
		if (SeasonClock.locked(data)) {
			plain(src, "&bLa saison ouvre dans &e" + SeasonClock.format(SeasonClock.remainingMs(data)) + "&b.");
		}

		ServerPlayer p = src.m_230896_();
		// The console has no team, so it gets a one-line summary and stops here.
		if (p == null) {
			plain(src, "&7Tout le serveur remplit ensemble les " + total
					+ " commandes auprès de l'Adepte du Papillon. Voir /objectifsaison.");
			return 1;
		}

		QuestData.Team t = QuestEngine.team(p);
		// A null current order means the team has finished every quest order.
		Order o = QuestEngine.current(t);

		if (o == null) {
			plain(src, "&d&lLe serveur a bouclé les " + total + " commandes !");
		} else {
			// The act is worked out from the team's order index through the catalog, then shown as
			// a Roman numeral with its name.
			int act = QuestCatalog.actOf(t.index);
			plain(src, "&e[" + t.index + "/" + total + "] &6Acte " + QuestEngine.roman(act)
					+ " &7(" + QuestCatalog.actName(act) + ")");
			// Until the team accepts the order, no progress or requirement is shown; the player is
			// only told to go to the spawn NPC.
			if (t.accepted) {
				int need = QuestEngine.required(o);
				plain(src, "&f" + o.title + " &7: &a" + t.progress + "&7/&a" + need
						+ " &f" + OrderEngine.itemDisplayName(o.req)
						+ " &7(" + fmt(o.points) + " pts)");
				// The player's delivered amount for this order alone, defaulting to 0 if the
				// player has not delivered anything yet.
				int mineNow = t.orderDelivered.getOrDefault(p.m_20148_(), 0);
				if (mineNow > 0) {
					// Uses long arithmetic for the percentage: 30 delivered out of 120 gives 3000
					// / 120 = 25 %. The result is truncated, not rounded.
					plain(src, "&7Ta part sur cette commande : &a" + mineNow
							+ " &7(" + mineNow * 100L / need + " %)");
				}
				plain(src, "&7Livre-les à l'&eAdepte du Papillon &7au spawn.");
			} else {
				plain(src, "&7Parle à l'&eAdepte du Papillon &7au spawn pour ouvrir la prochaine commande du serveur.");
			}
		}

		// Only the score command passes true here; the order command leaves out the points and
		// rank.
		if (withScore) {
			long mine = data.getPlayerPoints(p.m_20148_());
			int rank = data.getRank(p.m_20148_());
			plain(src, "&fTon score : &a" + fmt(mine) + " pts"
					+ (rank > 0 ? " &7(rang #" + rank + ")" : ""));
		}
		return 1;
	}

	/**
	 * Prints the countdown notice when the season is locked, then the active order line. The order
	 * line is still shown while locked, so players can see what is coming.
	 */
	private static void showOrderLine(CommandSourceStack src, GoalSavedData data) {
		if (SeasonClock.locked(data)) {
			plain(src, "&bLa saison ouvre dans &e" + SeasonClock.format(SeasonClock.remainingMs(data)) + "&b.");
			plain(src, "&7Aucune livraison n'est acceptée avant l'ouverture.");
		}
		// A null current order means the catalog is exhausted, and the line is replaced by the
		// all-complete banner.
		Order order = OrderEngine.current(data);
		if (order == null) {
			plain(src, "&d&lToutes les commandes sont bouclées !");
			return;
		}
		int need = OrderEngine.required(order);
		// The saved order index is shown as is. It is compared 1-based against the catalog size,
		// for example "[3/40]".
		plain(src, "&e[" + data.getOrderIndex() + "/" + OrderEngine.total() + "] "
				+ "&f" + order.title + " &7— &a" + data.getOrderProgress()
				+ "&7/&a" + need + " &7(" + fmt(order.points) + " pts en jeu)");
	}

	/**
	 * Lists up to ten players by total points in the order given by getTop, numbering them from 1.
	 */
	static int showTop(CommandSourceStack src) {
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		List<Map.Entry<UUID, Long>> top = data.getTop(10);
		ok(src, "Top contributeurs :");
		if (top.isEmpty()) {
			plain(src, "&7Aucune contribution pour l'instant.");
			return 1;
		}
		int rank = 1;
		for (Map.Entry<UUID, Long> e : top) {
			plain(src, "&e#" + rank + " &f" + data.getName(e.getKey()) + " &7- &a" + fmt(e.getValue()) + " pts");
			rank++;
		}
		return 1;
	}

	private static int showTeams(CommandSourceStack src) {
		// In quest mode the team ranking is built by QuestCommand instead.
		if (QuestEngine.enabled()) return QuestCommand.ranking(src);
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		// LinkedHashMaps keep teams in the order they were first met, which settles the order of
		// tied totals after the stable sort below.
		Map<String, Long> byTeam = new LinkedHashMap<>();
		Map<String, String> label = new LinkedHashMap<>();
		for (Map.Entry<UUID, Long> e : data.getAllContributions().entrySet()) {
			// Skips null and non-positive totals, so players whose points were set to 0 or went
			// negative do not create empty team rows.
			if (e.getValue() == null || e.getValue() <= 0) continue;
			String id = TeamsBridge.teamId(e.getKey());
			// Adds up member totals per team id; for example, two members with 40 and 60 points
			// give the team 100.
			byTeam.merge(id, e.getValue(), Long::sum);
			// The label is taken from the first contributor met for each team and is never
			// recomputed for later members.
			label.computeIfAbsent(id, k -> TeamsBridge.teamName(e.getKey(), data.getName(e.getKey())));
		}
		List<Map.Entry<String, Long>> list = new ArrayList<>(byTeam.entrySet());
		// Descending by total. List.sort is stable, so teams with equal totals keep their
		// first-seen order.
		list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));

		// Adds a note when the teams integration is missing, so admins know why every player
		// appears as a separate team.
		ok(src, "Top équipes :" + (TeamsBridge.available() ? "" : " &7(FTB Teams absent : un joueur = une équipe)"));
		if (list.isEmpty()) {
			plain(src, "&7Aucune contribution pour l'instant.");
			return 1;
		}
		int rank = 1;
		for (Map.Entry<String, Long> e : list) {
			// Stops after ten rows while the full list is still sorted, so the top ten are correct
			// whatever the number of teams.
			if (rank > 10) break;
			plain(src, "&b#" + rank + " &f" + label.getOrDefault(e.getKey(), e.getKey())
					+ " &7- &a" + fmt(e.getValue()) + " pts");
			rank++;
		}
		return 1;
	}

	/**
	 * Shows the caller's live delivery rate. The rate is a double and is rounded to a whole number
	 * of points per second, so 2.5 is shown as 3.
	 */
	private static int showGeneration(CommandSourceStack src) throws CommandSyntaxException {
		ServerPlayer p = src.m_81375_();
		long ptsPerSec = Math.round(
				GenerationRateTracker.getPointsPerSecond(p.m_20148_()));
		ok(src, "Ton rythme actuel : &b" + fmt(ptsPerSec) + " pts/s");
		return 1;
	}

	/**
	 * Live top ten by rate, with names from the saved data. An empty list means nobody is
	 * delivering at the moment.
	 */
	private static int showGenerationTop(CommandSourceStack src) {
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		List<Map.Entry<UUID, Double>> top = GenerationRateTracker.getTop(10);
		ok(src, "Top 10 en direct :");
		if (top.isEmpty()) {
			plain(src, "&7Aucune livraison en ce moment.");
			return 1;
		}
		int rank = 1;
		for (Map.Entry<UUID, Double> e : top) {
			plain(src, "&e#" + rank + " &f" + data.getName(e.getKey())
					+ " &7- &b" + fmt(Math.round(e.getValue())) + " pts/s");
			rank++;
		}
		return 1;
	}

	/**
	 * A null state toggles the bar, while on and off set it outright. The choice is stored per
	 * player before the bar is shown or hidden, so it holds across reconnects.
	 */
	private static int toggleBossbar(CommandSourceStack src, Boolean state)
			throws CommandSyntaxException {
		ServerPlayer p = src.m_81375_();
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		boolean defaultVisible = ServerGoalConfig.get().objectiveBarVisibleByDefault;
		// Players with no stored preference fall back to the config default. For example, with the
		// default set to visible and no preference, a bare toggle hides the bar.
		boolean currentlyVisible = data.isBossBarVisibleFor(p.m_20148_(), defaultVisible);
		boolean show = state != null ? state : !currentlyVisible;
		data.setBossBarPref(p.m_20148_(), show);
		if (show) GoalBossBarManager.showFor(p);
		else GoalBossBarManager.hideFor(p);
		ok(src, show ? "Bossbar &aaffichée&r." : "Bossbar &cmasquée&r.");
		return 1;
	}

	// --------------------------------------------------------------------
	// Campaign (admin)
	// --------------------------------------------------------------------

	private static int campaignInfo(CommandSourceStack src) {
		// Admin summary of the campaign: progress, total points on offer, share limits and the
		// state of the integrations.
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		ServerGoalConfig cfg = ServerGoalConfig.get();
		ok(src, "Campagne : &e" + data.getCompletedOrders() + "&7/&6" + OrderEngine.total() + "&r commandes bouclées.");
		showOrderLine(src, data);
		plain(src, "&7Total de points distribuables : &f" + fmt(cfg.campaignTotalPoints()));
		plain(src, "&7Plafond de quantité : &f" + cfg.maxOrderAmount
				+ " &7| part max par joueur : &f" + cfg.maxSharePerPlayerPercent + " %"
				+ (cfg.maxSharePerPlayerPercent >= 100 ? " &8(désactivé)" : ""));
		// The Cobblemon status is shown only when at least one order asks for Pokémon. For
		// item-only catalogs that status would be noise.
		boolean pokemonOrders = OrderEngine.catalog().stream().anyMatch(o -> o.req != null && o.req.isPokemon());
		plain(src, (pokemonOrders
				? "&7Cobblemon : " + (CobblemonBridge.available() ? "&aactif" : "&c" + CobblemonBridge.failureReason()) + " &7| "
				: "&7")
				+ "FTB Teams : " + (TeamsBridge.available() ? "&aactif" : "&eabsent"));
		return 1;
	}

	private static int listOrders(CommandSourceStack src, int page) {
		List<Order> all = OrderEngine.catalog();
		int perPage = 10;
		// Ceiling division with at least one page. For 25 orders, (25 + 9) / 10 = 3 pages; an
		// empty catalog still gives 1.
		int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
		// A page past the end is clamped to the last page instead of showing nothing. The argument
		// already rules out pages below 1.
		if (page > pages) page = pages;
		int from = (page - 1) * perPage;
		// For page 3 of 25 orders, from = 20 and to = min(25, 30) = 25, so orders #21 to #25 are
		// listed.
		int to = Math.min(all.size(), from + perPage);
		GoalSavedData data = GoalSavedData.get(src.m_81377_());

		ok(src, "Commandes " + (from + 1) + " à " + to + " sur " + all.size() + " (page " + page + "/" + pages + ") :");
		for (int i = from; i < to; i++) {
			Order o = all.get(i);
			int n = i + 1;
			// Catalog positions are 1-based, like the saved order index: lower numbers are done,
			// the equal number is active, the rest are still to come.
			String state = n < data.getOrderIndex() ? "&a✔ " : n == data.getOrderIndex() ? "&e➤ " : "&8• ";
			plain(src, state + "&7#" + n + " &f" + o.title + " &8(" + fmt(o.points) + " pts)");
		}
		return 1;
	}

	private static int validate(CommandSourceStack src) {
		// An empty list of problems means every order passed the pre-flight check.
		List<String> problems = OrderEngine.validate();
		if (problems.isEmpty()) {
			ok(src, "&aCatalogue valide : les " + OrderEngine.total() + " commandes sont livrables.");
			return 1;
		}
		ok(src, "&e" + problems.size() + " problème(s) détecté(s) :");
		int shown = 0;
		for (String p : problems) {
			plain(src, "&c• &7" + p);
			// Prints at most twenty problems, then a count of the rest. With 25 problems, twenty
			// are shown followed by "... et 5 autre(s)".
			if (++shown >= 20 && problems.size() > shown) {
				plain(src, "&8... et " + (problems.size() - shown) + " autre(s).");
				break;
			}
		}
		return 1;
	}

	/**
	 * Turns a 1-based index into the live Order object from the catalog, or sends an error and
	 * returns null when it is out of range. Callers change the returned object directly and then
	 * save the config.
	 */
	private static Order requireOrder(CommandSourceStack src, int index) {
		List<Order> all = OrderEngine.catalog();
		if (index < 1 || index > all.size()) {
			fail(src, "Commande #" + index + " inexistante (il y en a " + all.size() + ").");
			return null;
		}
		return all.get(index - 1);
	}

	private static int orderDetail(CommandSourceStack src, int index) {
		Order o = requireOrder(src, index);
		if (o == null) return 0;
		OrderRequirement r = o.req;
		ok(src, "Commande &e#" + index + "&r : &f" + o.title);
		plain(src, "&7Valeur : &6" + fmt(o.points) + " pts &7| id : &8" + o.id);
		// An order with no requirement is still listed, so this flags it instead of failing.
		if (r == null) {
			plain(src, "&cAucune exigence définie.");
		} else {
			plain(src, "&7Demande : &f" + r.describe());
		}
		// Null or blank messages mean the standard announcement is used when the order completes.
		plain(src, "&7Message : &r" + (o.message == null || o.message.isBlank() ? "&8(annonce standard)" : o.message));
		plain(src, "&7Commandes console (" + o.commands.size() + ") :");
		for (String cmd : o.commands) plain(src, "  &8- &7" + cmd);
		plain(src, "&7Commandes par contributeur (" + o.contributorCommands.size() + ") :");
		for (String cmd : o.contributorCommands) plain(src, "  &8- &7" + cmd);
		plain(src, "&7Items (" + o.items.size() + ") &8| donnés " + (o.giveToAll ? "à tous" : "aux contributeurs"));
		for (String it : o.items) {
			// Item rewards are kept as SNBT text and decoded only for display.
			ItemStack st = ItemUtil.fromSnbt(it);
			// Depending on the check on the decoded stack, either the stored text itself is shown
			// or its count and display name.
			plain(src, "  &8- &7" + (st.m_41619_() ? it : st.m_41613_() + "x " + st.m_41786_().getString()));
		}
		return 1;
	}

	private static int addOrderItem(CommandSourceStack src, int index, ItemInput input, int count)
			throws CommandSyntaxException {
		Order o = requireOrder(src, index);
		if (o == null) return 0;
		// Builds the stack at the requested count, 1 to 64 as limited by the argument, before it
		// is turned into SNBT for the config.
		ItemStack stack = input.m_120980_(count, false);
		o.items.add(ItemUtil.toSnbt(stack));
		ServerGoalConfig.save();
		ok(src, "Récompense ajoutée à la commande &e#" + index + "&r : "
				+ count + "x " + stack.m_41786_().getString() + ".");
		return 1;
	}

	private static int gotoOrder(CommandSourceStack src, int index) {
		MinecraftServer server = src.m_81377_();
		// Only the upper bound needs checking, because the argument already rejects values below
		// 1.
		if (index > OrderEngine.total()) {
			fail(src, "Il n'y a que " + OrderEngine.total() + " commandes.");
			return 0;
		}
		GoalSavedData data = GoalSavedData.get(server);
		// Sets the saved index directly; afterChange then redraws the displays against the new
		// order.
		data.setOrderIndex(index);
		afterChange(server);
		ok(src, "Commande active : &e#" + index + "&r.");
		return 1;
	}

	private static int skipOrder(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		// Skipping is refused once the campaign is finished, so the index cannot run past the
		// catalog.
		if (OrderEngine.finished(data)) {
			fail(src, "La campagne est déjà terminée.");
			return 0;
		}
		data.advanceOrder();
		afterChange(server);
		// Reads the index after the advance, so the message names the newly active order.
		ok(src, "Commande passée. Active : &e#" + data.getOrderIndex() + "&r.");
		return 1;
	}

	private static int forceComplete(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		Order order = OrderEngine.current(data);
		if (order == null) {
			fail(src, "La campagne est déjà terminée.");
			return 0;
		}
		// Runs the normal completion path for the active order, then refreshes the displays so
		// they show the next order.
		OrderEngine.complete(server, data, order);
		afterChange(server);
		ok(src, "Commande bouclée manuellement.");
		return 1;
	}

	private static int reloadCatalog(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		// Reloads config and catalog from disk. The total printed afterwards is read after the
		// load, so it reflects the reloaded catalog.
		ServerGoalConfig.load();
		afterChange(server);
		ok(src, "Catalogue rechargé : &e" + OrderEngine.total() + "&r commandes.");
		return 1;
	}

	private static int resetCampaign(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		// Both resets run: the first clears campaign progress, the second clears scores, matching
		// the "campaign and scores" confirmation.
		data.resetCampaign();
		data.resetAll();
		afterChange(server);
		ok(src, "&cCampagne et scores remis à zéro.");
		return 1;
	}

	// --------------------------------------------------------------------
	// Points and lifecycle
	// --------------------------------------------------------------------

	private static int addPoints(CommandSourceStack src, ServerPlayer target, long delta) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		// Remove reaches this method with a negated amount, so add and remove share one path. The
		// player's current profile name is passed along with the change.
		data.contribute(target.m_20148_(), target.m_36316_().getName(), delta);
		afterChange(server);
		// Shows the sign through colour and prefix with the absolute value: a delta of -50 prints
		// "&c50", a delta of 50 prints "&a+50".
		ok(src, (delta >= 0 ? "&a+" : "&c") + fmt(Math.abs(delta)) + "&r pts pour &b"
				+ target.m_36316_().getName() + "&r (total : &a"
				+ fmt(data.getPlayerPoints(target.m_20148_())) + "&r).");
		return 1;
	}

	private static int setPoints(CommandSourceStack src, ServerPlayer target, long value) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		// The argument allows 0 here, unlike add and remove, so a score can be set to exactly
		// zero.
		data.setPlayerPoints(target.m_20148_(), target.m_36316_().getName(), value);
		afterChange(server);
		ok(src, "Score de &b" + target.m_36316_().getName() + "&r fixé à &a" + fmt(value) + "&r.");
		return 1;
	}

	private static int getPoints(CommandSourceStack src, ServerPlayer target) {
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		long pts = data.getPlayerPoints(target.m_20148_());
		int rank = data.getRank(target.m_20148_());
		ok(src, "&b" + target.m_36316_().getName() + "&r : &a" + fmt(pts) + "&r pts"
				+ (rank > 0 ? " &7(rang #" + rank + ")" : "")
				+ " &7| équipe : &f" + TeamsBridge.teamName(target.m_20148_(), "aucune"));
		return 1;
	}

	/**
	 * Reloads the config, then resets the bossbar manager and runs the join handler for each
	 * online player, so everyone gets bars built from the new settings.
	 */
	private static int reload(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		ServerGoalConfig.load();
		GoalBossBarManager.reset();
		for (ServerPlayer p : server.m_6846_().m_11314_()) {
			GoalBossBarManager.onPlayerJoin(p);
		}
		afterChange(server);
		ok(src, "Config rechargée depuis le fichier.");
		return 1;
	}

	// --------------------------------------------------------------------
	// Milestones
	// --------------------------------------------------------------------

	private static int createMilestone(CommandSourceStack src, String id, long threshold) {
		ServerGoalConfig cfg = ServerGoalConfig.get();
		// Ids must be unique; a second create with the same id is refused and the existing
		// milestone is kept.
		if (cfg.findMilestone(id) != null) {
			fail(src, "Un palier &e" + id + "&r existe déjà.");
			return 0;
		}
		// New milestones start with only an id and a threshold. Messages, items and commands are
		// added with the other palier subcommands.
		cfg.milestones.add(new Milestone(id, threshold));
		ServerGoalConfig.save();
		ok(src, "Palier &e" + id + "&r créé (seuil &6" + fmt(threshold) + "&r).");
		return 1;
	}

	private static int removeMilestone(CommandSourceStack src, String id) {
		ServerGoalConfig cfg = ServerGoalConfig.get();
		Milestone m = cfg.findMilestone(id);
		// Only after a successful removal is the triggered mark cleared, so a later milestone with
		// the same id does not count as already fired.
		if (m != null && cfg.removeMilestone(id)) {
			GoalSavedData.get(src.m_81377_()).unmarkTriggered(m.id);
			ServerGoalConfig.save();
			ok(src, "Palier &e" + id + "&r supprimé.");
			return 1;
		}
		fail(src, "Palier &e" + id + "&r introuvable.");
		return 0;
	}

	private static int listMilestones(CommandSourceStack src) {
		ServerGoalConfig cfg = ServerGoalConfig.get();
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		if (cfg.milestones.isEmpty()) {
			ok(src, "Aucun palier défini. Les commandes rythment déjà la saison ; les paliers servent aux récompenses ponctuelles.");
			return 1;
		}
		ok(src, "Paliers (" + cfg.milestones.size() + ") :");
		for (Milestone m : cfg.milestones) {
			// Checked per id in saved data, so the mark lasts across restarts until it is rearmed
			// or the milestone is removed.
			boolean done = data.isTriggered(m.id);
			plain(src, (done ? "&a✔ " : "&7• ") + "&e" + m.id + " &7seuil &6" + fmt(m.threshold)
					+ " &7| cmd:" + m.commands.size() + " items:" + m.items.size());
		}
		return 1;
	}

	private static int infoMilestone(CommandSourceStack src, String id) {
		Milestone m = require(src, id);
		if (m == null) return 0;
		boolean done = GoalSavedData.get(src.m_81377_()).isTriggered(m.id);
		ok(src, "Palier &e" + m.id + "&r :");
		plain(src, "&7Seuil : &6" + fmt(m.threshold) + " &7| franchi : " + (done ? "&aoui" : "&cnon"));
		plain(src, "&7Message : &r" + (m.message == null || m.message.isBlank() ? "&8(vide)" : m.message));
		// Lists commands and then items with no count header, unlike the order detail view.
		for (String cmd : m.commands) plain(src, "  &8- &7" + cmd);
		for (String it : m.items) {
			ItemStack st = ItemUtil.fromSnbt(it);
			plain(src, "  &8- &7" + (st.m_41619_() ? it : st.m_41613_() + "x " + st.m_41786_().getString()));
		}
		return 1;
	}

	private static int addItem(CommandSourceStack src, String id, ItemInput input, int count)
			throws CommandSyntaxException {
		Milestone m = require(src, id);
		if (m == null) return 0;
		// Same encoding as order rewards: the built stack is stored as SNBT text in the milestone.
		ItemStack stack = input.m_120980_(count, false);
		m.items.add(ItemUtil.toSnbt(stack));
		ServerGoalConfig.save();
		ok(src, "Item ajouté à &e" + m.id + "&r : " + count + "x " + stack.m_41786_().getString() + ".");
		return 1;
	}

	// --------------------------------------------------------------------
	// Helpers
	// --------------------------------------------------------------------

	private static void afterChange(MinecraftServer server) {
		GoalBossBarManager.update(server);
		MilestoneEngine.check(server);
		LeaderboardManager.refresh(server);
	}

	/**
	 * Returns the milestone or null, sending the "not found" error before returning null.
	 */
	private static Milestone require(CommandSourceStack src, String id) {
		Milestone m = ServerGoalConfig.get().findMilestone(id);
		if (m == null) fail(src, "Palier &e" + id + "&r introuvable.");
		return m;
	}

	/**
	 * Every number shown by this command goes through here, so the abbreviate setting applies in
	 * all of them.
	 */
	private static String fmt(long v) {
		return NumberFormatter.format(v, ServerGoalConfig.get().abbreviateNumbers);
	}

	/**
	 * Sends feedback through LegacyText.info; the message is built lazily through the supplier.
	 */
	private static void ok(CommandSourceStack src, String legacy) {
		src.m_288197_(() -> LegacyText.info(legacy), false);
	}

	/**
	 * Like ok, but through LegacyText.parse, for follow-up lines under a heading.
	 */
	private static void plain(CommandSourceStack src, String legacy) {
		src.m_288197_(() -> LegacyText.parse(legacy), false);
	}

	/**
	 * Sent through the error channel of the source, formatted like ok.
	 */
	private static void fail(CommandSourceStack src, String legacy) {
		src.m_81352_(LegacyText.info(legacy));
	}

	// --------------------------------------------------------------------
	// Season countdown
	// --------------------------------------------------------------------

	private static int countdownInfo(CommandSourceStack src) {
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		// When not locked, collection is open and the countdown details are skipped.
		if (!SeasonClock.locked(data)) {
			ok(src, "La collecte est &aouverte&r : les livraisons sont acceptées.");
			return 1;
		}
		ok(src, "Ouverture dans &e" + SeasonClock.format(SeasonClock.remainingMs(data)));
		plain(src, "&7Les livraisons sont refusées jusque-là.");
		plain(src, "&7Ouvrir tout de suite : &e/objectif depart maintenant");
		return 1;
	}

	private static int countdownSet(CommandSourceStack src, String raw) {
		// A negative result means the text could not be parsed. A bare number is read as minutes,
		// as the help line below explains.
		long ms = SeasonClock.parseDuration(raw);
		if (ms < 0) {
			fail(src, "Durée illisible : « " + raw + " ». Exemples &e3j&7, &e12h&7, &e90m&7, &e1j6h30m&7.");
			plain(src, "&7Un nombre seul est compris en minutes.");
			return 0;
		}
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		// Starts the countdown, then refreshes the bossbar and sends each online player a fresh
		// order snapshot, so screens change without waiting for a tick.
		SeasonClock.start(server, data, ms);
		// Refresh the bossbar and every online client's snapshot right away.
		GoalBossBarManager.update(server);
		for (ServerPlayer p : server.m_6846_().m_11314_()) {
			OrderNetwork.sendSnapshot(p);
		}
		ok(src, "La collecte ouvrira dans &e" + SeasonClock.format(ms) + "&r.");
		plain(src, "&7Jusque-là, aucune livraison n'est acceptée.");
		// Broadcasts the opening delay to every player on the server, not only to the admin who
		// ran the command.
		server.m_6846_().m_240416_(
				LegacyText.info("&fLa saison ouvre dans &e" + SeasonClock.format(ms) + "&f."), false);
		return 1;
	}

	private static int countdownOpen(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		// Opening is refused when no countdown is running, so it cannot repeat an opening that
		// already happened.
		if (!SeasonClock.locked(data)) { fail(src, "La collecte est déjà ouverte."); return 0; }
		SeasonClock.openNow(server, data);
		// Refresh the bossbar and every online client's snapshot right away.
		GoalBossBarManager.update(server);
		for (ServerPlayer p : server.m_6846_().m_11314_()) {
			OrderNetwork.sendSnapshot(p);
		}
		ok(src, "Collecte ouverte.");
		return 1;
	}

	private static int countdownCancel(CommandSourceStack src) {
		MinecraftServer server = src.m_81377_();
		GoalSavedData data = GoalSavedData.get(server);
		if (!SeasonClock.locked(data)) { fail(src, "Aucun compte à rebours en cours."); return 0; }
		// Unlike openNow, this takes no server and makes no announcement; collection opens
		// silently.
		SeasonClock.cancel(data);
		GoalBossBarManager.update(server);
		for (ServerPlayer p : server.m_6846_().m_11314_()) {
			OrderNetwork.sendSnapshot(p);
		}
		ok(src, "Compte à rebours annulé, sans annonce. La collecte est ouverte.");
		return 1;
	}

	private static int anchorDesk(CommandSourceStack src, BlockPos pos) {
		ServerLevel level = src.m_81372_();
		// The target block must be the charger block; any other block or air is refused before
		// anything is stored.
		if (!(level.m_8055_(pos).m_60734_() instanceof EvbenoChargerBlock)) {
			fail(src, "Aucun comptoir en " + pos.m_123344_() + ".");
			return 0;
		}
		// Stores both the dimension and the position, so the desk is found again in the right
		// level.
		GoalSavedData.get(src.m_81377_()).setDesk(level.m_46472_(), pos);
		ok(src, "Comptoir ancré en " + pos.m_123344_() + " (" + level.m_46472_().m_135782_() + ").");
		return 1;
	}

	private static int deskInfo(CommandSourceStack src) {
		GoalSavedData data = GoalSavedData.get(src.m_81377_());
		BlockPos pos = data.getDeskPos();
		// No desk has been stored yet, so the command returns 0.
		if (pos == null) {
			plain(src, "&7Aucun comptoir ancré. Posez le bloc, ou utilisez &e/objectif comptoir ancrer&7.");
			return 0;
		}
		// The stored dimension may no longer resolve to a loaded level, and then "dimension
		// inconnue" is shown instead.
		ServerLevel level = data.getDeskLevel(src.m_81377_());
		plain(src, "&7Comptoir : &f" + pos.m_123344_() + " &7dans &f"
				+ (level != null ? level.m_46472_().m_135782_().toString() : "dimension inconnue"));
		plain(src, "&7C'est de ce point que partent les feux d'artifice et la colonne de lumière.");
		return 1;
	}
}
