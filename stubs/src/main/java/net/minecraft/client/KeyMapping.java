// Stand-in for Minecraft's net.minecraft.client.KeyMapping, written from this mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;

public class KeyMapping {
    private int clicks;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {}

    /** True once for each press not yet taken. */
    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** Host: the player presses this key: one click counted, then the key event posted as the game does. */
    public void press() {
        clicks++;
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
