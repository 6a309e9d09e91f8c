// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent, written from this mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.Util;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String text;
    private final Object[] args; // null for literal text, else text is a translation key
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    // Translations from every assets/<ns>/lang/en_us.json on the classpath; the first copy of a key wins.
    static synchronized String translate(String key) {
        if (lang == null) {
            lang = new HashMap<>();
            Util.classpathFiles("assets/", "/lang/en_us.json").values().forEach(copies -> copies.forEach(json ->
                    JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> lang.putIfAbsent(e.getKey(), e.getValue().getAsString()))));
        }
        return lang.get(key);
    }

    public String getString() {
        String s = text;
        if (args != null) {
            String format = translate(text);
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
            try {
                s = format == null ? text : String.format(Locale.ROOT, format, resolved);
            } catch (IllegalFormatException e) {
                s = format;
            }
        }
        StringBuilder sb = new StringBuilder(s);
        siblings.forEach(c -> sb.append(c.getString()));
        return sb.toString();
    }

    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * These styling calls return this and drop the format or style change, unlike the game, which
     * applies it.
     */
    public MutableComponent m_130940_(ChatFormatting format) { return this; }

    public MutableComponent m_130944_(ChatFormatting... formats) { return this; }

    public MutableComponent m_130938_(UnaryOperator<Style> op) { return this; }

    @Override
    public String toString() { return getString(); }
}
