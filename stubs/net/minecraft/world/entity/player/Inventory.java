// Stand-in for Minecraft's player inventory: a plain item and a spear.
package net.minecraft.world.entity.player;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] items = {new ItemStack(), new ItemStack()};
    private int selected;

    {
        items[1].put(DataComponents.PIERCING_WEAPON, 1.0F);
        items[1].put(DataComponents.MINIMUM_ATTACK_CHARGE, 1.0F);
    }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) { selected = slot; }
}
