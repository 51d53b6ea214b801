// Stands in for the game's ContainerScreen: the plain chest screen with the server's title and slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends Screen {
    private final ChestMenu menu;

    public ContainerScreen(ChestMenu menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public ChestMenu getMenu() {
        return menu;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - 176) / 2;
        // Only the chest rows are drawn, without the player's inventory that the game's chest
        // screen shows below them.
        int top = (height - menu.getRowCount() * 18 - 24) / 2;
        graphics.fill(left, top, left + 176, top + menu.getRowCount() * 18 + 24, 0xFFC6C6C6);
        graphics.drawString(font, title.getString(), left + 8, top + 6, 0xFF404040, false);
        for (int i = 0; i < menu.getRowCount() * 9; i++) {
            int x = left + 7 + i % 9 * 18;
            int y = top + 17 + i / 9 * 18;
            graphics.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
            graphics.renderItem(menu.getSlot(i).getItem(), x + 1, y + 1);
        }
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
    }
}
