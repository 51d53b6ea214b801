/*
 * Draws a custom panel over an open server chest menu in one of two modes: catalog mode lists
 * filtered catalog entries six per page with category tabs and a search box, and confirm mode
 * shows the server's quote and Back and Confirm buttons. A catalog click sends a quote command,
 * and the server is expected to answer with a new container, for which a new FoodScreen is built.
 * Static fields carry the chosen entry, its send time and the last tab, page and query across
 * those instances. The flag busy blocks input until a new container arrives or the wait times out,
 * and every layout coordinate is in unscaled panel units.
 */
package telterix.foodui;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public final class FoodScreen extends Screen {
    /**
     * Number of tabs in NAV; tab index 0 is the catalog filter's match-all category.
     */
    private static final int CATEGORY_COUNT = 6;
    static final String[] NAV = {
            "Все продукты", "Фрукты и овощи", "Мясо и рыба",
            "Готовые блюда", "Сладости", "Особые"
    };

    final ChestMenu menu;
    final boolean confirm;
    final long price;
    /**
     * Unscaled panel size; init fits it inside the window using scale and centres it through x and
     * y.
     */
    final int w = 530, h = 276;
    final int WHITE = 0xFFEDF8EE, MUTED = 0xFFA4B9A4, GOLD = 0xFFEED18B;
    int x, y, category, page, waitTicks;
    float scale;
    EditBox search;
    boolean busy, submitted;
    String error = "";

    /**
     * Static so that the confirm screen, a separate instance, can check the quote against the
     * entry chosen here; TelteRixFoodUi clears it whenever a six-row menu opens.
     */
    static FoodCatalog.Entry pending;
    static long pendingAt;
    static String lastQuery = "";
    static int lastCategory;
    static int lastPage;

    /**
     * Price is the amount parsed from the confirm container's title and is 0 in catalog mode; the
     * tab and page are restored from the last screen.
     */
    public FoodScreen(ChestMenu menu, boolean confirm, long price) {
        super(Component.literal("Продуктовая лавка"));
        this.menu = menu;
        this.confirm = confirm;
        this.price = price;
        category = lastCategory;
        page = lastPage;
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override protected void init() {
        // init runs again on every resize, so the current box text is carried over instead of
        // being replaced by the stored query.
        var old = search == null ? lastQuery : search.getValue();
        // Only ever shrinks; for example, a 1000x600 window gives min(1, 1000/570, 600/320) = 1,
        // so x = (1000 - 530) / 2 = 235.
        scale = Math.min(1.0F, Math.min(width / (w + 40.0F), height / (h + 44.0F)));
        x = ((int) (width / scale) - w) / 2;
        y = ((int) (height / scale) - h) / 2;
        search = new EditBox(font, x + 142, y + 65, 362, 14,
                Component.literal("Поиск по названию или моду"));
        search.setBordered(false); search.setTextColor(WHITE);
        search.setHint(Component.literal("Поиск по названию или моду…"));
        search.setMaxLength(100); search.setValue(old);
        // Any edit jumps back to the first page and stores the query, so a reopened screen shows
        // the same results.
        search.setResponder(value -> { page = 0; lastPage = 0; lastQuery = value; });
        // Still created in confirm mode so that search is never null after init, but hidden there.
        search.setVisible(!confirm);
        addRenderableWidget(search);
    }

    @Override public void tick() {
        // Closes itself once the player's open container is no longer this menu, but only if this
        // screen is still the one shown.
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
            return;
        }
        // After 100 ticks, about five seconds at the normal rate, a quote request is given up with
        // an error; a submitted purchase is never timed out here.
        if (busy && !submitted && ++waitTicks > 100) {
            busy = false; error = "Нет ответа. Попробуй ещё раз.";
        }
    }

    List<FoodCatalog.Entry> results() { return FoodCatalog.filter(category, search == null ? lastQuery : search.getValue()); }
    void save() { lastCategory = category; lastPage = page; lastQuery = search == null ? lastQuery : search.getValue(); }

    void choose(FoodCatalog.Entry entry) {
        if (busy || minecraft.player == null || minecraft.player.containerMenu != menu) return;
        // Saves state and stamps pending and pendingAt before sending, because the confirm screen
        // is built from those statics as soon as the reply arrives.
        save(); pending = entry; pendingAt = System.nanoTime(); busy = true; waitTicks = 0; error = "";
        minecraft.player.connection.sendCommand("pcfoodquote " + entry.id());
    }

    // The server's confirm container shows the quoted item in slot 13 and a lime pane in slot 15 when buying is allowed.
    boolean quoteReady() {
        // The item in slot 13 must be the pending entry's item, so a leftover or unrelated
        // container never counts as this quote.
        return pending != null && !menu.getSlot(13).getItem().isEmpty()
                && menu.getSlot(13).getItem().getItem() == pending.item();
    }
    boolean canBuy() {
        // Buying also needs less than 55 seconds since the quote request and no earlier
        // submission, so Confirm is sent at most once per screen.
        return quoteReady() && menu.getSlot(15).getItem().getItem() == Items.LIME_STAINED_GLASS_PANE
                && System.nanoTime() - pendingAt < 55_000_000_000L && !submitted;
    }

    /**
     * Forwards a left pickup click on a server container slot (11 for Back, 15 for Confirm) and
     * lets the server act on it.
     */
    void action(int slot) {
        if (busy || minecraft.player == null || minecraft.gameMode == null || minecraft.player.containerMenu != menu) return;
        if (slot == 15 && !canBuy()) return;
        busy = true; waitTicks = 0; if (slot == 15) submitted = true;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    void text(GuiGraphics g, String value, int px, int py, int color) { g.drawString(font, value, px, py, color, false); }
    void center(GuiGraphics g, String value, int cx, int py, int color) { text(g, value, cx - font.width(value) / 2, py, color); }
    /**
     * Two overlapping rectangles leave 2-pixel notched corners, which gives the rounded look.
     */
    void box(GuiGraphics g, int px, int py, int ww, int hh, int color) {
        g.fill(px + 2, py, px + ww - 2, py + hh, color); g.fill(px, py + 2, px + ww, py + hh - 2, color);
    }
    /**
     * Half-open test: the right and bottom edges are outside the rectangle.
     */
    boolean hit(double mx, double my, int px, int py, int ww, int hh) {
        return mx >= px && mx < px + ww && my >= py && my < py + hh;
    }
    void button(GuiGraphics g, String label, int px, int py, int ww, boolean active) {
        box(g, px, py, ww, 22, active ? GOLD : 0xFF2A4332);
        center(g, label, px + ww / 2, py + 7, active ? 0xFF2A2316 : WHITE);
    }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // Mouse positions are divided by scale so they match the pose scale applied just below.
        int mx = (int) (mouseX / scale), my = (int) (mouseY / scale);
        g.fill(0, 0, width, height, 0xFF0C1A13);
        g.pose().pushPose(); g.pose().scale(scale, scale, 1.0F);
        box(g, x + 2, y + 3, w, h, 0x66000000); box(g, x, y, w, h, 0xFF15291F);
        text(g, "Продуктовая лавка", x + 18, y + 14, WHITE);
        text(g, confirm ? "Подтверждение покупки" : "Еда, продукты и блюда из модов", x + 18, y + 30, MUTED);
        text(g, "×", x + w - 24, y + 15, MUTED);
        g.fill(x + 16, y + 47, x + w - 16, y + 48, 0xFF345440);
        ItemStack hovered = null;
        if (!confirm) {
            for (int i = 0; i < CATEGORY_COUNT; i++) {
                int py = y + 58 + i * 28; box(g, x + 16, py, 105, 24, i == category ? 0xFF365344 : 0xFF1B3427);
                text(g, NAV[i], x + 24, py + 8, i == category ? WHITE : MUTED);
            }
            box(g, x + 132, y + 58, 382, 23, 0xFF1B3427); search.render(g, mx, my, delta);
            // Page count rounds up and is never zero; 13 results give (13 + 5) / 6 = 3 pages, and
            // 0 results give 1.
            var items = results(); int pages = Math.max(1, (items.size() + 5) / 6);
            // Clamps the page when a narrower filter leaves fewer pages, and stores the clamped
            // value.
            page = Math.max(0, Math.min(page, pages - 1)); lastPage = page;
            for (int i = 0; i < 6; i++) {
                int index = page * 6 + i; if (index >= items.size()) break;
                var entry = items.get(index); int col = i % 3, row = i / 3;
                // The grid is 3 columns by 2 rows with a 129 by 74 pitch; mouseClicked repeats the
                // same geometry for hit tests.
                int cx = x + 132 + col * 129, cy = y + 90 + row * 74;
                box(g, cx, cy, 124, 66, !busy && hit(mx, my, cx, cy, 124, 66) ? 0xFF2C4B38 : 0xFF1B3427);
                var stack = new ItemStack(entry.item(), entry.bundle());
                g.renderItem(stack, cx + 9, cy + 7); text(g, entry.bundle() + " шт.", cx + 34, cy + 12, MUTED);
                // Names wider than 106 are cut to 98 so the ellipsis still fits within the card.
                text(g, font.width(entry.name()) <= 106 ? entry.name() : font.plainSubstrByWidth(entry.name(), 98) + "…", cx + 9, cy + 33, WHITE);
                text(g, font.plainSubstrByWidth(entry.coins() + " PanchCoins", 106), cx + 9, cy + 50, GOLD);
                if (hit(mx, my, cx, cy, 124, 66)) hovered = stack;
            }
            if (items.isEmpty()) { center(g, "Ничего не найдено", x + 323, y + 140, WHITE); center(g, "Измени запрос или категорию", x + 323, y + 161, MUTED); }
            text(g, "Товаров: " + items.size() + " · Цена за набор", x + 18, y + 251, MUTED);
            // Arrows are only drawn here; the clicks are handled in mouseClicked with the same
            // rectangles.
            if (page > 0) button(g, "←", x + 341, y + 245, 34, false);
            center(g, (page + 1) + " / " + pages, x + 429, y + 253, MUTED);
            if (page + 1 < pages) button(g, "→", x + 480, y + 245, 34, false);
            if (hovered != null) g.renderTooltip(font, hovered, mx, my);
        } else {
            if (quoteReady()) {
                var stack = menu.getSlot(13).getItem(); g.renderItem(stack, x + 255, y + 65);
                center(g, font.plainSubstrByWidth(stack.getHoverName().getString(), 470), x + 265, y + 94, WHITE);
                center(g, "Ты получишь: " + stack.getCount() + " шт.", x + 265, y + 118, MUTED);
                center(g, "К оплате: " + price + " PanchCoins", x + 265, y + 140, GOLD);
                // The warning appears when the price from the server's title differs from the
                // catalog's coins value.
                center(g, pending.coins() != price ? "Цена обновлена сервером — проверь сумму" : "Списание только после подтверждения", x + 265, y + 163, MUTED);
            } else center(g, "Проверяем предложение сервера…", x + 265, y + 118, MUTED);
            button(g, "Назад", x + 45, y + 202, 190, false);
            button(g, canBuy() ? "Подтвердить покупку" : "Покупка недоступна", x + 249, y + 202, 235, canBuy());
            text(g, "Покупка за PanchCoins · Проверь товар и количество", x + 18, y + 251, MUTED);
        }
        // Status line: a purchase message once submitted, a waiting message while busy, and
        // otherwise the stored error.
        if (busy || !error.isEmpty()) text(g, busy ? submitted ? "Покупка обрабатывается…" : "Ожидаем ответ сервера…" : error, x + 18, y + 265, MUTED);
        g.pose().popPose();
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled, and super gets scaled coordinates so that the search
        // box sees panel units.
        if (button != 0) return false; double mx = mouseX / scale, my = mouseY / scale;
        // The close area around the × glyph is checked before busy, so the screen can always be
        // closed.
        if (hit(mx, my, x + w - 30, y + 6, 26, 27)) { onClose(); return true; }
        if (busy) return true;
        if (confirm) {
            if (hit(mx, my, x + 45, y + 202, 190, 22)) action(11);
            else if (hit(mx, my, x + 249, y + 202, 235, 22)) action(15);
            return true;
        }
        // Switching tabs resets to the first page and saves it at once.
        for (int i = 0; i < CATEGORY_COUNT; i++) if (hit(mx, my, x + 16, y + 58 + i * 28, 105, 24)) { category = i; page = 0; save(); return true; }
        var items = results();
        for (int i = 0; i < 6 && page * 6 + i < items.size(); i++) {
            int px = x + 132 + i % 3 * 129, py = y + 90 + i / 3 * 74;
            if (hit(mx, my, px, py, 124, 66)) { choose(items.get(page * 6 + i)); return true; }
        }
        int pages = Math.max(1, (items.size() + 5) / 6);
        if (page > 0 && hit(mx, my, x + 341, y + 245, 34, 22)) { page--; save(); return true; }
        if (page + 1 < pages && hit(mx, my, x + 480, y + 245, 34, 22)) { page++; save(); return true; }
        // Falls through to the widgets, which is how the search box gets focus.
        return super.mouseClicked(mx, my, button);
    }

    @Override public boolean mouseReleased(double mouseX, double mouseY, int button) { return super.mouseReleased(mouseX / scale, mouseY / scale, button); }
    /**
     * Drag deltas are scaled as well, so they stay in the same units as the position.
     */
    @Override public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) { return super.mouseDragged(mouseX / scale, mouseY / scale, button, dx / scale, dy / scale); }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        // While the search box has focus, keys go to it first, so typing the inventory key's
        // letter does not close the screen.
        if (!confirm && search.isFocused()) return super.keyPressed(keyCode, scanCode, modifiers);
        if (minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            onClose(); return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override public void onClose() {
        // Closing through the player lets the server know the container closed; without a matching
        // container it just clears the screen.
        save(); if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer();
        else minecraft.setScreen(null);
    }
}
