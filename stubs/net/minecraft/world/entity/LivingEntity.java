// Stand-in for Minecraft's living entity: attack strength in ticks.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity {
    protected int attackStrengthTicker;
    private ItemStack lastMainHandItem;

    public abstract ItemStack getMainHandItem();

    public void detectEquipmentUpdates() {
        if (getMainHandItem() != lastMainHandItem) {
            lastMainHandItem = getMainHandItem();
            attackStrengthTicker = 0;
        }
    }

    /**
     * Does only this, unlike Minecraft's much larger entity tick.
     */
    public void tick() {
        attackStrengthTicker++;
        detectEquipmentUpdates();
    }
}
