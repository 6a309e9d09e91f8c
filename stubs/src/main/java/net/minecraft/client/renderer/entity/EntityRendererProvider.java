// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        public ItemRenderer m_174025_() { return Minecraft.m_91087_().m_91291_(); }
    }
}
