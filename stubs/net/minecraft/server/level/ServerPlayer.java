// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends LivingEntity {
    private final Inventory inventory = new Inventory();

    public Inventory getInventory() { return inventory; }

    public ItemStack getMainHandItem() { return inventory.items[inventory.getSelectedSlot()]; }

    public float getAttackStrengthScale(float partialTick) {
        // Divides by a fixed 10 ticks, where Minecraft divides by the held item's attack delay.
        return Math.min(1, (attackStrengthTicker + partialTick) / 10);
    }

    public boolean cannotAttackWithItem(ItemStack stack, int ticks) {
        return stack.getOrDefault(DataComponents.MINIMUM_ATTACK_CHARGE, 0.0F) > getAttackStrengthScale(ticks);
    }
}
