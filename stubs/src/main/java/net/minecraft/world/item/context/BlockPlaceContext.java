// Stand-in for Minecraft's net.minecraft.world.item.context.BlockPlaceContext, written from this mod's calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context); }

    // The block goes beside the clicked one, on the clicked face, unless the clicked block is air.
    @Override
    public BlockPos m_8083_() {
        BlockPos clicked = super.m_8083_();
        return m_43725_().m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(m_43719_());
    }

    public boolean m_7059_() { return m_43725_().m_8055_(m_8083_()).m_60795_(); }
}
