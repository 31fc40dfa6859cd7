/*
 * Checks whether a stab with the spear in slot 1 is allowed after hotbar swaps at various tick
 * offsets, with the game classes loaded through the mod's mixins. The tick helper advances both
 * the connection and the player, select sends a slot packet, and stab reports whether the player
 * action would land.
 */
package com.lanvotix;

import static org.junit.Assert.*;

import loader.Loader;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Loader.Runner.class)
public class LungeSwapFixTest {
    final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            connection.tick();
            connection.player.tick();
        }
    }

    void select(int slot) {
        connection.handleSetCarriedItem(new ServerboundSetCarriedItemPacket(slot));
    }

    boolean stab() {
        return connection.handlePlayerAction();
    }

    @Test
    public void stabRightAfterSwapUsesChargeBeforeSwap() {
        tick(10);
        select(1);
        tick(1);
        assertTrue(stab());
    }

    @Test
    public void stabInSameTickAsSwapSkipsRefresh() {
        tick(10);
        select(1);
        assertTrue(stab());
        assertTrue(stab());
        tick(1);
        assertFalse(stab());
    }

    @Test
    public void chargeBeforeSwapRules() {
        tick(10);
        select(1);
        tick(2);
        // Two ticks after the swap the stab must fail, so the charge held before the swap may
        // carry over for one tick at most.
        assertFalse(stab());
        select(0);
        tick(3);
        select(1);
        tick(1);
        assertFalse(stab());
        select(0);
        tick(10);
        select(1);
        tick(1);
        select(1);
        assertTrue(stab());
    }
}
