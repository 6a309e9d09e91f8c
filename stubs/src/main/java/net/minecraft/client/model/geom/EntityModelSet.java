// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet, written from this mod's calls.
package net.minecraft.client.model.geom;

public class EntityModelSet {}
