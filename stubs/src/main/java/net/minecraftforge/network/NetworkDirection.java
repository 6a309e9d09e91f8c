// Stand-in for Forge's net.minecraftforge.network.NetworkDirection, written from this mod's calls.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
