// Stand-in for Minecraft's ItemParticleOption: item-break particles of a stack.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack.m_41777_();
    }

    public ItemStack getItem() {
        return stack;
    }

    @Override
    public ParticleType<?> getType() {
        return type;
    }
}
