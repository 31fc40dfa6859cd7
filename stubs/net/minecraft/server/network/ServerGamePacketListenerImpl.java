// Stand-in for Minecraft's handler of a player's game packets.
package net.minecraft.server.network;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player = new ServerPlayer();
    private int tickCount;

    public void tick() { tickCount++; }

    public void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet) {
        player.getInventory().setSelectedSlot(packet.getSlot());
    }

    /**
     * Takes no packet and returns a result, unlike Minecraft's void packet handler.
     */
    public boolean handlePlayerAction() {
        player.detectEquipmentUpdates();
        return !player.cannotAttackWithItem(player.getMainHandItem(), 5)
                && player.getMainHandItem().get(DataComponents.PIERCING_WEAPON) != null;
    }
}
