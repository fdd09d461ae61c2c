// Stand-in for EMI's EmiIngredient: something recipes can be looked up for, made of stacks.
package dev.emi.emi.api.stack;

import java.util.List;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();
}
