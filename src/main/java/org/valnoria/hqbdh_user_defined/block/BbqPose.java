/*
 * Two stick poses, each with a lower-case serialised name; fromName maps a name back and falls
 * back to VERTICAL for unknown or null input.
 */
package org.valnoria.hqbdh_user_defined.block;

import net.minecraft.util.StringRepresentable;

public enum BbqPose implements StringRepresentable {
    VERTICAL("vertical"),
    TILTED("tilted");

    private final String name;

    BbqPose(String name) {
        this.name = name;
    }

    @Override
    public String m_7912_() { return name; }

    public static BbqPose fromName(String name) {
        for (BbqPose pose : values()) {
            if (pose.name.equals(name)) return pose;
        }
        return VERTICAL;
    }
}
