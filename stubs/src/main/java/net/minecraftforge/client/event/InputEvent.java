// Stand-in for Forge's net.minecraftforge.client.event.InputEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A keyboard key pressed, repeated or released. */
    public static class Key extends InputEvent {}
}
