/*
 * Cancels LivingEntity's equipment-update detection for server players whenever the game packet
 * listener is anywhere on the call stack. All other entities and callers run the original method.
 * Two static flags make each console message print only once per JVM.
 */
package com.lanvotix.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityActionEquipmentMixin {
    private static final StackWalker LUNGE_SWAP_FIX$WALKER = StackWalker.getInstance();
    private static boolean lungeSwapFix$activeLogged;
    private static boolean lungeSwapFix$suppressedLogged;

    @Inject(method = "detectEquipmentUpdates()V", at = @At("HEAD"), cancellable = true, require = 1)
    private void lungeSwapFix$skipPlayerActionEquipmentRefresh(CallbackInfo info) {
        // The name must match exactly, so subclasses of ServerPlayer fall through to the original
        // method.
        if (!"net.minecraft.server.level.ServerPlayer".equals(getClass().getName())) return;
        if (!lungeSwapFix$activeLogged) {
            lungeSwapFix$activeLogged = true;
            System.out.println("[Lunge Swap Fix] 1.0.11 active on ServerPlayer equipment updates");
        }

        // Only skip the refresh when it is triggered from within the game packet listener
        boolean calledFromPacketListener = LUNGE_SWAP_FIX$WALKER.walk(frames -> frames
                .anyMatch(frame -> "net.minecraft.server.network.ServerGamePacketListenerImpl"
                        .equals(frame.getClassName())));
        // The walk checks every frame, so an indirect call several methods deep under the packet
        // listener still counts.
        if (!calledFromPacketListener) return;

        if (!lungeSwapFix$suppressedLogged) {
            lungeSwapFix$suppressedLogged = true;
            System.out.println("[Lunge Swap Fix] Suppressed player-action equipment refresh");
        }
        // Cancelling at HEAD means none of the original method body runs for this call.
        info.cancel();
    }
}
