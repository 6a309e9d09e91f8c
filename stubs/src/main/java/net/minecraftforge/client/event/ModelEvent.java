// Stand-in for Forge's net.minecraftforge.client.event.ModelEvent, written from this mod's calls.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    /** Models to load besides those of blocks and items: they go into the client's model manager. */
    public static class RegisterAdditional extends ModelEvent {
        public void register(ResourceLocation model) { Minecraft.m_91087_().m_91304_().bake(model); }
    }
}
