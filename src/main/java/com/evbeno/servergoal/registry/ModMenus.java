/*
 * Builds one menu type from OrderDeskMenu's constructor and the feature flag set f_244332_, then
 * registers it as "order_desk". That id is also used by ModBlockEntities.ORDER_DESK, but in the
 * block entity registry.
 */
package com.evbeno.servergoal.registry;

import com.evbeno.servergoal.ServerGoal;
import com.evbeno.servergoal.menu.OrderDeskMenu;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class ModMenus {
    private ModMenus() {}

    public static final MenuType<OrderDeskMenu> ORDER_DESK = new MenuType<>(OrderDeskMenu::new, FeatureFlags.f_244332_);

    public static void register() {
        Registry.m_122965_(BuiltInRegistries.f_256818_, ServerGoal.rl("order_desk"), ORDER_DESK);
    }
}
