package com.evbeno.servergoal.registry;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.block.OrderDeskBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {
    private ModBlockEntities() {}

    /**
     * Null until register() runs. The type is bound to the EVBENO_CHARGER block, so ModBlocks
     * must be loaded first.
     */
    public static BlockEntityType<OrderDeskBlockEntity> ORDER_DESK;

    public static void register() {
        ORDER_DESK = Registry.m_122965_(BuiltInRegistries.f_257049_,
                ServerGoal.rl("order_desk"),
                BlockEntityType.Builder.m_155273_(OrderDeskBlockEntity::new, ModBlocks.EVBENO_CHARGER).m_58966_(null));
    }
}
