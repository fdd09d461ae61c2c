/*
 * Builds the single charger block as a static final when the class loads, and register() enters it
 * in the block registry under "evbeno_charger". ModItems and ModBlockEntities read this field, so
 * it must exist before they are built.
 */
package com.evbeno.servergoal.registry;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.block.EvbenoChargerBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class ModBlocks {
    private ModBlocks() {}

    /**
     * The last property call receives a function that returns 7 for every block state.
     */
    public static final Block EVBENO_CHARGER = new EvbenoChargerBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(5.0F, 1200.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60999_()
                    .m_60955_()
                    .m_60953_(state -> 7));

    /**
     * Uses the same id, "evbeno_charger", as the item in ModItems.
     */
    public static void register() {
        Registry.m_122965_(BuiltInRegistries.f_256975_, ServerGoal.rl("evbeno_charger"), EVBENO_CHARGER);
    }
}
