// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance, written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** A sound to play: its event id, volume and pitch. */
public record SimpleSoundInstance(ResourceLocation location, float volume, float pitch) {
    /** A sound heard by the player alone (no position). */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.m_11660_(), volume, pitch);
    }
}
