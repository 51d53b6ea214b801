// Stands in for the game's BookViewScreen: shows the first page of a written book.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class BookViewScreen extends Screen {
    private BookAccess bookAccess;

    public BookViewScreen(BookAccess bookAccess) {
        super(Component.literal(""));
        this.bookAccess = bookAccess;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Unlike the game's screen, which draws the book texture, page buttons and a page counter
        // and lets the reader turn pages, this stub fills a flat rectangle and only ever shows the
        // first page, wrapped at 114 pixels; with no pages the sheet stays blank.
        int left = (width - 146) / 2;
        graphics.fill(left, 2, left + 146, 182, 0xFFF3E9CF);
        if (bookAccess.getPageCount() > 0) {
            List<FormattedCharSequence> lines = font.split(bookAccess.pages().getFirst(), 114);
            for (int i = 0; i < lines.size(); i++) {
                graphics.drawString(font, lines.get(i), left + 16, 18 + i * 9, 0xFF000000, false);
            }
        }
    }

    public record BookAccess(List<Component> pages) {
        public int getPageCount() {
            return pages.size();
        }
    }
}
