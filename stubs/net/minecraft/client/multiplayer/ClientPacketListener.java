// Stands in for the game's ClientPacketListener: keeps what the client sends in order; the server opens menus through it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class ClientPacketListener {
    public final List<String> sent = new ArrayList<>();
    private final Minecraft minecraft;
    private int containerId;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void sendCommand(String command) {
        sent.add("/" + command);
    }

    // The server opened a chest menu: it becomes the player's menu and its screen is shown.
    public ChestMenu handleOpenScreen(int rows, Component title) {
        ChestMenu menu = new ChestMenu(++containerId, rows);
        minecraft.player.containerMenu = menu;
        minecraft.setScreen(new ContainerScreen(menu, title));
        return menu;
    }
}
