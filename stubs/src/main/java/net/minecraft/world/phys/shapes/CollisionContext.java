// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, written from this mod's calls.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() { };
}
