/*
 * Defines the selection-mode key mapping, V by default and active only in game, which ClientSetup
 * registers and polls.
 */
package org.valnoria.hqbdh_user_defined.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

/**
 * 模组按键绑定
 */
public class ModKeyBindings {
    
    /**
     * Translation keys shown in the controls screen; they must match entries in the language
     * files.
     */
    public static final String KEY_CATEGORY = "key.categories.hqbdh_user_defined";
    public static final String KEY_SELECTION_MODE = "key.hqbdh_user_defined.selection_mode";
    
    /**
     * 框选模式切换键 - 默认为V键
     */
    public static final KeyMapping SELECTION_MODE_KEY = new KeyMapping(
        KEY_SELECTION_MODE,
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_V,  // V键
        KEY_CATEGORY
    );
}
