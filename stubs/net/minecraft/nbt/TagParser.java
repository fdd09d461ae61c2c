// Stand-in for Minecraft's TagParser: reads SNBT text (as written by Tag.toString()) into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
    private static final int MAX_DEPTH = 512;
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?[0-9]*|[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT_SUFFIXED = Pattern.compile("[-+]?(?:[0-9]+[.]?[0-9]*|[.][0-9]+)(?:e[-+]?[0-9]+)?[fd]", Pattern.CASE_INSENSITIVE);
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)[bsl]?", Pattern.CASE_INSENSITIVE);

    private final String s;
    private int pos;

    private TagParser(String s) {
        this.s = s;
    }

    /** parseTag: one compound and nothing after it but whitespace. */
    public static CompoundTag m_129359_(String snbt) throws CommandSyntaxException {
        TagParser p = new TagParser(snbt);
        p.skipWs();
        p.expect('{');
        CompoundTag tag = p.compound(0);
        p.skipWs();
        if (p.pos < p.s.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String message) {
        return new SimpleCommandExceptionType(() -> message).createWithContext(s, pos);
    }

    private void skipWs() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private boolean peek(char c) {
        skipWs();
        return pos < s.length() && s.charAt(pos) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!peek(c)) throw error("Expected '" + c + "'");
        pos++;
    }

    /** After an element: true after a ',' separator, false when the closing bracket is next. */
    private boolean separator(char close) throws CommandSyntaxException {
        if (peek(',')) {
            pos++;
            return !peek(close);
        }
        if (!peek(close)) throw error("Expected ',' or '" + close + "'");
        return false;
    }

    private static boolean unquotedChar(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private String unquoted() {
        int start = pos;
        while (pos < s.length() && unquotedChar(s.charAt(pos))) pos++;
        return s.substring(start, pos);
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            if (c == q) return sb.toString();
            if (c == '\\') {
                if (pos >= s.length()) break;
                char e = s.charAt(pos);
                if (e != q && e != '\\') throw error("Invalid escape sequence '\\" + e + "' in quoted string");
                sb.append(e);
                pos++;
            } else {
                sb.append(c);
            }
        }
        throw error("Unclosed quoted string");
    }

    private String key() throws CommandSyntaxException {
        skipWs();
        if (pos < s.length() && (s.charAt(pos) == '"' || s.charAt(pos) == '\'')) return quoted();
        String k = unquoted();
        if (k.isEmpty()) throw error("Expected key");
        return k;
    }

    /** Called after '{'. */
    private CompoundTag compound(int depth) throws CommandSyntaxException {
        CompoundTag tag = new CompoundTag();
        if (peek('}')) {
            pos++;
            return tag;
        }
        do {
            String k = key();
            expect(':');
            tag.m_128365_(k, value(depth + 1));
        } while (separator('}'));
        expect('}');
        return tag;
    }

    private Tag value(int depth) throws CommandSyntaxException {
        if (depth > MAX_DEPTH) throw error("Tag nested too deeply");
        skipWs();
        if (pos >= s.length()) throw error("Expected value");
        char c = s.charAt(pos);
        if (c == '{') {
            pos++;
            return compound(depth);
        }
        if (c == '[') {
            pos++;
            // Any other letter before ';', as in [X;1], falls through to list parsing here and
            // fails at the ';' with "Expected ',' or ']'", where Minecraft's TagParser reports an
            // invalid array type.
            if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) {
                char kind = s.charAt(pos);
                pos += 2;
                return array(kind, depth);
            }
            return list(depth);
        }
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        String word = unquoted();
        if (word.isEmpty()) throw error("Expected value");
        return typed(word);
    }

    /** Called after '['. */
    private ListTag list(int depth) throws CommandSyntaxException {
        ListTag list = new ListTag();
        if (peek(']')) {
            pos++;
            return list;
        }
        do {
            int at = pos;
            Tag t = value(depth + 1);
            if (!list.isEmpty() && t.getId() != list.elementType()) {
                pos = at;
                throw error("Can't insert tag of type " + t.getId() + " into list of type " + list.elementType());
            }
            list.add(t);
        } while (separator(']'));
        expect(']');
        return list;
    }

    /** Called after "[B;", "[I;" or "[L;"; elements may be any number, narrowed to the array's type. */
    private Tag array(char kind, int depth) throws CommandSyntaxException {
        List<Number> values = new ArrayList<>();
        if (!peek(']')) {
            do {
                skipWs();
                int at = pos;
                // Any number tag is accepted here and narrowed below, so [B;1] gives the byte 1
                // and [B;300] gives 44 by byteValue(); Minecraft's TagParser instead rejects an
                // element whose tag type differs from the array's, so it needs [B;1b].
                if (!(value(depth + 1) instanceof NumericTag n)) {
                    pos = at;
                    throw error("Expected a number in [" + kind + "; array");
                }
                values.add(n.number());
            } while (separator(']'));
        }
        expect(']');
        int size = values.size();
        switch (kind) {
            case 'B': {
                byte[] a = new byte[size];
                for (int i = 0; i < size; i++) a[i] = values.get(i).byteValue();
                return new ByteArrayTag(a);
            }
            case 'I': {
                int[] a = new int[size];
                for (int i = 0; i < size; i++) a[i] = values.get(i).intValue();
                return new IntArrayTag(a);
            }
            default: {
                long[] a = new long[size];
                for (int i = 0; i < size; i++) a[i] = values.get(i).longValue();
                return new LongArrayTag(a);
            }
        }
    }

    /** An unquoted word: a number by its form and suffix, true/false as bytes, else a string. */
    private static Tag typed(String w) {
        try {
            if (FLOAT_SUFFIXED.matcher(w).matches()) {
                String n = w.substring(0, w.length() - 1);
                char suffix = Character.toLowerCase(w.charAt(w.length() - 1));
                return suffix == 'f' ? new FloatTag(Float.parseFloat(n)) : new DoubleTag(Double.parseDouble(n));
            }
            if (INTEGER.matcher(w).matches()) {
                char last = Character.toLowerCase(w.charAt(w.length() - 1));
                String n = Character.isDigit(last) ? w : w.substring(0, w.length() - 1);
                switch (last) {
                    case 'b': return new ByteTag(Byte.parseByte(n));
                    case 's': return new ShortTag(Short.parseShort(n));
                    case 'l': return new LongTag(Long.parseLong(n));
                    default: return new IntTag(Integer.parseInt(n));
                }
            }
            // Unlike Minecraft, whose unsuffixed doubles need a '.', this also makes a DoubleTag
            // of an exponent-only word, so 1e5 gives 100000.0 where Minecraft keeps the string
            // "1e5".
            if (DOUBLE.matcher(w).matches() && (w.indexOf('.') >= 0 || w.indexOf('e') >= 0 || w.indexOf('E') >= 0)) {
                return new DoubleTag(Double.parseDouble(w));
            }
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, as Minecraft does
        }
        if (w.equalsIgnoreCase("true")) return new ByteTag((byte) 1);
        if (w.equalsIgnoreCase("false")) return new ByteTag((byte) 0);
        return StringTag.m_129297_(w);
    }
}
