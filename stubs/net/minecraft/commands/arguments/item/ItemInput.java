// Stand-in for Minecraft's ItemInput: an item and optional tag typed in a command.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemInput {
    /**
     * Minecraft builds this message from a translation key; the stub uses fixed English text.
     */
    private static final Dynamic2CommandExceptionType ERROR_STACK_TOO_BIG = new Dynamic2CommandExceptionType(
            (item, max) -> Component.m_237113_("Can't give more than " + max + " of " + item));

    private final Item item;
    @Nullable
    private final CompoundTag tag;

    public ItemInput(Item item, @Nullable CompoundTag tag) {
        this.item = item;
        this.tag = tag;
    }

    public Item getItem() {
        return item;
    }

    /** createItemStack: refuses more than one stack unless oversized stacks are allowed. */
    public ItemStack m_120980_(int count, boolean allowOversized) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (tag != null) stack.setTag(tag.m_6426_());
        if (!allowOversized && count > stack.m_41741_()) {
            throw ERROR_STACK_TOO_BIG.create(stack.m_41786_().getString(), stack.m_41741_());
        }
        return stack;
    }
}
