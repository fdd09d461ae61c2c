package com.evbeno.servergoal.registry;

import com.evbeno.servergoal.ServerGoal;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class ModCreativeTabs {
    private ModCreativeTabs() {}

    public static void register() {
        // The icon and the item list read ModItems.EVBENO_CHARGER only when called. The tab shows
        // that single item and nothing else.
        CreativeModeTab tab = CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.servergoal"))
                .m_257737_(() -> new ItemStack(ModItems.EVBENO_CHARGER))
                .m_257501_((params, output) -> output.m_246326_(ModItems.EVBENO_CHARGER))
                .m_257652_();
        Registry.m_122965_(BuiltInRegistries.f_279662_, ServerGoal.rl("main"), tab);
    }
}
