// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false); }
}
