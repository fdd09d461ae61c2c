// Stand-in for EMI's EmiStack: an ingredient of one item stack.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Wraps one item stack as an ingredient listing only itself.
 */
public class EmiStack implements EmiIngredient {
    private final ItemStack stack;

    private EmiStack(ItemStack stack) {
        this.stack = stack;
    }

    public static EmiStack of(ItemStack stack) {
        return new EmiStack(stack.m_41777_());
    }

    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }
}
