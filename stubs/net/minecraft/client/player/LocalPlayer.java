// Stands in for the game's LocalPlayer: the player's open menu and connection.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.inventory.ChestMenu;

public class LocalPlayer {
    public final ClientPacketListener connection;
    public ChestMenu containerMenu;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void closeContainer() {
        // No container-close packet goes to the server, unlike the game.
        containerMenu = null;
        minecraft.setScreen(null);
    }
}
