// Stand-in for Minecraft's MutableComponent: the one Component implementation, with its own text or
// translation key, a style and a list of appended siblings. Equality is by value.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text; // the literal text, or the key when translatable
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, boolean translatable) {
        this.text = Objects.requireNonNull(text);
        this.translatable = translatable;
    }

    /** This component's own text, without its siblings (translated when it is a key). */
    private String ownText() {
        return translatable ? Language.getInstance().getOrDefault(text) : text;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        // This stub hands out a read-only view, unlike Minecraft, which returns the live sibling
        // list, so callers that add to it directly would throw here; use m_7220_.
        return Collections.unmodifiableList(siblings);
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** setStyle */
    public MutableComponent m_130948_(Style s) {
        style = Objects.requireNonNull(s);
        return this;
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return m_130948_(op.apply(style));
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) {
        return m_130948_(style.applyFormat(f));
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) {
        Style s = style;
        for (ChatFormatting f : fs) s = s.applyFormat(f);
        return m_130948_(s);
    }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style own = style.applyTo(parent);
        String t = ownText();
        // The consumer is skipped for empty own text in this stub, while Minecraft's literal
        // contents pass even an empty string to the consumer.
        if (!t.isEmpty()) {
            Optional<T> r = consumer.accept(own, t);
            if (r.isPresent()) return r;
        }
        for (Component sibling : siblings) {
            Optional<T> r = sibling.visit(consumer, own);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && c.translatable == translatable && c.text.equals(text)
                && c.style.equals(style) && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, translatable, style, siblings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(translatable ? "translation{key='" + text + "'}" : "literal{" + text + "}");
        if (!style.isEmpty()) sb.append("[style=").append(style).append(']');
        if (!siblings.isEmpty()) sb.append("[siblings=").append(siblings).append(']');
        return sb.toString();
    }
}
