/*
 * Entry point of the mod: its constructor hooks registration and entity-attribute listeners onto
 * the mod event bus, sets up the network channel and its server handlers, registers game events,
 * and runs client setup only on a client. onRegister is called once per registry and hands each
 * registry to its matching Mod* class. rl builds ids under the mod namespace.
 */
package com.evbeno.servergoal;

import com.mojang.logging.LogUtils;
import com.evbeno.servergoal.client.ClientSetup;
import com.evbeno.servergoal.entity.AdeptEntity;
import com.evbeno.servergoal.event.ServerGoalEvents;
import com.evbeno.servergoal.net.Channel;
import com.evbeno.servergoal.net.OrderNetwork;
import com.evbeno.servergoal.net.QuestNetwork;
import com.evbeno.servergoal.registry.ModBlockEntities;
import com.evbeno.servergoal.registry.ModBlocks;
import com.evbeno.servergoal.registry.ModCreativeTabs;
import com.evbeno.servergoal.registry.ModEntities;
import com.evbeno.servergoal.registry.ModItems;
import com.evbeno.servergoal.registry.ModMenus;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;

@Mod(ServerGoal.MODID)
public class ServerGoal {
    /**
     * Also the namespace that rl puts on every resource location it builds.
     */
    public static final String MODID = "servergoal";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ServerGoal() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        modBus.addListener(ServerGoal::onRegister);
        // Supplies the ADEPT entity type with the attribute set built from
        // AdeptEntity.attributes().
        modBus.addListener((EntityAttributeCreationEvent e) -> e.put(ModEntities.ADEPT, AdeptEntity.attributes().m_22265_()));

        Channel.init();
        OrderNetwork.registerServer();
        QuestNetwork.registerServer();
        ServerGoalEvents.register();

        // ClientSetup runs only on a physical client, so a dedicated server never executes it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init();
        }
        LOGGER.info("[ServerGoal] Initialisation du mod.");
    }

    /**
     * RegisterEvent is raised separately for each registry, so each Mod*.register() runs during
     * the event for its own registry key; keys matching no branch are ignored.
     */
    private static void onRegister(RegisterEvent event) {
        if (event.getRegistryKey().equals(Registries.f_256747_)) {
            ModBlocks.register();
        } else if (event.getRegistryKey().equals(Registries.f_256913_)) {
            ModItems.register();
        } else if (event.getRegistryKey().equals(Registries.f_256922_)) {
            ModBlockEntities.register();
        } else if (event.getRegistryKey().equals(Registries.f_256798_)) {
            ModMenus.register();
        } else if (event.getRegistryKey().equals(Registries.f_256939_)) {
            ModEntities.register();
        } else if (event.getRegistryKey().equals(Registries.f_279569_)) {
            ModCreativeTabs.register();
        }
    }

    /**
     * Example: rl("order_desk") gives servergoal:order_desk.
     */
    public static ResourceLocation rl(String path) {
        return new ResourceLocation(MODID, path);
    }
}
