// Stand-in for Minecraft's net.minecraft.client.player.Input, written from this mod's calls.
package net.minecraft.client.player;

/** The movement keys held; a run sets them. */
public class Input {
    public boolean f_108572_;
}
