// Stand-in for Minecraft's packet that selects a hotbar slot.
package net.minecraft.network.protocol.game;

public record ServerboundSetCarriedItemPacket(int slot) {
    public int getSlot() { return slot; }
}
