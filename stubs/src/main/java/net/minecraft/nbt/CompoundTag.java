// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, written from this mod's calls.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.Map;

public class CompoundTag implements Tag {
    // Values are Tags or boxed numbers, booleans as Byte, arrays as int[] / byte[].
    private final Map<String, Object> values = new TreeMap<>();

    private static int idOf(Object v) {
        return v instanceof Tag t ? t.id() : v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Float ? 5
                : v instanceof byte[] ? 7 : v instanceof int[] ? 11 : 0;
    }

    public int id() { return 10; }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v instanceof int[] a ? a.clone() : v instanceof byte[] b ? b.clone() : v));
        return copy;
    }

    public Tag m_128365_(String key, Tag value) { values.put(key, value); return value; }

    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128359_(String key, String value) { values.put(key, new StringTag(value)); }

    public void m_128382_(String key, byte[] value) { values.put(key, value); }

    public void m_128385_(String key, int[] value) { values.put(key, value); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    /**
     * Unlike the game, the numeric wildcard type 99 matches nothing here, since idOf never gives
     * 99.
     */
    public boolean m_128425_(String key, int type) { return idOf(values.get(key)) == type; }

    public boolean m_128456_() { return values.isEmpty(); }

    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128471_(String key) { return values.get(key) instanceof Number n && n.intValue() != 0; }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }

    public String m_128461_(String key) { return values.get(key) instanceof StringTag s ? s.value() : ""; }

    public byte[] m_128463_(String key) { return values.get(key) instanceof byte[] b ? b : new byte[0]; }

    public int[] m_128465_(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).id() == type) ? l : new ListTag();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Arrays print as "[I;[1, 2]" here, where the game's text form is "[I;1,2]", and equality
        // goes by this text.
        values.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v instanceof Byte ? v + "b" : v instanceof Float ? v + "f"
                : v instanceof int[] a ? "[I;" + Arrays.toString(a) : v instanceof byte[] b ? "[B;" + Arrays.toString(b) : v));
        return sb.append('}').toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.toString().equals(toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
