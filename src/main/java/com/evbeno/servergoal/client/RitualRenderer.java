package com.evbeno.servergoal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.entity.RitualEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * A short ritual effect: a camera-facing rift opens, a butterfly flies out to
 * the target and back, and the offering is carried from the hand to the
 * target before shrinking away. The rift closes at the end.
 */
public class RitualRenderer extends EntityRenderer<RitualEntity> {

    private static final ResourceLocation RIFT = ServerGoal.rl("textures/entity/rift.png");
    /** Butterfly texture, shared with the GUI. */
    private static final ResourceLocation BUTTERFLY = ServerGoal.rl("textures/gui/butterfly.png");

    private static final int FULL_BRIGHT = 0xF000F0;
    private static final float RIFT_SIZE = 0.9f;
    /** Wing length and half-depth of the butterfly, in blocks. */
    private static final float WING = 0.32f;

    public RitualRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public boolean m_5523_(RitualEntity e, Frustum f, double x, double y, double z) {
        // Ticks 0-20: the rift opens. 20-50: the butterfly flies out. 50-95: it hovers. 95-125: it
        // returns. 125-145: the rift closes.
        return true; // always drawn, regardless of the frustum
    }

    @Override
    public ResourceLocation m_5478_(RitualEntity e) {
        return RIFT;
    }

    @Override
    public void m_7392_(RitualEntity e, float yaw, float pt, PoseStack ps, MultiBufferSource buffers, int light) {
        float t = e.f_19797_ + pt;

        renderRift(t, ps, buffers);

        Vec3 target = new Vec3(e.target());
        Vec3 pos = null;
        float scale = 1f;
        Vec3 heading = target;
        if (t >= RitualEntity.OPEN_END && t < RitualEntity.EMERGE_END) {
            // rising out of the rift towards the target in an arc
            float k = ease((t - RitualEntity.OPEN_END) / 30f);
            // Offsets are relative to the entity, where the rift sits. At t = 35, k = 0.5, so the
            // butterfly is halfway to the target and lifted 0.35.
            pos = target.m_82490_(k).m_82520_(0, Mth.m_14031_(k * 3.1415927f) * 0.35f, 0);
            // Grows to full size over the first quarter of the flight.
            scale = Math.min(1f, k * 4f);
        } else if (t >= RitualEntity.EMERGE_END && t < RitualEntity.ABSORB_END) {
            // hovering at the target
            pos = target.m_82520_(0, Mth.m_14031_(t * 0.2f) * 0.05f, 0);
        } else if (t >= RitualEntity.ABSORB_END && t < RitualEntity.RETURN_END) {
            // arcing back into the rift
            float k = ease((t - RitualEntity.ABSORB_END) / 30f);
            pos = target.m_82490_(1 - k).m_82520_(0, Mth.m_14031_(k * 3.1415927f) * 0.35f, 0);
            scale = Math.min(1f, (1 - k) * 4f);
            // The heading is reversed so the butterfly faces the rift on the way back.
            heading = target.m_82490_(-1);
        }
        if (pos != null) renderButterfly(t, pos, heading, scale, ps, buffers);

        // the offering travels from the hand to the target, then shrinks away
        ItemStack stack = e.offering();
        // The offering is drawn only while the butterfly hovers: it travels during ticks 50-80 and
        // shrinks during 80-95.
        if (!stack.m_41619_() && t >= RitualEntity.EMERGE_END && t < RitualEntity.ABSORB_END) {
            Vec3 hand = new Vec3(e.hand());
            float s = 0.45f;
            Vec3 p;
            if (t < RitualEntity.GIVE_END) {
                float k = ease((t - RitualEntity.EMERGE_END) / 30f);
                p = hand.m_165921_(target, k).m_82520_(0, Mth.m_14031_(k * 3.1415927f) * 0.25f - 0.05f, 0);
            } else {
                float k = (t - RitualEntity.GIVE_END) / 15f;
                p = target.m_82520_(0, -0.05f, 0);
                // The shrink is quadratic. At t = 87.5, k = 0.5 and s = 0.45 × 0.75 ≈ 0.34. At t =
                // 95 it reaches 0.
                s *= 1f - k * k;
            }
            ps.m_85836_();
            ps.m_85837_(p.f_82479_, p.f_82480_, p.f_82481_);
            ps.m_252781_(Axis.f_252436_.m_252977_(t * 12f));
            ps.m_85841_(s, s, s);
            Minecraft.m_91087_().m_91291_().m_269128_(stack,
                    ItemDisplayContext.GROUND, FULL_BRIGHT, OverlayTexture.f_118083_,
                    ps, buffers, e.m_9236_(), e.m_19879_());
            ps.m_85849_();
        }

        super.m_7392_(e, yaw, pt, ps, buffers, light);
    }

    private void renderRift(float t, PoseStack ps, MultiBufferSource buffers) {
        // opens over the first second, closes after tick 125, pulses slightly while open
        float open;
        // ease clamps its input, so from tick 145 on, open stays 0.
        if (t < RitualEntity.OPEN_END) open = ease(t / 20f);
        else if (t < RitualEntity.RETURN_END) open = 1f;
        else open = 1f - ease(Math.min(1f, (t - RitualEntity.RETURN_END) / 20f));
        // Skips drawing once the rift is effectively closed.
        if (open <= 0.001f) return;

        // While open, the size pulses by ±4%.
        float pulse = 1f + Mth.m_14031_(t * 0.3f) * 0.04f;
        float half = RIFT_SIZE * 0.5f * open * pulse;

        ps.m_85836_();
        ps.m_252781_(f_114476_.m_253208_()); // face the camera

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(RIFT));

        // the outer layer turns one way, the inner layer the other
        ps.m_85836_();
        ps.m_252781_(Axis.f_252403_.m_252977_(t * 9f));
        quad(vc, ps, -half, -half, half, half, 0f, 0f, 1f, 1f, 0xFFFFFFFF);
        ps.m_85849_();

        ps.m_85836_();
        // The 0.01 offset keeps the inner layer from z-fighting with the outer one.
        ps.m_252880_(0, 0, 0.01f);
        ps.m_252781_(Axis.f_252403_.m_252977_(-t * 5f));
        float h2 = half * 0.8f;
        quad(vc, ps, -h2, -h2, h2, h2, 0f, 0f, 1f, 1f, 0xC0FFFFFF);
        ps.m_85849_();

        ps.m_85849_();
    }

    private void renderButterfly(float t, Vec3 pos, Vec3 heading, float scale, PoseStack ps, MultiBufferSource buffers) {
        // Skips wings too small to see at the start of the flight and the end of the return.
        if (scale <= 0.01f) return;
        ps.m_85836_();
        ps.m_85837_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // face along the heading, tilted up slightly
        float yaw = (float) Mth.m_14136_(heading.f_82479_, heading.f_82481_);
        ps.m_252781_(Axis.f_252436_.m_252961_(yaw));
        ps.m_252781_(Axis.f_252529_.m_252977_(-20f));
        ps.m_85841_(scale, scale, scale);

        VertexConsumer vc = buffers.m_6299_(RenderType.m_110473_(BUTTERFLY));
        // Each wing swings between -15° and 65°.
        float flap = 25f + Mth.m_14031_(t * 1.1f) * 40f;

        ps.m_85836_();
        ps.m_252781_(Axis.f_252403_.m_252977_(-flap));
        flatQuad(vc, ps, -WING, 0f);
        ps.m_85849_();
        ps.m_85836_();
        ps.m_252781_(Axis.f_252403_.m_252977_(flap));
        flatQuad(vc, ps, 0f, WING);
        ps.m_85849_();

        ps.m_85849_();
    }

    /**
     * A horizontal quad in the local XZ-plane from x0 to x1, with z in
     * [-WING, WING]. The u coordinate maps x = -WING..WING onto 1..0.
     */
    private static void flatQuad(VertexConsumer vc, PoseStack ps, float x0, float x1) {
        Matrix4f m = ps.m_85850_().m_252922_();
        Matrix3f n = ps.m_85850_().m_252943_();
        // 0.64 is 2 × WING. x = -WING gives u = 1, x = 0 gives 0.5 and x = WING gives 0, so each
        // wing shows half of the texture.
        float u0 = 0.5f - x0 / 0.64f;
        float u1 = 0.5f - x1 / 0.64f;
        vertex(vc, m, n, x0, 0, -WING, u0, 1, 0xFFFFFFFF);
        vertex(vc, m, n, x1, 0, -WING, u1, 1, 0xFFFFFFFF);
        vertex(vc, m, n, x1, 0, WING, u1, 0, 0xFFFFFFFF);
        vertex(vc, m, n, x0, 0, WING, u0, 0, 0xFFFFFFFF);
    }

    /** Quad in the local XY-plane at z = 0. */
    private static void quad(VertexConsumer vc, PoseStack ps, float x0, float y0, float x1, float y1,
                             float u0, float v0, float u1, float v1, int argb) {
        Matrix4f m = ps.m_85850_().m_252922_();
        Matrix3f n = ps.m_85850_().m_252943_();
        vertex(vc, m, n, x0, y0, 0, u0, v1, argb);
        vertex(vc, m, n, x1, y0, 0, u1, v1, argb);
        vertex(vc, m, n, x1, y1, 0, u1, v0, argb);
        vertex(vc, m, n, x0, y1, 0, u0, v0, argb);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, Matrix3f n,
                               float x, float y, float z, float u, float v, int argb) {
        vc.m_252986_(m, x, y, z)
                .m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24 & 0xFF)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(n, 0, 1, 0)
                .m_5752_();
    }

    private static float ease(float x) {
        // Clamping lets callers pass progress outside 0..1.
        x = Mth.m_14036_(x, 0f, 1f);
        return x * x * (3 - 2 * x); // smoothstep
    }
}
