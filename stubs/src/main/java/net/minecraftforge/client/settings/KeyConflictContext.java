// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext, written from this mod's calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext { IN_GAME }
