package com.evbeno.servergoal.registry;

import com.evbeno.servergoal.ServerGoal;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public final class ModItems {
    private ModItems() {}

    /**
     * Wraps the block from ModBlocks and is registered under the same id, "evbeno_charger".
     */
    public static final Item EVBENO_CHARGER = new BlockItem(ModBlocks.EVBENO_CHARGER, new Item.Properties());

    public static void register() {
        Registry.m_122965_(BuiltInRegistries.f_257033_, ServerGoal.rl("evbeno_charger"), EVBENO_CHARGER);
    }
}
