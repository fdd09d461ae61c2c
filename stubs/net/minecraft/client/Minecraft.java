// Stand-in for Minecraft's Minecraft: the client singleton (screens, HUD, renderers) the host drives; frames are 427x240 images.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static final int SKY = 0xFF1A2233;
    private static final int FULL_BRIGHT = 0xF000F0;
    private static Minecraft instance;

    public final int guiWidth = 427, guiHeight = 240;

    /** player: set by the host. */
    @Nullable
    public LocalPlayer f_91074_;
    /** screen: the open screen. */
    @Nullable
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** gui */
    public final Gui f_91065_ = new Gui(this);
    /** gameRenderer */
    public final GameRenderer f_91063_ = new GameRenderer(this);
    /** The world the renderers draw; set by the host. */
    @Nullable
    public Level level;
    /** The last click position, used for hover. */
    public int mouseX, mouseY;

    private final SkinManager skinManager = new SkinManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(f_91063_.m_109153_());
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    /** Renderers, built once per type from the registered providers. */
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();

    private Minecraft() {
    }

    /** Host hook: creates the client (a fresh one on each call). */
    public static Minecraft start() {
        instance = new Minecraft();
        return instance;
    }

    /** getInstance: null before start. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Where the client's printed lines go (the host points it at the server console). */
    public java.util.function.Consumer<String> output = System.out::println;

    public void print(String line) {
        output.accept(line);
    }

    /** Runs the task now: the client shares the game thread. */
    public void execute(Runnable task) {
        task.run();
    }

    /** setScreen: the old screen is removed, the new one set up at the GUI size. */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    /** getSkinManager */
    public SkinManager m_91109_() {
        return skinManager;
    }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getModelManager */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** Host hook: one client tick (the open screen's). */
    public void tick() {
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    /** Host hook: a mouse click at GUI coordinates, remembered for hover, given to the screen. */
    public void mouseClicked(double x, double y, int button) {
        mouseX = (int) x;
        mouseY = (int) y;
        if (f_91080_ != null) f_91080_.m_6375_(x, y, button);
    }

    /** Host hook: Escape closes the screen when it allows it. */
    public void pressEscape() {
        if (f_91080_ != null && f_91080_.m_6913_()) f_91080_.m_7379_();
    }

    /** Host hook: one frame: the sky, the world's renderers, the HUD, then the open screen. */
    public BufferedImage renderFrame(float partialTick) {
        BufferedImage image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(this, image);
        graphics.m_280509_(0, 0, guiWidth, guiHeight, SKY);
        renderWorld(partialTick);
        if (!f_91066_.f_92062_ || f_91080_ != null) f_91065_.render(graphics, partialTick);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        return image;
    }

    /** Runs every registered renderer on the level's entities and block entities (their drawing is a no-op). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderWorld(float partialTick) {
        if (level == null) return;
        VertexConsumer sink = new VertexConsumer() {
        };
        MultiBufferSource buffers = type -> sink;
        Vec3 camera = f_91063_.m_109153_().m_90583_();
        double cx = camera.f_82479_, cy = camera.f_82480_, cz = camera.f_82481_;
        Frustum frustum = new Frustum();

        if (level instanceof ServerLevel serverLevel) {
            for (Entity entity : serverLevel.m_8583_()) {
                EntityRenderer renderer = entityRenderer(entity.m_6095_());
                if (renderer == null || !renderer.m_5523_(entity, frustum, cx, cy, cz)) continue;
                Vec3 pos = entity.m_20182_();
                PoseStack poseStack = new PoseStack();
                poseStack.m_85837_(pos.f_82479_ - cx, pos.f_82480_ - cy, pos.f_82481_ - cz);
                renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, FULL_BRIGHT);
            }
        }
        for (BlockEntity blockEntity : level.blockEntities()) {
            BlockEntityRenderer renderer = blockEntityRenderer(blockEntity.getType());
            if (renderer == null) continue;
            BlockPos pos = blockEntity.m_58899_();
            double dx = pos.m_123341_() - cx, dy = pos.m_123342_() - cy, dz = pos.m_123343_() - cz;
            double range = renderer.m_142163_();
            if ((dx + 0.5) * (dx + 0.5) + (dy + 0.5) * (dy + 0.5) + (dz + 0.5) * (dz + 0.5) >= range * range) continue;
            PoseStack poseStack = new PoseStack();
            poseStack.m_85837_(dx, dy, dz);
            renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
        }
    }

    @Nullable
    private EntityRenderer<?> entityRenderer(EntityType<?> type) {
        return entityRenderers.computeIfAbsent(type, t -> {
            EntityRendererProvider<?> provider = EntityRenderers.provider(t);
            return provider == null ? null : provider.create(
                    new EntityRendererProvider.Context(entityRenderDispatcher, blockRenderer, f_91062_));
        });
    }

    @Nullable
    private BlockEntityRenderer<?> blockEntityRenderer(BlockEntityType<?> type) {
        return blockEntityRenderers.computeIfAbsent(type, t -> {
            BlockEntityRendererProvider<?> provider = BlockEntityRenderers.provider(t);
            return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context(f_91062_));
        });
    }
}
