// Stand-in of Minecraft's TagParser: reads SNBT (compounds, lists, quoted/unquoted strings, numbers with suffixes).
package net.minecraft.nbt;

import java.util.regex.Pattern;

public class TagParser {
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?[bslfd]?", Pattern.CASE_INSENSITIVE);
    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /** Throws an IllegalArgumentException (the game: CommandSyntaxException) on malformed input. */
    public static CompoundTag parseTag(String text) {
        TagParser p = new TagParser(text);
        CompoundTag tag = (CompoundTag) p.readStruct('{', '}');
        while (p.pos < text.length() && Character.isWhitespace(text.charAt(p.pos))) p.pos++;
        if (p.pos < text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private IllegalArgumentException error(String message) { return new IllegalArgumentException(message + " at position " + pos + ": " + s); }

    private char peek() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        if (pos >= s.length()) throw error("Unexpected end of input");
        return s.charAt(pos);
    }

    private void expect(char c) {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private Tag readStruct(char open, char close) {
        expect(open);
        CompoundTag compound = open == '{' ? new CompoundTag() : null;
        ListTag list = open == '[' ? new ListTag() : null;
        if (peek() == close) { pos++; return open == '{' ? compound : list; }
        while (true) {
            if (compound != null) {
                String key = readString();
                if (key.isEmpty()) throw error("Expected key");
                expect(':');
                compound.put(key, readValue());
            } else {
                Tag value = readValue();
                if (!list.isEmpty() && value.getId() != list.getElementType()) throw error("Mixed list element types");
                list.add(value);
            }
            if (peek() == close) { pos++; return open == '{' ? compound : list; }
            expect(',');
        }
    }

    private Tag readValue() {
        char c = peek();
        if (c == '{' || c == '[') return readStruct(c, c == '{' ? '}' : ']');
        if (c == '"' || c == '\'') return StringTag.valueOf(readString());
        String word = readString();
        if (word.isEmpty()) throw error("Expected value");
        return typed(word);
    }

    private String readString() {
        char quote = peek();
        StringBuilder b = new StringBuilder();
        if (quote != '"' && quote != '\'') {
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) && s.charAt(pos) < 128 || "_-.+".indexOf(s.charAt(pos)) >= 0)) b.append(s.charAt(pos++));
            return b.toString();
        }
        for (pos++; ; ) {
            if (pos >= s.length()) throw error("Unclosed quoted string");
            char ch = s.charAt(pos++);
            if (ch == quote) return b.toString();
            if (ch == '\\') {
                if (pos >= s.length() || s.charAt(pos) != '\\' && s.charAt(pos) != quote) throw error("Invalid escape");
                ch = s.charAt(pos++);
            }
            b.append(ch);
        }
    }

    private static Tag typed(String w) {
        if (NUMBER.matcher(w).matches()) {
            char last = Character.toLowerCase(w.charAt(w.length() - 1));
            String n = Character.isLetter(last) ? w.substring(0, w.length() - 1) : w;
            try {
                return switch (last) {
                    case 'b' -> ByteTag.valueOf(Byte.parseByte(n));
                    case 's' -> ShortTag.valueOf(Short.parseShort(n));
                    case 'l' -> LongTag.valueOf(Long.parseLong(n));
                    case 'f' -> FloatTag.valueOf(Float.parseFloat(n));
                    case 'd' -> DoubleTag.valueOf(Double.parseDouble(n));
                    // Leading zeros still give an int here (007 reads 7), and an exponent without
                    // a point (1e5) gives a double; the game keeps both as strings.
                    default -> n.matches("[-+]?[0-9]+") ? IntTag.valueOf(Integer.parseInt(n)) : DoubleTag.valueOf(Double.parseDouble(n));
                };
            } catch (NumberFormatException ignored) {
                // Out-of-range numbers read as strings, as in the game.
            }
        }
        if (w.equalsIgnoreCase("true") || w.equalsIgnoreCase("false")) return ByteTag.valueOf(w.equalsIgnoreCase("true"));
        return StringTag.valueOf(w);
    }
}
