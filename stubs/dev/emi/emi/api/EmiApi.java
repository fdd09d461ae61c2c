// Stand-in for EMI's EmiApi: opening the recipe or uses view, here printed as "[emi] recipes of <item>" / "[emi] uses of <item>".
package dev.emi.emi.api;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;

public final class EmiApi {
    private EmiApi() {
    }

    public static void displayRecipes(EmiIngredient ingredient) {
        show("recipes of ", ingredient);
    }

    public static void displayUses(EmiIngredient ingredient) {
        show("uses of ", ingredient);
    }

    private static void show(String what, EmiIngredient ingredient) {
        String names = ingredient.getEmiStacks().stream()
                .map(s -> s.getItemStack().m_41786_().getString())
                .collect(Collectors.joining(", "));
        Minecraft.m_91087_().print("[emi] " + what + names);
    }
}
