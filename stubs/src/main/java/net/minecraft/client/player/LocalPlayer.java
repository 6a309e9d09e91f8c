// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, written from this mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The client's player; `server` is the same player on the server side of this process. */
public class LocalPlayer extends Player {
    public ServerPlayer server;
    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level) { super(level); }
}
