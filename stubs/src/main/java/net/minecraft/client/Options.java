// Stand-in for Minecraft's net.minecraft.client.Options, written from this mod's calls.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Double> glintSpeed = new OptionInstance<>(0.5);

    public OptionInstance<Double> m_267805_() { return glintSpeed; }
}
