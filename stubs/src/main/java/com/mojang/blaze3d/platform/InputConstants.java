// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants, written from this mod's calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
