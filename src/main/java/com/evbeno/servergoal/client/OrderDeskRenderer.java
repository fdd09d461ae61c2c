package com.evbeno.servergoal.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.block.OrderDeskBlockEntity;
import com.evbeno.servergoal.block.EvbenoChargerBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renders the order desk: a plaque and progress gauge that turn with the desk, a ring of twelve runes lit by
 * progress, the requested item (or a crystal) floating and spinning above, and a billboarded text label.
 */
public class OrderDeskRenderer implements BlockEntityRenderer<OrderDeskBlockEntity> {

    /** Standalone part models drawn by this renderer. */
    public static final ResourceLocation PLAQUE  = ServerGoal.rl("block/comptoir_ecran");
    public static final ResourceLocation GAUGE   = ServerGoal.rl("block/comptoir_jauge");
    public static final ResourceLocation RUNE    = ServerGoal.rl("block/comptoir_rune");
    public static final ResourceLocation CRYSTAL = ServerGoal.rl("block/comptoir_cristal");
    /** Registered through ModelEvent.RegisterAdditional in ClientSetup. */
    public static final ResourceLocation[] EXTRA_MODELS = { PLAQUE, GAUGE, RUNE, CRYSTAL };

    /** Hologram pivot, centred on the block. */
    private static final double HOLO_X = 0.5, HOLO_Y = 1.62, HOLO_Z = 0.5;
    /** Amplitude of the hologram's vertical drift, in blocks. */
    private static final double BOB = 0.06;
    /** Rune count and ring radius. */
    private static final int RUNES = 12;
    private static final double RING = 0.34;

    /** Gauge column base and height, in block units. */
    private static final float GAUGE_Y0 = 0.25f, GAUGE_H = 0.50f;

    /** Label visibility range, squared (10 blocks). */
    private static final double LABEL_RANGE_SQ = 10.0 * 10.0;

    /** Packed full-bright light value. */
    private static final int FULL_BRIGHT = 0x00F000F0;

    private final Font font;

    public OrderDeskRenderer(BlockEntityRendererProvider.Context ctx) {
        this.font = ctx.m_173586_();
    }

    @Override
    public void m_6922_(OrderDeskBlockEntity be, float partialTick, PoseStack ps, MultiBufferSource buffers,
                        int light, int overlay) {
        // With no level there is no clock, and the hologram needs the level, so nothing is drawn.
        if (be.m_58904_() == null) return;

        // Wrapping keeps the float small enough that partialTick still counts. 72000 × 1.8 =
        // 129600 and 72000 × 0.9 = 64800 are whole turns, so the spin and the ring do not jump at
        // the wrap.
        float time = (be.m_58904_().m_46467_() % 72000L) + partialTick;
        float ratio = be.shownRatio();
        boolean locked = be.shownLocked();
        // Packed block position, truncated to int; it gives each desk a stable item-render seed.
        long seed = be.m_58899_().m_121878_();

        // ---- Plaque and gauge turn with the desk's facing, around the block centre. ----
        ps.m_85836_();
        // Translate, rotate, translate back, so the turn pivots on the block centre instead of its
        // corner.
        ps.m_85837_(0.5, 0, 0.5);
        ps.m_252781_(Axis.f_252436_.m_252977_(
                -be.m_58900_().m_61143_(EvbenoChargerBlock.FACING).m_122435_() + 180f));
        ps.m_85837_(-0.5, 0, -0.5);

        renderPlaque(be, ps, buffers, time, ratio, locked);
        renderGauge(be, ps, buffers, ratio);

        // The ring, hologram and label are drawn after this pop, so they ignore the facing.
        ps.m_85849_();

        // ---- Rune ring, hologram and label stay in world space. ----
        renderRing(be, ps, buffers, time, ratio, locked);
        renderHologram(be, ps, buffers, time, (int) seed);
        renderLabel(be, ps, buffers, ratio);
    }

    /** The plaque glows brighter with progress and breathes slowly; it dims while locked. */
    private static void renderPlaque(OrderDeskBlockEntity be, PoseStack ps, MultiBufferSource buffers,
                                     float time, float ratio, boolean locked) {
        float breath = (float) (0.5 + 0.5 * Math.sin(time * 0.08f));
        // Locked desks use a flat 0.35; otherwise brightness goes from 0.55 up to 1.0 at full
        // progress and peak breath.
        float k = locked ? 0.35f : (0.55f + ratio * 0.30f + breath * 0.15f);
        drawModel(be, PLAQUE, ps, buffers, k, k, k, true);
    }

    /** The gauge column, scaled vertically from its base by the fill ratio. */
    private static void renderGauge(OrderDeskBlockEntity be, PoseStack ps, MultiBufferSource buffers,
                                    float ratio) {
        // Also keeps a zero ratio from reaching the scale below.
        if (ratio <= 0f) return;                       // nothing to fill
        ps.m_85836_();
        ps.m_252880_(0, GAUGE_Y0, 0);
        // Scaled about y = GAUGE_Y0, so the column grows up from its base. The 0.02 minimum leaves
        // a visible sliver for tiny ratios.
        ps.m_85841_(1f, Math.max(0.02f, ratio), 1f);
        ps.m_252880_(0, -GAUGE_Y0, 0);
        drawModel(be, GAUGE, ps, buffers, 1f, 1f, 1f, true);
        ps.m_85849_();
    }

    // ---- The rune ring ----------------------------------------------------

    private static void renderRing(OrderDeskBlockEntity be, PoseStack ps, MultiBufferSource buffers,
                                   float time, float ratio, boolean locked) {
        // One rune lights per twelfth of progress.
        int lit = locked ? 0 : (int) Math.floor(ratio * RUNES + 0.0001f);
        // Locked: the ring turns slowly with every rune dim.
        float speed = locked ? 0.25f : 0.9f;

        for (int i = 0; i < RUNES; i++) {
            // 360 / 12 puts the runes 30 degrees apart.
            double angle = Math.toRadians(time * speed + i * (360.0 / RUNES));
            double wave = Math.sin(time * 0.06f + i * 0.9f) * 0.025;   // runes bob out of phase
            ps.m_85836_();
            ps.m_85837_(HOLO_X + Math.cos(angle) * RING, 1.50 + wave, HOLO_Z + Math.sin(angle) * RING);
            ps.m_252781_(Axis.f_252436_.m_252961_((float) (-angle + Math.PI / 2)));   // face along the tangent
            // Part models span one block from the origin, so this centres each on its pivot.
            ps.m_85837_(-0.5, -0.5, -0.5);
            boolean on = i < lit;
            // Unlit runes are tinted to 0.28 and drawn with ordinary light instead of full-bright.
            drawModel(be, RUNE, ps, buffers, on ? 1f : 0.28f, on ? 1f : 0.28f, on ? 1f : 0.28f, on);
            ps.m_85849_();
        }
    }

    // ---- The item hologram ------------------------------------------------

    private static void renderHologram(OrderDeskBlockEntity be, PoseStack ps, MultiBufferSource buffers,
                                       float time, int seed) {
        // Turntable: one full turn every 200 ticks, derived from the world clock.
        double bob = Math.sin(time * 0.05f) * BOB;
        float spin = (time * 1.8f) % 360f;

        ItemStack stack = requested(be);
        ps.m_85836_();
        ps.m_85837_(HOLO_X, HOLO_Y + bob, HOLO_Z);
        ps.m_252781_(Axis.f_252436_.m_252977_(spin));                      // turn yaw, upright
        if (!stack.m_41619_()) {
            ps.m_85841_(0.7f, 0.7f, 0.7f);
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.GROUND, FULL_BRIGHT,
                    OverlayTexture.f_118083_, ps, buffers, be.m_58904_(), seed);
        } else {
            // Same centring for the crystal model, which is not scaled down like the item.
            ps.m_85837_(-0.5, -0.5, -0.5);
            drawModel(be, CRYSTAL, ps, buffers, 1f, 1f, 1f, true);
        }
        ps.m_85849_();
    }

    // ---- The 3D text label -------------------------------------------------

    private void renderLabel(OrderDeskBlockEntity be, PoseStack ps, MultiBufferSource buffers, float ratio) {
        Minecraft mc = Minecraft.m_91087_();
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        // Squared distance from the camera to the desk centre, compared with 100.
        if (cam.m_82557_(Vec3.m_82512_(be.m_58899_())) > LABEL_RANGE_SQ) return;

        Component head, line;
        if (be.shownLocked()) {
            head = Component.m_237113_("Grande Collecte");
            line = Component.m_237113_("Ouverture prochaine");
        } else if (be.shownFinished()) {
            head = Component.m_237113_("Campagne terminée");
            line = Component.m_237113_(be.shownTotal() + " commandes bouclées");
        } else if (be.shownIndex() > 0) {
            head = Component.m_237113_("Commande " + be.shownIndex() + " / " + be.shownTotal());
            // The percentage is rounded, so 0.996 reads 100 %.
            line = Component.m_237113_(group(be.shownProgress()) + " / " + group(be.shownRequired())
                    + "  ·  " + Math.round(ratio * 100) + " %");
        } else {
            return;
        }

        ps.m_85836_();
        ps.m_85837_(HOLO_X, 2.25, HOLO_Z);                               // float above the hologram

        // Face the camera and flip so the text reads the right way round.
        ps.m_252781_(mc.m_91290_().m_253208_());
        // The negative x and y flip the text upright; 0.02 means 50 text pixels per block.
        ps.m_85841_(-0.02f, -0.02f, 0.02f);
        Matrix4f m = ps.m_85850_().m_252922_();
        // The background alpha comes from the client options, with 0.25 passed as the fallback.
        int bg = (int) (mc.f_91066_.m_92141_(0.25f) * 255f) << 24;
        // The header sits 11 px above the progress line.
        drawCentered(head, m, buffers, -11, 0xFFFFFF55, bg);
        drawCentered(line, m, buffers, 0, 0xFFB266FF, bg);
        ps.m_85849_();
    }

    /** Draws one line of text centred horizontally, full-bright, over the given background. */
    private void drawCentered(Component text, Matrix4f m, MultiBufferSource buffers, int y, int colour, int bg) {
        float x = -this.font.m_92852_(text) / 2f;
        this.font.m_272077_(text, x, y, colour, false, m, buffers, Font.DisplayMode.NORMAL, bg, FULL_BRIGHT);
    }

    // ---- helpers ---------------------------------------------------------------

    /** The requested item, or {@code EMPTY} when absent/broken — the caller substitutes the crystal. */
    private static ItemStack requested(OrderDeskBlockEntity be) {
        String id = be.shownItem();
        // A null, empty, unparsable or unregistered id all give EMPTY, which renderHologram turns
        // into the crystal.
        if (id == null || id.isEmpty()) return ItemStack.f_41583_;
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
        return item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /** Renders one part model at the current pose with the given tint and lighting. */
    private static void drawModel(OrderDeskBlockEntity be, ResourceLocation id, PoseStack ps,
                                  MultiBufferSource buffers, float r, float g, float b, boolean glow) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel model = mc.m_91304_().getModel(id);
        // A missing model draws nothing rather than the missing-model fallback.
        if (model == null || model == mc.m_91304_().m_119409_()) return;
        VertexConsumer vc = buffers.m_6299_(Sheets.m_110790_());
        // Non-glowing parts use a fixed light level, so world lighting does not change them.
        int light = glow ? FULL_BRIGHT : LightTexture.m_109885_(10, 10);
        mc.m_91289_().m_110937_().m_111067_(ps.m_85850_(), vc, be.m_58900_(), model,
                r, g, b, light, OverlayTexture.f_118083_);
    }

    /** Groups digits by thousands with spaces, e.g. "162 480". */
    private static String group(long n) {
        String raw = Long.toString(Math.abs(n));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            // A space goes before every group of three digits counted from the right: 162480 gives
            // "162 480", -1234 gives "-1 234".
            if (i > 0 && (raw.length() - i) % 3 == 0) out.append(' ');
            out.append(raw.charAt(i));
        }
        return (n < 0 ? "-" : "") + out;
    }

    @Override
    public boolean m_5932_(OrderDeskBlockEntity be) {
        return true; // the hologram and label extend beyond the block
    }

    /** Render distance in blocks. */
    @Override
    public int m_142163_() {
        // Farther than the 10-block label range; the label checks its own distance.
        return 96;
    }
}
