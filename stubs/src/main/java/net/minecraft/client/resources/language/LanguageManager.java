// Stand-in for Minecraft's net.minecraft.client.resources.language.LanguageManager, written from this mod's calls.
package net.minecraft.client.resources.language;

public class LanguageManager {
    /** Host: the client language code; a run may set it (e.g. "zh_cn"). */
    public String selected = "en_us";

    public String m_264236_() { return selected; }
}
