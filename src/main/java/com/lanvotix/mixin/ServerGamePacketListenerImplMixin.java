/*
 * Lets a piercing-weapon attack right after a hotbar slot change be judged by the attack charge
 * held before the change. When a carried-item packet picks a different slot, the charge and the
 * listener's tick are recorded and a pending flag is set. The redirected cannot-attack check in
 * the player-action handler uses that record once, within one tick, and then clears it.
 */
package com.lanvotix.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    @Shadow
    public ServerPlayer player;

    @Shadow
    private int tickCount;

    @Unique
    private boolean lungeSwapFix$pendingSwap;

    @Unique
    private int lungeSwapFix$swapTick;

    @Unique
    private float lungeSwapFix$preSwapCharge;

    @Inject(
        method = "handleSetCarriedItem",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;setSelectedSlot(I)V")
    )
    private void lungeSwapFix$capturePreSwapCharge(ServerboundSetCarriedItemPacket packet, CallbackInfo info) {
        // Re-sending the already selected slot is no swap, so any earlier capture is left as it
        // was.
        if (packet.getSlot() == this.player.getInventory().getSelectedSlot()) return;

        // This runs just before setSelectedSlot, so the charge still reflects the previously held
        // item.
        this.lungeSwapFix$preSwapCharge = this.player.getAttackStrengthScale(5.0F);
        this.lungeSwapFix$swapTick = this.tickCount;
        this.lungeSwapFix$pendingSwap = true;
    }

    @Redirect(
        method = "handlePlayerAction",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;cannotAttackWithItem(Lnet/minecraft/world/item/ItemStack;I)Z")
    )
    private boolean lungeSwapFix$usePreSwapCharge(ServerPlayer player, ItemStack stack, int ticks) {
        boolean cannotAttackWithItem = player.cannotAttackWithItem(stack, ticks);

        // Other items keep the normal result and leave a pending swap untouched for a later check.
        if (stack.get(DataComponents.PIERCING_WEAPON) == null) {
            return cannotAttackWithItem;
        }

        // The captured charge only applies if the slot swap happened this tick or the one before.
        int elapsedTicks = this.tickCount - this.lungeSwapFix$swapTick;
        // A swap at tick 100 is used by an action at tick 100 or 101; at tick 102 the elapsed
        // value is 2 and the record is dropped.
        if (!this.lungeSwapFix$pendingSwap || elapsedTicks < 0 || elapsedTicks > 1) {
            this.lungeSwapFix$pendingSwap = false;
            return cannotAttackWithItem;
        }

        // Clearing before returning means one swap can rescue at most one attack.
        this.lungeSwapFix$pendingSwap = false;
        if (!cannotAttackWithItem) {
            return false;
        }

        float minimumCharge = stack.getOrDefault(DataComponents.MINIMUM_ATTACK_CHARGE, 0.0F);
        // A swap rescues the attack unless the item sets a positive minimum charge and the
        // charge held before the swap is still below it; then the normal check stands.
        return minimumCharge > 0.0F && this.lungeSwapFix$preSwapCharge < minimumCharge;
    }
}
