// Stand-in for Minecraft's ItemArgument: an item id from the item registry, with optional SNBT.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument implements ArgumentType<ItemInput> {
    /**
     * Minecraft builds this message from a translation key; the stub uses fixed English text.
     */
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM =
            new DynamicCommandExceptionType(id -> Component.m_237113_("Unknown item '" + id + "'"));

    /** item. */
    public static ItemArgument m_235279_(CommandBuildContext context) {
        // The build context is ignored, and ids are looked up in the static item registry, whereas
        // Minecraft reads items through the context's holder lookup.
        return new ItemArgument();
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && ResourceLocationChars.allowed(reader.peek())) reader.skip();
        String raw = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = ResourceLocation.m_135820_(raw);
        if (id == null || raw.isEmpty() || !BuiltInRegistries.f_257033_.m_7804_(id)) {
            throw ERROR_UNKNOWN_ITEM.createWithContext(reader.getString(), start, raw);
        }
        CompoundTag tag = null;
        if (reader.canRead() && reader.peek() == '{') {
            int from = reader.getCursor();
            int depth = 0;
            char quote = 0;
            do {
                char c = reader.read();
                if (quote != 0) {
                    if (c == '\\') reader.skip();
                    else if (c == quote) quote = 0;
                } else if (c == '"' || c == '\'') quote = c;
                else if (c == '{') depth++;
                else if (c == '}') depth--;
            } while (depth > 0 && reader.canRead());
            tag = TagParser.m_129359_(reader.getString().substring(from, reader.getCursor()));
        }
        return new ItemInput(BuiltInRegistries.f_257033_.m_7745_(id), tag);
    }

    /** getItem. */
    public static <S> ItemInput m_120963_(CommandContext<S> ctx, String name) {
        return ctx.getArgument(name, ItemInput.class);
    }

    private static final class ResourceLocationChars {
        static boolean allowed(char c) {
            return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
        }
    }
}
