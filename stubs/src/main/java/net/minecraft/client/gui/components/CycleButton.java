// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton, written from this mod's calls.
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.network.chat.Component;

/** A press steps to the next value, relabels the button and tells the callback. */
public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> { void onValueChange(CycleButton<T> button, T value); }

    private final List<T> values;
    private final Component caption;
    private final OnValueChange<T> onChange;
    private T value;

    private CycleButton(Component caption, List<T> values, T value, OnValueChange<T> onChange) {
        super(caption);
        this.caption = caption; this.values = values; this.onChange = onChange;
        setValue(value);
    }

    public static Builder<Boolean> m_168916_(boolean initial) { return new Builder<>(List.of(true, false), initial); }

    private void setValue(T value) {
        this.value = value;
        // The label shows ON only for Boolean true and OFF for anything else, as plain text rather
        // than the game's translated on and off words.
        m_93666_(Component.m_237113_(caption.getString() + ": " + (Boolean.TRUE.equals(value) ? "ON" : "OFF")));
    }

    @Override
    public void press() {
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onChange.onValueChange(this, value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        Builder(List<T> values, T initial) { this.values = values; this.initial = initial; }

        /**
         * The position and size are dropped.
         */
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component caption, OnValueChange<T> onChange) {
            return new CycleButton<>(caption, values, initial, onChange);
        }
    }
}
