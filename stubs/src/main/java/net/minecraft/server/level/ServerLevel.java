// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ClientLevel client; // host: the client's level in this process, when a test links one

    public ServerLevel() { super(false); }

    // With a linked client level, a typed entity added here is made there too (as the spawn packet does), for its entity events.
    @Override
    public boolean m_7967_(Entity entity) {
        if (client != null && entity.type != null && entity.clientCopy == null) {
            Entity copy = entity.type.create(client);
            copy.setPos(entity.x, entity.y, entity.z);
            copy.m_20256_(entity.m_20184_());
            entity.clientCopy = copy;
            client.m_7967_(copy);
        }
        return super.m_7967_(entity);
    }
}
