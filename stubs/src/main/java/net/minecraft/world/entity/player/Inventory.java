// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public int selected;

    // Tops up stacks of the same item and tag (the held one first), then fills empty slots; true when all of it went in.
    public boolean m_36054_(ItemStack stack) {
        List<Integer> order = new ArrayList<>(List.of(selected));
        for (int i = 0; i < items.size(); i++) if (i != selected) order.add(i);
        for (int i : order) {
            ItemStack s = items.get(i);
            if (stack.m_41619_()) break;
            if (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && Objects.equals(s.m_41783_(), stack.m_41783_())) {
                int n = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                if (n > 0) { s.m_41764_(s.m_41613_() + n); stack.m_41774_(n); }
            }
        }
        for (int i : order) {
            if (stack.m_41619_()) break;
            if (items.get(i).m_41619_()) {
                ItemStack put = stack.m_41777_();
                put.m_41764_(Math.min(stack.m_41613_(), stack.getMaxStackSize()));
                items.set(i, put);
                stack.m_41774_(put.m_41613_());
            }
        }
        return stack.m_41619_();
    }
}
