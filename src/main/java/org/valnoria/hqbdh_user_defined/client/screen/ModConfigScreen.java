/*
 * Lets the player edit three stored food-music settings, enabled, volume and show-message, with
 * changes held in temp fields until saved. The overridden m_7856_ copies the values from
 * ModConfigHandler into those fields and builds five widgets whose callbacks change only the temp
 * copies. The first bottom button calls saveConfig and then passes parentScreen to m_91152_. The
 * second button and m_7379_ pass parentScreen without saving, so any edits are dropped.
 */
package org.valnoria.hqbdh_user_defined.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.valnoria.hqbdh_user_defined.config.ModConfigHandler;

public class ModConfigScreen extends Screen {
    private final Screen parentScreen;
    
    /**
     * Working copies of the config values: widget callbacks change only these, and saveConfig is
     * the only place they are written back.
     */
    private boolean tempEnabled;
    private double tempVolume;
    private boolean tempShowMessage;

    public ModConfigScreen(Screen parentScreen) {
        super(Component.m_237115_("config.hqbdh_user_defined.title"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void m_7856_() {
        // Reloaded on each m_7856_ call, so any unsaved edits are replaced by the stored values.
        tempEnabled = ModConfigHandler.FOOD_MUSIC_ENABLED.get();
        tempVolume = ModConfigHandler.FOOD_MUSIC_VOLUME.get();
        tempShowMessage = ModConfigHandler.FOOD_MUSIC_SHOW_MESSAGE.get();

        // The rows sit at startY, +28 and +56, and the bottom pair at +100. Each row is 240 wide,
        // from centerX-120 to centerX+120.
        int centerX = this.f_96543_ / 2;
        int startY = this.f_96544_ / 4;

        this.m_142416_(CycleButton.m_168916_(tempEnabled)
            .m_168936_(centerX - 120, startY, 240, 20,
                Component.m_237115_("config.hqbdh_user_defined.food_music"),
                (button, value) -> this.tempEnabled = value));

        this.m_142416_(Button.m_253074_(
            Component.m_237110_("config.hqbdh_user_defined.volume",
                String.format("%.1f", tempVolume)),
            button -> {
                // Steps by 0.1 and wraps to 0.0 once it passes the top, for example 2.0 gives 2.1,
                // which is over 2.05, so it becomes 0.0. The 2.05 margin keeps 2.0 reachable even
                // if the sum drifts slightly above it. Rounding to one decimal stops drift such as
                // 0.30000000000000004 from building up.
                tempVolume += 0.1;
                if (tempVolume > 2.05) tempVolume = 0.0;
                tempVolume = Math.round(tempVolume * 10.0) / 10.0;
                button.m_93666_(Component.m_237110_("config.hqbdh_user_defined.volume",
                    String.format("%.1f", tempVolume)));
            })
            .m_252987_(centerX - 120, startY + 28, 240, 20)
            .m_253136_());

        this.m_142416_(CycleButton.m_168916_(tempShowMessage)
            .m_168936_(centerX - 120, startY + 56, 240, 20, 
                Component.m_237115_("config.hqbdh_user_defined.show_message"),
                (button, value) -> this.tempShowMessage = value));

        // The two buttons are 115 wide with a 10-pixel gap between them, which together fill the
        // 240-pixel row width.
        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, button -> {
            saveConfig();
            this.f_96541_.m_91152_(this.parentScreen);
        }).m_252987_(centerX - 120, startY + 100, 115, 20).m_253136_());

        this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> 
            this.f_96541_.m_91152_(this.parentScreen))
            .m_252987_(centerX + 5, startY + 100, 115, 20).m_253136_());
    }

    /**
     * Writes all three temp values back to the spec entries, including any that were not changed.
     */
    private void saveConfig() {
        ModConfigHandler.FOOD_MUSIC_ENABLED.set(tempEnabled);
        ModConfigHandler.FOOD_MUSIC_VOLUME.set(tempVolume);
        ModConfigHandler.FOOD_MUSIC_SHOW_MESSAGE.set(tempShowMessage);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // The first text line sits 20 above the first row. The grey hint at startY+84 falls in the
        // gap between the third row, which ends at +76, and the buttons at +100.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 4 - 20, 0xFFFFFF);
        guiGraphics.m_280653_(this.f_96547_, 
            Component.m_237115_("config.hqbdh_user_defined.volume_hint"),
            this.f_96543_ / 2, this.f_96544_ / 4 + 84, 0xAAAAAA);
        // Called after the text is drawn.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Leaves without saveConfig, so edits are discarded just as with the second bottom button.
        this.f_96541_.m_91152_(this.parentScreen);
    }
}
