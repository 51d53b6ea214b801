/*
 * A client screen that draws over a chest menu opened by the server and turns it into a shop in
 * one of two modes. In catalog mode (confirm false) it pages through ItemCatalog entries, six at a
 * time, with category tabs and a search box. Picking an entry stores it in pending and sends a
 * quote command to the server. In confirm mode it shows the stack in slot 13 of the menu and the
 * price taken from the title. Back and Buy are sent as left clicks on slots 11 and 15 of the real
 * menu. The static fields keep state between instances, because each container the server opens
 * builds a new screen.
 */
package telterix.itemsui;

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
import telterix.itemsui.ItemCatalog.Entry;

public final class ItemsScreen extends Screen {
    /**
     * Read by TelteRixItemsUi. A confirm menu is only taken over while this is set; any six-row
     * menu clears it.
     */
    static Entry pending;
    /**
     * System.nanoTime at the quote request. canBuy allows buying for 55 s after it, and the opener
     * accepts a confirm menu for 65 s.
     */
    static long pendingAt;
    /**
     * These survive across screen instances, so returning from a confirm menu reopens the same
     * tab, page and query.
     */
    static String lastQuery = "";
    static int lastCategory;
    static int lastPage;
    final ChestMenu menu;
    final boolean confirm;
    final long price;
    /**
     * x and y are the panel's top-left corner in scaled units. waitTicks counts ticks spent
     * waiting while busy.
     */
    int x, y, category, page, waitTicks;
    /**
     * The panel's design size, before scaling.
     */
    final int w = 530, h = 276;
    float scale;
    EditBox search;
    /**
     * busy blocks input while a request is out. submitted is set once Buy has been clicked; it
     * disables the timeout and canBuy.
     */
    boolean busy, submitted;
    String error = "";
    /**
     * The tab index is the category number passed to ItemCatalog.filter, with 0 meaning every
     * category.
     */
    static final String[] NAV = {"Все предметы", "Инструменты", "Оружие", "Броня", "Материалы", "Магия и моды"};
    final int WHITE = 0xFFEEF4FB;
    final int MUTED = 0xFF9DAEC4;
    final int GOLD = 0xFFEFCB80;

    /**
     * The query is restored in init, not here, because the search box does not exist yet.
     */
    public ItemsScreen(ChestMenu menu, boolean confirm, long price) {
        super(Component.literal("Лавка предметов"));
        this.menu = menu;
        this.confirm = confirm;
        this.price = price;
        this.category = lastCategory;
        this.page = lastPage;
    }

    /**
     * The game keeps running while this screen is open.
     */
    public boolean isPauseScreen() { return false; }

    /**
     * Runs on open and again on every resize. The text is taken from the old search box when there
     * is one, so a resize keeps what was typed.
     */
    protected void init() {
        String previous = search == null ? lastQuery : search.getValue();
        // The scale never exceeds 1. Example: in a 400×300 window, scale = min(400/570, 300/320) ≈
        // 0.702. Then x = (570 − 530) / 2 = 20 and y = (427 − 276) / 2 = 75.
        scale = Math.min(1F, Math.min((float) width / (w + 40), (float) height / (h + 44)));
        x = ((int) (width / scale) - w) / 2;
        y = ((int) (height / scale) - h) / 2;
        search = new EditBox(font, x + 142, y + 65, 362, 14, Component.literal("Поиск по названию или моду"));
        search.setBordered(false);
        search.setTextColor(WHITE);
        search.setHint(Component.literal("Поиск по названию или моду…"));
        search.setMaxLength(100);
        search.setValue(previous);
        // Editing the query sends the list back to its first page.
        search.setResponder(query -> {
            page = 0;
            lastPage = 0;
            lastQuery = query;
        });
        // Still added in confirm mode, only hidden, so search is never null after init.
        search.setVisible(!confirm);
        addRenderableWidget(search);
    }

    /**
     * Closes this screen once the server has closed or replaced the menu. A request that was not a
     * purchase times out after 100 ticks, which unblocks input and shows an error.
     */
    public void tick() {
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
            return;
        }
        if (busy && !submitted && ++waitTicks > 100) {
            busy = false;
            error = "Нет ответа. Попробуй ещё раз.";
        }
    }

    /**
     * Recomputed on each call, which includes every frame in render.
     */
    List<Entry> results() { return ItemCatalog.filter(category, search == null ? lastQuery : search.getValue()); }
    void save() {
        lastCategory = category;
        lastPage = page;
        lastQuery = search == null ? lastQuery : search.getValue();
    }
    /**
     * State is saved before the command is sent, because the reply opens a new container and with
     * it a new screen instance.
     */
    void choose(Entry entry) {
        if (busy || minecraft.player == null || minecraft.player.containerMenu != menu) return;
        save();
        pending = entry;
        pendingAt = System.nanoTime();
        busy = true;
        waitTicks = 0;
        error = "";
        minecraft.player.connection.sendCommand("pcitemquote " + entry.id());
    }
    /**
     * The quote counts as ready only when slot 13 holds the same item that was picked.
     */
    boolean quoteReady() { return pending != null && !menu.getSlot(13).getItem().isEmpty() && menu.getSlot(13).getItem().getItem() == pending.item(); }
    /**
     * Also requires the server's lime pane in slot 15. The 55 s window is shorter than the
     * opener's 65 s.
     */
    boolean canBuy() { return quoteReady() && menu.getSlot(15).getItem().getItem() == Items.LIME_STAINED_GLASS_PANE && System.nanoTime() - pendingAt < 55_000_000_000L && !submitted; }

    /**
     * busy stays true until the server swaps the menu or tick times out. After a purchase there is
     * no timeout.
     */
    void action(int slot) {
        if (busy || minecraft.player == null || minecraft.gameMode == null || minecraft.player.containerMenu != menu) return;
        if (slot == 15 && !canBuy()) return;
        busy = true;
        waitTicks = 0;
        if (slot == 15) submitted = true;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    void text(GuiGraphics g, String s, int px, int py, int color) { g.drawString(font, s, px, py, color, false); }
    void center(GuiGraphics g, String s, int cx, int py, int color) { text(g, s, cx - font.width(s) / 2, py, color); }
    /**
     * Two overlapping fills leave a 2-pixel notch at each corner, giving a rounded look.
     */
    void box(GuiGraphics g, int bx, int by, int bw, int bh, int color) { g.fill(bx + 2, by, bx + bw - 2, by + bh, color); g.fill(bx, by + 2, bx + bw, by + bh - 2, color); }
    /**
     * Left and top edges count as inside; right and bottom edges do not.
     */
    boolean hit(double mx, double my, int rx, int ry, int rw, int rh) { return mx >= rx && mx < rx + rw && my >= ry && my < ry + rh; }
    void button(GuiGraphics g, String label, int bx, int by, int bw, boolean primary) {
        box(g, bx, by, bw, 22, primary ? GOLD : 0xFF263951);
        center(g, label, bx + bw / 2, by + 7, primary ? 0xFF2A2316 : WHITE);
    }

    /**
     * Mouse positions are divided by scale so they match the scaled pose. The backdrop fills the
     * whole window before scaling.
     */
    public void render(GuiGraphics g, int rawX, int rawY, float tick) {
        int mx = (int) (rawX / scale), my = (int) (rawY / scale);
        g.fill(0, 0, width, height, 0xFF0D1421);
        g.pose().pushPose();
        g.pose().scale(scale, scale, 1F);
        box(g, x + 2, y + 3, w, h, 0x66000000);
        box(g, x, y, w, h, 0xFF142033);
        text(g, "Лавка предметов", x + 18, y + 14, WHITE);
        text(g, confirm ? "Подтверждение покупки" : "Снаряжение, материалы и полезные вещи", x + 18, y + 30, MUTED);
        text(g, "×", x + w - 24, y + 15, MUTED);
        g.fill(x + 16, y + 47, x + w - 16, y + 48, 0xFF34445B);
        if (!confirm) {
            for (int i = 0; i < NAV.length; i++) {
                box(g, x + 16, y + 58 + i * 28, 105, 24, i == category ? 0xFF3C4E69 : 0xFF1D2C40);
                text(g, NAV[i], x + 24, y + 66 + i * 28, i == category ? WHITE : MUTED);
            }
            box(g, x + 132, y + 58, 382, 23, 0xFF1D2C40);
            search.render(g, mx, my, tick);
            List<Entry> found = results();
            // This rounds up: 13 entries give (13 + 5) / 6 = 3 pages, and 0 entries still give 1
            // page.
            int pages = Math.max(1, (found.size() + 5) / 6);
            // Clamps the page in case a filter change left it past the last page.
            page = Math.max(0, Math.min(page, pages - 1));
            lastPage = page;
            ItemStack tip = null;
            // A grid of 3 columns by 2 rows: cell i sits in column i % 3 and row i / 3, with cells
            // 129 apart across and 74 down.
            for (int i = 0; i < 6 && page * 6 + i < found.size(); i++) {
                Entry entry = found.get(page * 6 + i);
                int cx = x + 132 + (i % 3) * 129, cy = y + 90 + (i / 3) * 74;
                // Hover highlighting is turned off while busy, but the tooltip still appears.
                boolean hover = !busy && hit(mx, my, cx, cy, 124, 66);
                box(g, cx, cy, 124, 66, hover ? 0xFF2B405B : 0xFF1D2C40);
                ItemStack stack = new ItemStack(entry.item(), entry.bundle());
                g.renderItem(stack, cx + 9, cy + 7);
                text(g, entry.bundle() + " шт.", cx + 34, cy + 12, MUTED);
                // A name wider than 106 px is cut to 98 px and given an ellipsis.
                text(g, font.width(entry.name()) <= 106 ? entry.name() : font.plainSubstrByWidth(entry.name(), 98) + "…", cx + 9, cy + 33, WHITE);
                text(g, font.plainSubstrByWidth(entry.coins() + " PanchCoins", 106), cx + 9, cy + 50, GOLD);
                if (hit(mx, my, cx, cy, 124, 66)) tip = stack;
            }
            if (found.isEmpty()) {
                center(g, "Ничего не найдено", x + 323, y + 140, WHITE);
                center(g, "Измени запрос или категорию", x + 323, y + 161, MUTED);
            }
            text(g, "Товаров: " + found.size() + " · Цена за набор", x + 18, y + 251, MUTED);
            if (page > 0) button(g, "←", x + 341, y + 245, 34, false);
            center(g, (page + 1) + " / " + pages, x + 429, y + 253, MUTED);
            if (page + 1 < pages) button(g, "→", x + 480, y + 245, 34, false);
            if (tip != null) g.renderTooltip(font, tip, mx, my);
        } else {
            if (quoteReady()) {
                ItemStack item = menu.getSlot(13).getItem();
                g.renderItem(item, x + 255, y + 65);
                center(g, font.plainSubstrByWidth(item.getHoverName().getString(), 470), x + 265, y + 94, WHITE);
                center(g, "Ты получишь: " + item.getCount() + " шт.", x + 265, y + 118, MUTED);
                center(g, "К оплате: " + price + " PanchCoins", x + 265, y + 140, GOLD);
                // The price from the title is compared with the catalog price, and a different
                // notice is shown when they differ.
                center(g, pending.coins() != price ? "Цена обновлена сервером — проверь сумму" : "Списание только после подтверждения", x + 265, y + 163, MUTED);
            } else center(g, "Проверяем предложение сервера…", x + 265, y + 118, MUTED);
            button(g, "Назад", x + 45, y + 202, 190, false);
            button(g, canBuy() ? "Подтвердить покупку" : "Покупка недоступна", x + 249, y + 202, 235, canBuy());
            text(g, "Покупка за PanchCoins · Проверь товар и количество", x + 18, y + 251, MUTED);
        }
        if (busy || !error.isEmpty()) text(g, busy ? (submitted ? "Покупка обрабатывается…" : "Ожидаем ответ сервера…") : error, x + 18, y + 265, MUTED);
        g.pose().popPose();
    }

    /**
     * Only the left button is handled. The close box is tested before busy, so the screen can
     * always be closed. Hit regions here must match the positions drawn in render.
     */
    public boolean mouseClicked(double rawX, double rawY, int button) {
        if (button != 0) return false;
        double mx = rawX / scale, my = rawY / scale;
        if (hit(mx, my, x + w - 30, y + 6, 26, 27)) { onClose(); return true; }
        if (busy) return true;
        if (confirm) {
            // Slot 11 is the back button in the confirm menu.
            if (hit(mx, my, x + 45, y + 202, 190, 22)) action(11);
            else if (hit(mx, my, x + 249, y + 202, 235, 22)) action(15);
            return true;
        }
        // Switching tabs resets to page 0 and saves at once.
        for (int i = 0; i < NAV.length; i++) if (hit(mx, my, x + 16, y + 58 + i * 28, 105, 24)) { category = i; page = 0; save(); return true; }
        List<Entry> found = results();
        for (int i = 0; i < 6 && page * 6 + i < found.size(); i++) if (hit(mx, my, x + 132 + (i % 3) * 129, y + 90 + (i / 3) * 74, 124, 66)) { choose(found.get(page * 6 + i)); return true; }
        if (page > 0 && hit(mx, my, x + 341, y + 245, 34, 22)) { page--; save(); return true; }
        // Uses the same page count as render.
        if (page + 1 < Math.max(1, (found.size() + 5) / 6) && hit(mx, my, x + 480, y + 245, 34, 22)) { page++; save(); return true; }
        // Passes scaled coordinates on, so that clicking the search box focuses it.
        return super.mouseClicked(mx, my, button);
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return super.mouseReleased(mouseX / scale, mouseY / scale, button); }
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return super.mouseDragged(mouseX / scale, mouseY / scale, button, dragX / scale, dragY / scale); }
    /**
     * While the search box has focus, keys go to it, so typing the inventory key's letter does not
     * close the screen.
     */
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        if (!confirm && search.isFocused()) return super.keyPressed(key, scan, modifiers);
        if (minecraft.options.keyInventory.matches(key, scan)) { onClose(); return true; }
        return super.keyPressed(key, scan, modifiers);
    }
    /**
     * closeContainer tells the server and closes the screen. Without a matching open menu, only
     * the screen is cleared.
     */
    public void onClose() {
        save();
        if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer();
        else minecraft.setScreen(null);
    }
}
