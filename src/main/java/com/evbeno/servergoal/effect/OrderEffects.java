/*
 * Server-side sound, particle, title and firework effects for the order cycle, with no mutable
 * state: only palette constants and dust options built from them once. Deposit feedback scales its
 * pitch and particle counts with a progress ratio and a share ratio, both clamped to 0–1. Each
 * event method first plays sounds and, except for the season opening, sends a title to every
 * online player, then returns early unless both a level and a desk position are given. When both
 * are given, it queues delayed bursts through ShowScheduler.in. Those bursts are built from two
 * primitives: a particle ring and a spawned firework rocket.
 */
package com.evbeno.servergoal.effect;

import com.evbeno.servergoal.order.Order;
import com.evbeno.servergoal.util.LegacyText;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.FireworkRocketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Effets visuels et sonores du cycle des commandes. Chaque effet est paramétrable
 * par son appelant (pourcentage de progression, part du joueur, position du pylône)
 * afin que le rendu reflète la quantité déposée et l'avancement. Tous les appels
 * se font côté serveur ; les particules et sons sont diffusés aux clients proches.
 */
public final class OrderEffects {
    /**
     * Static-only helper; no instances are created.
     */
    private OrderEffects() {}

    // Palette des particules et des feux d'artifice.
    private static final int C_VIOLET = 0x8E5CF7;
    /**
     * White joins violet and gold as a rocket's burst colours, while cyan and purple serve only as
     * its fade colours.
     */
    private static final int C_WHITE = 0xFFF6E0;
    private static final int C_GOLD = 0xF2C14E;
    private static final int C_CYAN = 0x5BE7E0;
    private static final int C_PURPLE = 0xC77DFF;

    /**
     * Splits a 0xRRGGBB value into three 0–1 floats; for example, C_GOLD 0xF2C14E gives 242/255 ≈
     * 0.949, 193/255 ≈ 0.757 and 78/255 ≈ 0.306.
     */
    private static Vector3f rgb(int c) {
        return new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
    }

    /**
     * The second argument is the dust size, so violet dust is the largest; these options are built
     * once and shared by every call.
     */
    private static final DustParticleOptions DUST_VIOLET = new DustParticleOptions(rgb(C_VIOLET), 1.3f);
    private static final DustParticleOptions DUST_GOLD = new DustParticleOptions(rgb(C_GOLD), 1.1f);
    private static final DustParticleOptions DUST_CYAN = new DustParticleOptions(rgb(C_CYAN), 1.0f);

    // ------------------------------------------------------------------
    // Livraison de base
    // ------------------------------------------------------------------

    /**
     * Retour visuel d'un dépôt, dimensionné par la progression de la commande
     * ({@code progressRatio}, 0–1) et la part du joueur dans ce dépôt ({@code shareRatio}, 0–1).
     * Pour un dépôt Pokémon, un son et des particules supplémentaires s'ajoutent.
     */
    public static void delivered(ServerPlayer player, @Nullable BlockPos desk,
            float progressRatio, float shareRatio, boolean pokemon) {
        ServerLevel level = player.m_284548_();
        // Clamping keeps pitch and particle counts within their intended bounds, so a ratio of 1.5
        // behaves like 1 and -0.2 behaves like 0.
        float p = clamp01(progressRatio);
        float share = clamp01(shareRatio);

        // pitch qui monte avec la progression de la commande.
        float pitch = 0.9f + p * 0.9f;
        // With p from 0 to 1, the pitch rises from 0.9 to 1.8; at half progress it is 1.35.
        player.m_6330_(SoundEvents.f_12210_.m_203334_(), SoundSource.MASTER, 0.7f, pitch);
        if (pokemon) {
            player.m_6330_(SoundEvents.f_12275_, SoundSource.MASTER, 0.35f, 1.8f);
        }
        // contribution significative → petit son gratifiant.
        if (share >= 0.15f) {
            // Only shares of at least 15 % add this second sound, whose pitch rises with progress
            // from 0.8 to 1.4.
            player.m_6330_(SoundEvents.f_12211_.m_203334_(), SoundSource.MASTER, 0.6f, 0.8f + p * 0.6f);
        }

        // Without a desk, the burst appears at the player's own block position instead.
        BlockPos at = desk != null ? desk : player.m_20183_();
        // The +0.5 offsets centre the burst on the block, and the +1.1 places it just above the
        // block's top.
        double cx = at.m_123341_() + 0.5;
        double cy = at.m_123342_() + 1.1;
        double cz = at.m_123343_() + 0.5;

        // Le nombre de particules croît avec la part du joueur.
        int burst = 10 + (int) (share * 40);
        // The counts truncate toward zero: a share of 0.33 gives 10 + (int) 13.2 = 23 particles,
        // and the three bursts range over 10–50, 4–20 and 8–32.
        level.m_8767_(ParticleTypes.f_123748_, cx, cy, cz, burst, 0.35, 0.35, 0.35, 0.02);
        level.m_8767_(ParticleTypes.f_123810_, cx, cy, cz, 4 + (int) (share * 16), 0.2, 0.3, 0.2, 0.015);
        level.m_8767_(DUST_VIOLET, cx, cy, cz, 8 + (int) (share * 24), 0.4, 0.4, 0.4, 0.01);

        // Dépôt Pokémon : particules supplémentaires.
        if (pokemon) {
            level.m_8767_(ParticleTypes.f_123767_, cx, cy, cz, 20, 0.4, 0.5, 0.4, 0.12);
        }
        // Grosse contribution : anneau doré et son au pupitre.
        if (share >= 0.25f) {
            // A share of 25 % or more also passes the 15 % check above, so such a deposit gets
            // both extra sounds plus the ring: 40 particles on a 1.8-block radius.
            ring(level, cx, cy + 0.4, cz, 1.8, DUST_GOLD, 40);
            level.m_5594_(null, at, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.9f, 1.2f);
        }
    }

    /**
     * Refusal feedback: one sound, plus six particles placed 1.2 blocks above the player's feet.
     */
    public static void refused(ServerPlayer player) {
        player.m_6330_(SoundEvents.f_12507_, SoundSource.MASTER, 0.5f, 1.1f);
        ServerLevel level = player.m_284548_();
        level.m_8767_(ParticleTypes.f_123762_,
                player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(), 6, 0.2, 0.1, 0.2, 0.01);
    }

    /** Premier versement d'une commande : son et anneau au pupitre. */
    public static void firstContribution(ServerPlayer player, @Nullable BlockPos desk) {
        // The sound plays even without a desk; only the ring needs the desk's position.
        player.m_6330_(SoundEvents.f_11871_, SoundSource.MASTER, 0.8f, 1.4f);
        if (desk == null) {
            return;
        }
        ServerLevel level = player.m_284548_();
        ring(level, desk.m_123341_() + 0.5, desk.m_123342_() + 1.2, desk.m_123343_() + 0.5, 1.2, DUST_CYAN, 28);
    }

    /** Le joueur passe en tête de la commande : son distinct pour chacun. */
    public static void leadChanged(ServerPlayer newLeader, @Nullable ServerPlayer previous) {
        newLeader.m_6330_(SoundEvents.f_12496_, SoundSource.MASTER, 0.6f, 1.6f);
        // The second sound is skipped when there is no previous leader or it is the same player,
        // so one player never hears both cues.
        if (previous != null && previous != newLeader) {
            previous.m_6330_(SoundEvents.f_12209_.m_203334_(), SoundSource.MASTER, 0.6f, 0.6f);
        }
    }

    // ------------------------------------------------------------------
    // Événements
    // ------------------------------------------------------------------

    /** Bouclage d'une commande : titre à tous, feu d'artifice et colonne au pylône. */
    public static void orderCompleted(MinecraftServer server, Order completed,
            int completedIndex, int totalOrders, @Nullable ServerLevel level, @Nullable BlockPos desk) {
        String head = "&6&lCOMMANDE " + completedIndex + " BOUCLÉE";
        // The animation packet, with fade-in 5, stay 45 and fade-out 15 ticks, is sent before the
        // title and subtitle text it applies to.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(SoundEvents.f_12496_, SoundSource.MASTER, 0.8f, 1.0f);
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 45, 15));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(LegacyText.parse(head)));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(LegacyText.parse("&f" + completed.title)));
        }

        // Titles have already gone out at this point; only the scene at the desk needs both a
        // level and a position.
        if (level == null || desk == null) {
            return;
        }
        // Salve initiale au-dessus du pylône.
        double cx = desk.m_123341_() + 0.5;
        double cy = desk.m_123342_() + 1.0;
        double cz = desk.m_123343_() + 0.5;
        // The sequence runs at delays 0, then 2–21 for the column, 10, 22 and 34 for the
        // fireworks, and 46 for the halo.
        ShowScheduler.in(0, () -> {
            level.m_8767_(ParticleTypes.f_123747_, cx, cy + 1.2, cz, 1, 0, 0, 0, 0);
            level.m_8767_(ParticleTypes.f_123815_, cx, cy + 1.2, cz, 60, 0.8, 0.8, 0.8, 0.22);
            level.m_5594_(null, desk, SoundEvents.f_11930_, SoundSource.MASTER, 1.0f, 1.0f);
            level.m_5594_(null, desk, SoundEvents.f_11736_, SoundSource.MASTER, 0.6f, 1.4f);
        });
        // Colonne de particules ascendante.
        for (int i = 0; i < 20; i++) {
            // Each step captures its own height, so step 19 draws at 8.55 blocks above the base
            // height, with one step per delay unit.
            double dy = i * 0.45;
            ShowScheduler.in(2 + i, () -> {
                level.m_8767_(ParticleTypes.f_123810_, cx, cy + dy, cz, 3, 0.14, 0.05, 0.14, 0.01);
                level.m_8767_(DUST_GOLD, cx, cy + dy, cz, 2, 0.3, 0.05, 0.3, 0.0);
            });
        }
        // Mini feu d'artifice à trois salves.
        for (int i = 0; i < 3; i++) {
            // The three volleys fire at 10, 22 and 34, at offsets (0, 0), (1.6, -1.2) and (-1.4,
            // 1.5); only the first uses the large shape.
            int t = i == 0 ? 10 : (i == 1 ? 22 : 34);
            double ox = i == 0 ? 0 : (i == 1 ? 1.6 : -1.4);
            double oz = i == 0 ? 0 : (i == 1 ? -1.2 : 1.5);
            boolean big = i == 0;
            ShowScheduler.in(t, () -> firework(level, cx + ox, cy + 0.8, cz + oz, big));
        }
        // Halo doré final.
        ShowScheduler.in(46, () -> {
            // The halo comes at 46, after the last volley at 34.
            ring(level, cx, cy + 0.2, cz, 2.6, DUST_GOLD, 56);
            level.m_8767_(ParticleTypes.f_123767_, cx, cy + 1.0, cz, 80, 0.9, 0.9, 0.9, 0.35);
            level.m_8767_(ParticleTypes.f_123748_, cx, cy + 0.6, cz, 40, 1.2, 0.6, 1.2, 0.05);
            level.m_5594_(null, desk, SoundEvents.f_12275_, SoundSource.MASTER, 0.8f, 1.2f);
        });
    }

    /** Avancement de la campagne (un quart franchi) : fanfare courte et chaleureuse. */
    public static void campaignQuarter(MinecraftServer server, int percent,
            @Nullable ServerLevel level, @Nullable BlockPos desk) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(SoundEvents.f_12496_, SoundSource.MASTER, 1.0f, 0.9f);
            // The quarter title stays up longer than an order title: 8, 60 and 20 ticks instead of
            // 5, 45 and 15.
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(8, 60, 20));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(LegacyText.parse("&b&l" + percent + " %")));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    LegacyText.parse("&fLa campagne avance. Continuez.")));
        }
        if (level == null || desk == null) {
            return;
        }
        double cx = desk.m_123341_() + 0.5;
        double cy = desk.m_123342_() + 1.0;
        double cz = desk.m_123343_() + 0.5;
        // Cinq petits feux d'artifice, alternés de part et d'autre du pylône.
        for (int i = 0; i < 5; i++) {
            // The lambda needs an effectively final copy of i. Over k = 0..4, x alternates between
            // +2 and -2, z runs -2.4, -1.2, 0, 1.2, 2.4, and the delays run 0 to 32.
            final int k = i;
            ShowScheduler.in(i * 8,
                    () -> firework(level, cx + (k % 2 == 0 ? 2.0 : -2.0), cy + 1.0, cz + (k - 2) * 1.2, false));
        }
    }

    /** Collecte totale accomplie (100 % / dernière commande close) : grand feu d'artifice. */
    public static void campaignFinished(MinecraftServer server,
            @Nullable ServerLevel level, @Nullable BlockPos desk) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(SoundEvents.f_12496_, SoundSource.MASTER, 1.0f, 0.8f);
            player.m_6330_(SoundEvents.f_11891_, SoundSource.MASTER, 0.4f, 1.6f);
            player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 90, 30));
            player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(LegacyText.parse("&d&lCOLLECTE TERMINÉE")));
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    LegacyText.parse("&fTout le serveur a bouclé la campagne. Bravo.")));
        }
        if (level == null || desk == null) {
            return;
        }
        double cx = desk.m_123341_() + 0.5;
        double cy = desk.m_123342_() + 1.0;
        double cz = desk.m_123343_() + 0.5;
        // Rafale de feux d'artifice + anneau final.
        for (int i = 0; i < 24; i++) {
            // The angle advances 0.9 rad per rocket, and the radius cycles 2.0, 2.8, 3.6, 4.4. The
            // height cy + 1 + (sin 2a + 1) * 0.8 stays between 1 and 2.6 blocks above cy.
            double angle = i * 0.9;
            double radius = 2.0 + (i % 4) * 0.8;
            ShowScheduler.in(i * 8, () -> {
                firework(level, cx + Math.cos(angle) * radius, cy + 1.0 + (Math.sin(angle * 2) + 1.0) * 0.8,
                        cz + Math.sin(angle) * radius, true);
                level.m_8767_(ParticleTypes.f_123815_, cx, cy + 2.0, cz, 40, 1.6, 1.0, 1.6, 0.3);
            });
        }
        // The ring at 200 follows the last rocket, which is queued at 23 * 8 = 184.
        ShowScheduler.in(200, () -> ring(level, cx, cy + 0.2, cz, 5.0, DUST_VIOLET, 90));
    }

    /** Ouverture d'une saison : fanfare + halo au pylône. */
    public static void seasonOpened(MinecraftServer server,
            @Nullable ServerLevel level, @Nullable BlockPos desk) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_6330_(SoundEvents.f_12496_, SoundSource.MASTER, 1.0f, 1.2f);
            player.m_6330_(SoundEvents.f_11930_, SoundSource.MASTER, 0.7f, 1.0f);
        }
        if (level == null || desk == null) {
            return;
        }
        double cx = desk.m_123341_() + 0.5;
        double cy = desk.m_123342_() + 1.0;
        double cz = desk.m_123343_() + 0.5;
        for (int i = 0; i < 8; i++) {
            // Eight rockets sit 45° apart on a 2.4-block circle, alternating large and small, at
            // delays 0 to 49; the ring follows at 60.
            double angle = i * (Math.PI / 4);
            boolean big = i % 2 == 0;
            ShowScheduler.in(i * 7, () -> {
                firework(level, cx + Math.cos(angle) * 2.4, cy + 1.0, cz + Math.sin(angle) * 2.4, big);
                level.m_8767_(ParticleTypes.f_123815_, cx, cy + 1.5, cz, 30, 1.2, 0.8, 1.2, 0.25);
            });
        }
        ShowScheduler.in(60, () -> ring(level, cx, cy + 0.2, cz, 3.2, DUST_GOLD, 64));
    }

    // ------------------------------------------------------------------
    // Ambiance autour du pylône
    // ------------------------------------------------------------------

    /** Ambiance légère et discrète autour du pylône. */
    public static void deskAmbient(ServerLevel level, BlockPos desk) {
        // Emits one small burst and one sound per call; any repetition depends on how often the
        // caller invokes it.
        double cx = desk.m_123341_() + 0.5;
        double cy = desk.m_123342_() + 1.0;
        double cz = desk.m_123343_() + 0.5;
        level.m_8767_(ParticleTypes.f_123810_, cx, cy, cz, 4, 0.3, 0.25, 0.3, 0.005);
        level.m_8767_(DUST_CYAN, cx, cy + 0.3, cz, 6, 0.35, 0.25, 0.35, 0.0);
        // Son d'ambiance discret.
        level.m_5594_(null, desk, SoundEvents.f_12211_.m_203334_(), SoundSource.BLOCKS, 0.4f, 1.6f);
    }

    // ------------------------------------------------------------------
    // Primitives de rendu
    // ------------------------------------------------------------------

    /** Anneau de particules de teinte donnée autour d'un point. */
    private static void ring(ServerLevel level, double cx, double cy, double cz, double radius,
            ParticleOptions particle, int points) {
        // Points are spaced evenly; with 40 points they sit 9° apart. Each particle uses zero
        // spread and speed so it stays exactly on the circle. A count of 0 draws nothing.
        for (int i = 0; i < points; i++) {
            double angle = (2 * Math.PI * i) / points;
            level.m_8767_(particle, cx + Math.cos(angle) * radius, cy, cz + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0);
        }
    }

    /** Feu d'artifice scintillant aux couleurs de la palette. */
    private static void firework(ServerLevel level, double x, double y, double z, boolean big) {
        // Builds a rocket whose Fireworks compound holds one explosion, then spawns it as an
        // entity at the given position.
        ItemStack rocket = new ItemStack(Items.f_42688_);
        CompoundTag explosion = new CompoundTag();
        // The shape is stored by its numeric id, cast to a byte as the firework data expects.
        explosion.m_128344_("Type", (byte) (big ? FireworkRocketItem.Shape.LARGE_BALL
                : FireworkRocketItem.Shape.SMALL_BALL).m_41236_());
        explosion.m_128385_("Colors", new int[]{C_VIOLET, C_GOLD, C_WHITE});
        explosion.m_128385_("FadeColors", new int[]{C_CYAN, C_PURPLE});
        explosion.m_128379_("Trail", true);
        explosion.m_128379_("Flicker", true);
        ListTag explosions = new ListTag();
        explosions.add(explosion);
        CompoundTag fireworks = rocket.m_41698_("Fireworks");
        // Large rockets get flight 2 and climb higher before bursting than small ones, which get
        // flight 1.
        fireworks.m_128344_("Flight", (byte) (big ? 2 : 1));
        fireworks.m_128365_("Explosions", explosions);
        level.m_7967_(new FireworkRocketEntity(level, x, y, z, rocket));
    }

    private static float clamp01(float v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }
}
