// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, written from this mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only seven of the game's many sound events exist in this stub.
 */
public class SoundEvents {
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent f_11769_ = register("item.bottle.empty");
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_12013_ = register("entity.item_frame.add_item");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12334_ = register("block.grass.place");
    public static final SoundEvent f_12635_ = register("block.wood.place");

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
