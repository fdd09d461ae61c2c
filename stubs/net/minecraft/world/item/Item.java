// Stand-in for Minecraft's Item: an item kind with its stack size and display name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;
    private Component name;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.name = properties.name;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** The translation key "item.<namespace>.<path>" of the registered id. */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** The display name: the vanilla name given in the properties, else the translated key. */
    public Component getName(ItemStack stack) {
        if (name == null) name = Component.m_237115_(getDescriptionId());
        return name;
    }

    /** The tooltip lines under the name. */
    public void appendHoverText(ItemStack stack, @org.jetbrains.annotations.Nullable net.minecraft.world.level.Level level,
            java.util.List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? super.toString() : id.getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        Component name;

        public Properties stacksTo(int max) {
            this.maxStackSize = max;
            return this;
        }

        /** The plain display name of a vanilla item (the stand-in ships no vanilla translations). */
        public Properties named(String displayName) {
            this.name = Component.m_237113_(displayName);
            return this;
        }
    }
}
