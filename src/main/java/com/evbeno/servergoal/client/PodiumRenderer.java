/*
 * Draws a three-step podium entity whose occupied steps carry animated player statues with name
 * labels. The render method rotates everything by the entity's yaw, then for each of three places
 * draws the step, and, when that place's slot string is non-empty, a statue and a label. Statue
 * poses come from a time value built from the entity's age plus the partial tick, so the animation
 * is smooth between ticks. One wide and one slim model are shared by all statues, and each statue
 * re-poses its model just before drawing it.
 */
package com.evbeno.servergoal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.entity.PodiumEntity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A three-step podium. Each step is drawn from block models with its place
 * number on the front; an occupied step also gets a posed player statue with
 * the occupant's skin and a name label above it.
 *
 * The statues cycle through a fixed set of poses, blending into each new one.
 * The cycle is derived from the entity's age, so every client shows the same pose.
 */
public class PodiumRenderer extends EntityRenderer<PodiumEntity> {

    private static final ResourceLocation TEX = ServerGoal.rl("textures/gui/butterfly.png");

    /**
     * Indexed by place: first place sits at x=0, second at x=1, third at x=-1, relative to the
     * entity.
     */
    private static final float[] STEP_X = {0f, 1f, -1f};
    /**
     * Step heights in blocks, including the 0.12-high top layer that step() draws separately.
     */
    private static final float[] STEP_H = {1.1f, 0.8f, 0.55f};
    private static final int[] COLOURS = {0xFFF2C14E, 0xFFD8D8E8, 0xFFE09A5A};

    // per pose, in degrees: head x/y, body y, right arm x/y/z, left arm x/y/z,
    // right leg x/z, left leg x/z
    private static final float[][] POSES = {
            {-20, 0, 0, -160, 0, 35, -160, 0, -35, 0, 3, 0, -3},
            {-15, 10, 5, -160, 0, 30, 15, 0, -40, 0, 6, 0, -6},
            {-10, 0, 0, 0, 0, 100, 0, 0, -100, 0, 8, 0, -8},
            {0, -15, -10, -90, -15, 0, 10, 0, -10, -10, 4, 10, -4},
            {5, 0, 0, -40, 20, 0, -40, -20, 0, 0, 14, 0, -14},
            {-5, 0, 0, -120, -20, 45, 0, 0, -6, 0, 2, 0, -2},
    };
    /**
     * Ticks each pose is held, so one pass through all six poses takes 720 ticks; BLEND is how
     * many of those ticks go to blending in from the previous pose.
     */
    private static final float POSE_TIME = 120f;
    private static final float BLEND = 20f;

    /**
     * Both models are shared across all statues and every frame, so their part angles are
     * overwritten by pose() before each draw.
     */
    private final PlayerModel<LivingEntity> wide;
    private final PlayerModel<LivingEntity> slim;
    private final BlockRenderDispatcher blocks;
    private final Font font;

    public PodiumRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.wide = new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false);
        this.slim = new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171166_), true);
        this.blocks = ctx.m_234597_();
        this.font = ctx.m_174028_();
    }

    @Override
    public boolean m_5523_(PodiumEntity e, Frustum f, double x, double y, double z) {
        // True when e.m_20275_(x, y, z) is below 96 * 96 = 9216; otherwise the superclass frustum
        // check decides.
        return e.m_20275_(x, y, z) < 96 * 96 || super.m_5523_(e, f, x, y, z);
    }

    @Override
    public ResourceLocation m_5478_(PodiumEntity e) {
        return TEX;
    }

    @Override
    public void m_7392_(PodiumEntity e, float yaw, float pt, PoseStack ps, MultiBufferSource buffers, int light) {
        String[] slots = e.slots();
        float t = e.f_19797_ + pt;

        ps.m_85836_();
        // The whole podium is turned by the negated entity yaw, and label() later rotates back by
        // that yaw.
        ps.m_252781_(Axis.f_252436_.m_252977_(-e.m_146908_()));

        for (int i = 0; i < 3; i++) {
            step(ps, buffers, light, i);
            // The step is drawn even for an empty or missing slot; only the statue and label are
            // skipped.
            if (i >= slots.length || slots[i].isEmpty()) continue;

            // The -1 limit keeps trailing empty fields, so "name||" gives three parts. parts[0] is
            // the name and parts[2] is the subtitle when present.
            String[] parts = slots[i].split("\\|", -1);
            statue(ps, buffers, light, i, parts[0], t);
            label(ps, buffers, i, parts, e.m_146908_());
        }

        ps.m_85849_();
        super.m_7392_(e, yaw, pt, ps, buffers, light);
    }

    private void step(PoseStack ps, MultiBufferSource buffers, int light, int i) {
        float h = STEP_H[i];
        // Place 0 uses a different body block from places 1 and 2.
        BlockState body = i == 0 ? Blocks.f_152490_.m_49966_() : Blocks.f_50492_.m_49966_();
        ps.m_85836_();
        // Block models span 0..1, so shifting by -0.5 centres the step on STEP_X.
        ps.m_252880_(STEP_X[i] - 0.5f, 0, -0.5f);

        ps.m_85836_();
        ps.m_85841_(1.0f, h - 0.12f, 1.0f);
        blocks.m_110912_(body, ps, buffers, light, OverlayTexture.f_118083_);
        ps.m_85849_();

        // The top layer overhangs by 0.03 on each side: shifted -0.03 and scaled to 1.06 wide.
        ps.m_252880_(-0.03f, h - 0.12f, -0.03f);
        ps.m_85841_(1.06f, 0.12f, 1.06f);
        blocks.m_110912_(Blocks.f_50074_.m_49966_(), ps, buffers, light, OverlayTexture.f_118083_);
        ps.m_85849_();

        // place number on the front of the step
        ps.m_85836_();
        // Placed halfway up the body plus 0.15, and at z 0.501, just in front of the step's front
        // face so the text is not hidden by it.
        ps.m_252880_(STEP_X[i], (h - 0.12f) / 2f + 0.15f, 0.501f);
        // The negative y scale flips the font, whose y axis grows downward, upright.
        ps.m_85841_(0.04f, -0.04f, 0.04f);
        String n = String.valueOf(i + 1);
        font.m_271703_(n, -font.m_92895_(n) / 2f, 0, COLOURS[i], true,
                ps.m_85850_().m_252922_(), buffers, Font.DisplayMode.POLYGON_OFFSET, 0, 0xF000F0);
        ps.m_85849_();
    }

    private void statue(PoseStack ps, MultiBufferSource buffers, int light, int i, String name, float t) {
        SkinCache.Skin skin = SkinCache.get(name);
        PlayerModel<LivingEntity> model = skin.slim() ? slim : wide;

        // each place is offset in the cycle so the statues drift apart a little
        pose(model, t + i * 47f);

        ps.m_85836_();
        ps.m_252880_(STEP_X[i], STEP_H[i], 0);
        ps.m_252781_(Axis.f_252436_.m_252977_(180));
        // gentle side-to-side sway
        ps.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14031_((t + i * 30f) * 0.02f) * 12f));
        // The negative x and y scale flip the model's y-down space upright, and 0.9375 shrinks it
        // slightly; the -1.501 shift then puts the feet on the step top.
        ps.m_85841_(-0.9375f, -0.9375f, 0.9375f);
        ps.m_252880_(0, -1.501f, 0);

        VertexConsumer vc = buffers.m_6299_(model.m_103119_(skin.texture()));
        model.m_7695_(ps, vc, light, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        ps.m_85849_();
    }

    private void label(PoseStack ps, MultiBufferSource buffers, int i, String[] parts, float podiumYaw) {
        ps.m_85836_();
        // 2.15 blocks above the step top, which clears the statue's head.
        ps.m_252880_(STEP_X[i], STEP_H[i] + 2.15f, 0);
        // Undoes the podium rotation, so the f_114476_ orientation applied next is not offset by
        // the entity's yaw.
        ps.m_252781_(Axis.f_252436_.m_252977_(podiumYaw));
        ps.m_252781_(f_114476_.m_253208_());
        ps.m_85841_(-0.025f, -0.025f, 0.025f);
        String name = "\u2726 " + parts[0];
        String sub = parts.length > 2 ? parts[2] : "";
        font.m_271703_(name, -font.m_92895_(name) / 2f, 0, 0xFFFFFF55, false,
                ps.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0x40000000, 0xF000F0);
        ps.m_85841_(0.7f, 0.7f, 0.7f);
        // The subtitle goes 14 units below the name in the 0.7-scaled space; a missing subtitle
        // draws an empty string.
        font.m_271703_(sub, -font.m_92895_(sub) / 2f, 14, 0xFFB266FF, false,
                ps.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0x40000000, 0xF000F0);
        ps.m_85849_();
    }

    /**
     * Sets the model to the current pose of the cycle, blending from the
     * previous pose over the first BLEND ticks, with a slight breathing motion.
     */
    private static void pose(PlayerModel<LivingEntity> m, float t) {
        int n = POSES.length;
        // Example: t = 250 gives cur = 2 and into = 10, so k = smooth(0.5) = 0.5 and the pose is
        // halfway between POSES[1] and POSES[2].
        int cur = (int) (t / POSE_TIME) % n;
        float into = t % POSE_TIME;
        float k = into < BLEND ? smooth(into / BLEND) : 1f;
        // Adding n - 1 before the modulo makes pose 0 blend in from pose 5, so the cycle wraps
        // without a jump.
        float[] a = POSES[(cur + n - 1) % n];
        float[] b = POSES[cur];
        float[] p = new float[a.length];
        // Converts the blended degrees to radians.
        for (int j = 0; j < a.length; j++) p[j] = Mth.m_14179_(k, a[j], b[j]) * 0.017453292f;

        float breath = Mth.m_14031_(t * 0.08f) * 0.03f;

        // Resetting first returns angles that are never assigned below, such as body x, to their
        // defaults instead of leaving values from an earlier draw.
        reset(m.f_102808_);
        reset(m.f_102810_);
        reset(m.f_102811_);
        reset(m.f_102812_);
        reset(m.f_102813_);
        reset(m.f_102814_);

        m.f_102808_.f_104203_ = p[0] + breath;
        m.f_102808_.f_104204_ = p[1];
        m.f_102810_.f_104204_ = p[2];
        m.f_102811_.f_104203_ = p[3] + breath;
        m.f_102811_.f_104204_ = p[4];
        m.f_102811_.f_104205_ = p[5];
        m.f_102812_.f_104203_ = p[6] - breath;
        m.f_102812_.f_104204_ = p[7];
        m.f_102812_.f_104205_ = p[8];
        m.f_102813_.f_104203_ = p[9];
        m.f_102813_.f_104205_ = p[10];
        m.f_102814_.f_104203_ = p[11];
        m.f_102814_.f_104205_ = p[12];

        // keep the outer skin layers in step with their base parts
        m.f_102809_.m_104315_(m.f_102808_);
        m.f_103378_.m_104315_(m.f_102810_);
        m.f_103375_.m_104315_(m.f_102811_);
        m.f_103374_.m_104315_(m.f_102812_);
        m.f_103377_.m_104315_(m.f_102813_);
        m.f_103376_.m_104315_(m.f_102814_);
    }

    private static void reset(ModelPart part) {
        part.m_233569_();
    }

    private static float smooth(float x) {
        // Smoothstep: maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends so blends
        // start and stop gently.
        return x * x * (3 - 2 * x);
    }
}
