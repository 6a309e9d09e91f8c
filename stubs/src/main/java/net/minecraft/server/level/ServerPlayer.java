// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer, written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public LocalPlayer client; // host: this player's client side in the same process

    public ServerPlayer(ServerLevel level) { super(level); }

    // Sends the abilities to the client, as the game's abilities packet does.
    @Override
    public void m_6885_() {
        if (client == null) return;
        client.m_150110_().f_35935_ = abilities.f_35935_;
        client.m_150110_().f_35936_ = abilities.f_35936_;
        client.m_150110_().f_35937_ = abilities.f_35937_;
    }

    @Override
    public boolean m_7292_(MobEffectInstance effect) {
        boolean added = super.m_7292_(effect);
        if (added && client != null) client.m_7292_(new MobEffectInstance(effect));
        return added;
    }

    @Override
    public boolean removeEffect(MobEffect effect) {
        if (client != null) client.removeEffect(effect);
        return super.removeEffect(effect);
    }

    @Override
    public void m_5661_(Component text, boolean actionBar) {
        super.m_5661_(text, actionBar);
        if (client != null) client.m_5661_(text, actionBar);
    }
}
