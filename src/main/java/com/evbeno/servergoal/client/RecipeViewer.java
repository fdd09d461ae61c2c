package com.evbeno.servergoal.client;

import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Opens EMI's recipe view for an item (or its uses view when asked for uses).
 * EMI is an optional dependency, so it is reached through reflection after a
 * ModList check; returns false when EMI is absent or the call fails.
 */
final class RecipeViewer {

    private RecipeViewer() {
    }

    static boolean show(ItemStack stack, boolean uses) {
        // Returns before any reflection when EMI is not loaded, so its classes are never looked
        // up.
        if (stack.m_41619_() || !ModList.get().isLoaded("emi")) return false;
        try {
            Class<?> stackClass = Class.forName("dev.emi.emi.api.stack.EmiStack");
            Class<?> ingredient = Class.forName("dev.emi.emi.api.stack.EmiIngredient");
            // Both EMI methods are static, hence the null receiver.
            Object emiStack = stackClass.getMethod("of", ItemStack.class).invoke(null, stack);
            Method m = Class.forName("dev.emi.emi.api.EmiApi")
                    .getMethod(uses ? "displayUses" : "displayRecipes", ingredient);
            m.invoke(null, emiStack);
            return true;
        } catch (ReflectiveOperationException | LinkageError e) {
            return false;
        }
    }
}
