/*
 * Wires the client side at startup: listeners on the mod event bus bind the order-desk screen,
 * register the desk's extra part models and attach the block-entity and entity renderers. Three
 * network receivers decode each packet in the callback and queue the state change with
 * client.execute: order snapshots, HUD snapshots and Adept quest views. Game-bus listeners draw
 * the goal HUD after each GUI frame and reset it on logout. All of this happens inside init, which
 * must be called for any of it to take effect.
 */
package com.evbeno.servergoal.client;

import com.evbeno.servergoal.net.HudPayload;
import com.evbeno.servergoal.net.OrderNetwork;
import com.evbeno.servergoal.net.OrderSnapshotPayload;
import com.evbeno.servergoal.net.QuestNetwork;
import com.evbeno.servergoal.registry.ModBlockEntities;
import com.evbeno.servergoal.registry.ModEntities;
import com.evbeno.servergoal.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Client-only wiring. */
public final class ClientSetup {

    /**
     * Static holder only; never instantiated.
     */
    private ClientSetup() {}

    public static void init() {
        // Setup, model and renderer registration events arrive on this mod bus, while per-frame
        // and logout events go to MinecraftForge.EVENT_BUS below.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // Screen bound to our MenuType, opened when the server sends a MenuProvider.
        bus.addListener((FMLClientSetupEvent e) -> e.enqueueWork(
                () -> MenuScreens.m_96206_(ModMenus.ORDER_DESK, OrderDeskScreen::new)));

        // Register the extra part models drawn by the desk renderer.
        bus.addListener((ModelEvent.RegisterAdditional e) -> {
            // Any id left out of EXTRA_MODELS has no baked model, so OrderDeskRenderer.drawModel
            // returns early and that part is not drawn.
            for (ResourceLocation model : OrderDeskRenderer.EXTRA_MODELS) {
                e.register(model);
            }
        });

        bus.addListener((EntityRenderersEvent.RegisterRenderers e) -> {
            e.registerBlockEntityRenderer(ModBlockEntities.ORDER_DESK, OrderDeskRenderer::new);
            e.registerEntityRenderer(ModEntities.ADEPT, AdeptRenderer::new);
            e.registerEntityRenderer(ModEntities.RITUAL, RitualRenderer::new);
            e.registerEntityRenderer(ModEntities.PODIUM, PodiumRenderer::new);
        });

        // Full snapshot → local order state.
        ClientPlayNetworking.registerGlobalReceiver(OrderNetwork.SNAPSHOT, (client, handler, buf, sender) -> {
            // The buffer is decoded right in the callback, and only the finished payload is handed
            // to execute, so ClientOrderState is changed only where execute runs it.
            OrderSnapshotPayload payload = OrderSnapshotPayload.read(buf);
            client.execute(() -> ClientOrderState.accept(payload));
        });
        // Objective HUD snapshot → overlay state.
        ClientPlayNetworking.registerGlobalReceiver(OrderNetwork.HUD, (client, handler, buf, sender) -> {
            HudPayload payload = HudPayload.read(buf);
            // GoalHud.accept compares each payload with the previous one to trigger popups and the
            // completion flash, so payloads go through it one at a time.
            client.execute(() -> GoalHud.accept(payload));
        });
        // Draw the objective HUD after the GUI; forget it on logout.
        MinecraftForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) ->
                GoalHud.render(e.getGuiGraphics(), e.getPartialTick()));
        // Resetting to HIDDEN means the first visible payload after a reconnect slides the panel
        // in fresh instead of being compared with the old order.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> GoalHud.clear());

        // Quest view from the Adept → open, update or close the quest screen.
        ClientPlayNetworking.registerGlobalReceiver(QuestNetwork.OPEN, (client, handler, buf, sender) -> {
            QuestNetwork.View view = QuestNetwork.View.read(buf);
            client.execute(() -> {
                // An open AdeptScreen is closed when the view asks for it, or otherwise updated in
                // place; with no such screen, a close view is ignored and any other view opens a
                // new one.
                if (client.f_91080_ instanceof AdeptScreen open) {
                    if (view.close()) open.m_7379_(); else open.update(view);
                } else if (!view.close()) {
                    client.m_91152_(new AdeptScreen(view));
                }
            });
        });
    }
}
