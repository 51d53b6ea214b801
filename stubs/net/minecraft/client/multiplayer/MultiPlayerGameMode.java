// Stands in for the game's MultiPlayerGameMode: sends a slot click of the open menu to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type, LocalPlayer player) {
        if (player.containerMenu != null && player.containerMenu.containerId == containerId) {
            connection.sent.add("click " + slot);
        }
    }
}
