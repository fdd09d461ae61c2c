// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered in the block registry.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {
    }

    public static final Block f_50016_ = register("air");
    public static final Block f_152490_ = register("amethyst_block");
    public static final Block f_50074_ = register("gold_block");
    public static final Block f_50492_ = register("purpur_block");

    private static Block register(String id) {
        return Registry.m_122965_(BuiltInRegistries.f_256975_, new ResourceLocation("minecraft", id),
                new Block(BlockBehaviour.Properties.m_284310_()));
    }

    /** Loads this class, so the vanilla blocks are registered. */
    public static void bootstrap() {
    }
}
