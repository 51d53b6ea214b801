/*
 * Client screen drawn over a server chest menu in one of two modes, catalog browsing or purchase
 * confirmation. In catalog mode a tile click sends a quote command and stores the entry in static
 * pending state; the opening hook then builds a confirm-mode instance for the server's next menu,
 * which reads slots 13 and 15 of that menu and forwards Back and Buy as slot clicks. The static
 * last fields carry category, page and query across instances, so a new catalog screen restores
 * the previous view. All drawing and hit tests use a virtual space scaled down to fit windows
 * smaller than 570 by 320.
 */
package telterix.blocksui;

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
import telterix.blocksui.BlocksCatalog.Entry;

public final class BlocksScreen extends Screen {
    /**
     * Shared with the screen-opening hook: set when a quote is requested, cleared whenever a
     * six-row menu opens, and its age is checked both here and there.
     */
    static Entry pending;
    /**
     * System.nanoTime when pending was set; canBuy allows a purchase only within 55 seconds of it,
     * while the hook accepts a confirm menu for up to 65 seconds.
     */
    static long pendingAt;
    static String lastQuery = "";
    static int lastCategory;
    static int lastPage;

    /**
     * The server menu this screen fronts; tick closes the screen as soon as the player's open
     * container is a different menu.
     */
    final ChestMenu menu;
    /**
     * Fixed at construction; it picks which of the two layouts render and mouseClicked use.
     */
    final boolean confirm;
    /**
     * Price parsed from the confirm menu title; compared with pending.coins() to warn when it
     * differs from the catalog price.
     */
    final long price;
    int x;
    int y;
    int category;
    int page;
    /**
     * Counts ticks while busy; after 100 ticks with no new menu, busy is dropped and an error is
     * shown, unless a buy click was sent.
     */
    int waitTicks;
    /**
     * Factor of at most one between real pixels and the layout; for example a 285 by 160 window
     * gives min(0.5, 0.5) = 0.5, so the 530 by 276 panel is laid out in a 570 by 320 virtual
     * space.
     */
    float scale;
    final int w = 530;
    final int h = 276;
    EditBox search;
    /**
     * Busy blocks further clicks and quote requests until the menu changes or the wait times out;
     * submitted marks that a buy click was already sent.
     */
    boolean busy;
    boolean submitted;
    String error = "";

    static final String[] NAV = {"Все блоки", "Камень и грунт", "Дерево",
        "Цветные блоки", "Декор и свет", "Моды и техника"};
    final int WHITE = 0xFFF7F0E5;
    final int MUTED = 0xFFBEAF98;
    final int GOLD = 0xFFE8B774;

    public BlocksScreen(ChestMenu menu, boolean confirm, long price) {
        super(Component.literal("Строительная лавка"));
        this.menu = menu;
        this.confirm = confirm;
        this.price = price;
        category = lastCategory;
        page = lastPage;
    }

    /**
     * Keeps the game running while this screen is open.
     */
    public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        // init runs again on resize, so reusing the existing box's text keeps what was typed,
        // while a fresh instance starts from the last saved query.
        String value = search == null ? lastQuery : search.getValue();
        scale = Math.min(1, Math.min(width / 570f, height / 320f));
        // Centres the panel in virtual coordinates: at scale 0.5 and width 285 the virtual width
        // is 570, so x = (570 - 530) / 2 = 20 and likewise y = (320 - 276) / 2 = 22.
        x = ((int) (width / scale) - w) / 2;
        y = ((int) (height / scale) - h) / 2;
        search = new EditBox(font, x + 142, y + 65, 362, 14,
            Component.literal("Поиск по названию или моду"));
        search.setBordered(false);
        search.setTextColor(WHITE);
        search.setHint(Component.literal("Поиск по названию или моду…"));
        search.setMaxLength(100);
        search.setValue(value);
        // Any edit returns to the first page and stores the query statically, so the next catalog
        // instance starts from it.
        search.setResponder(text -> {
            page = 0;
            lastPage = 0;
            lastQuery = text;
        });
        // Hidden in confirm mode but still created and added, so search is not null after init in
        // either mode.
        search.setVisible(!confirm);
        addRenderableWidget(search);
    }

    @Override
    public void tick() {
        // If the menu closed or changed, this screen closes too; a new menu gets its own screen
        // through the opening hook.
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
            return;
        }
        // Pre-increment means the timeout fires on the 101st tick of waiting.
        if (busy && !submitted && ++waitTicks > 100) {
            busy = false;
            error = "Нет ответа. Попробуй ещё раз.";
        }
    }

    List<Entry> results() {
        return BlocksCatalog.filter(category, search == null ? lastQuery : search.getValue());
    }

    void save() {
        lastCategory = category;
        lastPage = page;
        lastQuery = search == null ? lastQuery : search.getValue();
    }

    void choose(Entry entry) {
        if (busy || minecraft.player == null || minecraft.player.containerMenu != menu) return;
        // View state is saved first because the server answers by opening a new menu, and the new
        // screen instance is built from the static fields.
        save();
        pending = entry;
        pendingAt = System.nanoTime();
        busy = true;
        waitTicks = 0;
        error = "";
        // Sends the registry id as the command argument; a following three-row menu with a
        // matching title becomes the confirm screen through the opening hook.
        minecraft.player.connection.sendCommand("pcblockquote " + entry.id());
    }

    // The server's confirm menu shows the offered item in slot 13 and the buy button in slot 15
    boolean quoteReady() {
        // Compares item identity only, not count or components, so the count shown comes from the
        // server's stack.
        return pending != null && !menu.getSlot(13).getItem().isEmpty()
            && menu.getSlot(13).getItem().getItem() == pending.item();
    }

    boolean canBuy() {
        // Buy is enabled only while the quote matches, slot 15 holds the lime pane, the quote is
        // under 55 seconds old and no buy click has been sent yet.
        return quoteReady()
            && menu.getSlot(15).getItem().getItem() == Items.LIME_STAINED_GLASS_PANE
            && System.nanoTime() - pendingAt < 55_000_000_000L
            && !submitted;
    }

    void action(int slot) {
        if (busy || minecraft.player == null || minecraft.gameMode == null
            || minecraft.player.containerMenu != menu) return;
        // Slot 15 is rechecked here because mouseClicked calls action for any click inside the buy
        // button, enabled or not.
        if (slot == 15 && !canBuy()) return;
        busy = true;
        waitTicks = 0;
        // submitted stays set for this instance, so tick's timeout no longer clears busy and the
        // buy button stays disabled.
        if (slot == 15) submitted = true;
        // A left-click pickup on the server slot, so Back (slot 11) and Buy (slot 15) reach the
        // server as ordinary container clicks.
        minecraft.gameMode.handleInventoryMouseClick(
            menu.containerId, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    void text(GuiGraphics graphics, String value, int left, int top, int color) {
        graphics.drawString(font, value, left, top, color, false);
    }

    void center(GuiGraphics graphics, String value, int mid, int top, int color) {
        text(graphics, value, mid - font.width(value) / 2, top, color);
    }

    void box(GuiGraphics graphics, int left, int top, int width, int height, int color) {
        // Two overlapping fills give a rectangle with 2-pixel notched corners.
        graphics.fill(left + 2, top, left + width - 2, top + height, color);
        graphics.fill(left, top + 2, left + width, top + height - 2, color);
    }

    boolean hit(double mx, double my, int left, int top, int width, int height) {
        // Half-open bounds: the left and top edges count as inside, the right and bottom edges do
        // not.
        return mx >= left && mx < left + width && my >= top && my < top + height;
    }

    void button(GuiGraphics graphics, String value, int left, int top, int width, boolean active) {
        box(graphics, left, top, width, 22, active ? GOLD : 0xFF493B2C);
        center(graphics, value, left + width / 2, top + 7, active ? 0xFF2A2316 : WHITE);
    }

    @Override
    public void render(GuiGraphics graphics, int rawX, int rawY, float delta) {
        // Mouse positions are divided by scale to match the scaled pose used below.
        int mx = (int) (rawX / scale);
        int my = (int) (rawY / scale);
        // Full-window backdrop, drawn in real pixels before scaling.
        graphics.fill(0, 0, width, height, 0xFF191713);
        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1);
        box(graphics, x + 2, y + 3, w, h, 0x66000000);
        box(graphics, x, y, w, h, 0xFF29261F);
        text(graphics, "Строительная лавка", x + 18, y + 14, WHITE);
        text(graphics, confirm ? "Подтверждение покупки"
            : "Блоки, отделка и материалы для стройки", x + 18, y + 30, MUTED);
        text(graphics, "×", x + w - 24, y + 15, MUTED);
        graphics.fill(x + 16, y + 47, x + w - 16, y + 48, 0xFF574936);

        if (!confirm) {
            for (int index = 0; index < 6; index++) {
                int top = y + 58 + index * 28;
                box(graphics, x + 16, top, 105, 24,
                    index == category ? 0xFF5A4936 : 0xFF373126);
                text(graphics, NAV[index], x + 24, top + 8,
                    index == category ? WHITE : MUTED);
            }
            box(graphics, x + 132, y + 58, 382, 23, 0xFF373126);
            search.render(graphics, mx, my, delta);
            var rows = results();
            int pageSize = 6;
            // Ceiling division; for example 13 results give (13 + 5) / 6 = 3 pages, and 0 results
            // still give 1 page.
            int totalPages = Math.max(1, (rows.size() + pageSize - 1) / pageSize);
            // Clamps the page when the result set shrinks after a new query or a restored
            // lastPage, and stores it back so the saved page stays valid.
            page = Math.max(0, Math.min(page, totalPages - 1));
            lastPage = page;
            ItemStack preview = null;
            for (int index = 0; index < pageSize; index++) {
                if (page * pageSize + index >= rows.size()) break;
                Entry entry = rows.get(page * pageSize + index);
                // Tiles form a 3 by 2 grid; index 4 goes to column 1, row 1, at x + 261, y + 164.
                int left = x + 132 + index % 3 * 129;
                int top = y + 90 + index / 3 * 74;
                box(graphics, left, top, 124, 66,
                    hit(mx, my, left, top, 124, 66) && !busy ? 0xFF4B4132 : 0xFF373126);
                var stack = new ItemStack(entry.item(), entry.bundle());
                graphics.renderItem(stack, left + 9, top + 7);
                text(graphics, entry.bundle() + " шт.", left + 34, top + 12, MUTED);
                // Names wider than 106 are cut to 98 to leave room for the ellipsis.
                text(graphics, font.width(entry.name()) <= 106 ? entry.name()
                    : font.plainSubstrByWidth(entry.name(), 98) + "…", left + 9, top + 33, WHITE);
                text(graphics, font.plainSubstrByWidth(entry.coins() + " PanchCoins", 106),
                    left + 9, top + 50, GOLD);
                if (hit(mx, my, left, top, 124, 66)) preview = stack;
            }
            if (rows.isEmpty()) {
                center(graphics, "Ничего не найдено", x + 323, y + 140, WHITE);
                center(graphics, "Измени запрос или категорию", x + 323, y + 161, MUTED);
            }
            text(graphics, "Товаров: " + rows.size() + " · Цена за набор", x + 18, y + 251, MUTED);
            // Arrows appear only when a move is possible; mouseClicked checks the same conditions
            // on the same rectangles.
            if (page > 0) button(graphics, "←", x + 341, y + 245, 34, false);
            center(graphics, (page + 1) + " / " + totalPages, x + 429, y + 253, MUTED);
            if (page + 1 < totalPages) button(graphics, "→", x + 480, y + 245, 34, false);
            if (preview != null) graphics.renderTooltip(font, preview, mx, my);
        } else {
            if (quoteReady()) {
                var offer = menu.getSlot(13).getItem();
                graphics.renderItem(offer, x + 255, y + 65);
                center(graphics, font.plainSubstrByWidth(offer.getHoverName().getString(), 470),
                    x + 265, y + 94, WHITE);
                center(graphics, "Ты получишь: " + offer.getCount() + " шт.",
                    x + 265, y + 118, MUTED);
                center(graphics, "К оплате: " + price + " PanchCoins", x + 265, y + 140, GOLD);
                // Compares the title price with the catalog price the quote was requested at.
                center(graphics, pending.coins() == price
                    ? "Списание только после подтверждения"
                    : "Цена обновлена сервером — проверь сумму", x + 265, y + 163, MUTED);
            } else {
                center(graphics, "Проверяем предложение сервера…", x + 265, y + 118, MUTED);
            }
            button(graphics, "Назад", x + 45, y + 202, 190, false);
            button(graphics, canBuy() ? "Подтвердить покупку" : "Покупка недоступна",
                x + 249, y + 202, 235, canBuy());
            text(graphics, "Покупка за PanchCoins · Проверь товар и количество",
                x + 18, y + 251, MUTED);
        }

        // Busy shows the waiting text; otherwise any timeout error is shown.
        if (busy || !error.isEmpty()) {
            text(graphics, busy ? submitted ? "Покупка обрабатывается…"
                : "Ожидаем ответ сервера…" : error, x + 18, y + 265, MUTED);
        }
        graphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double rawX, double rawY, int button) {
        if (button != 0) return false;
        double mx = rawX / scale;
        double my = rawY / scale;
        // The close button is tested before busy, so the screen can always be left.
        if (hit(mx, my, x + w - 30, y + 6, 26, 27)) {
            onClose();
            return true;
        }
        // While busy, every other click is swallowed.
        if (busy) return true;
        if (confirm) {
            if (hit(mx, my, x + 45, y + 202, 190, 22)) action(11);
            else if (hit(mx, my, x + 249, y + 202, 235, 22)) action(15);
            return true;
        }
        for (int index = 0; index < 6; index++) {
            if (hit(mx, my, x + 16, y + 58 + index * 28, 105, 24)) {
                // The clicked index is also the Entry.category value filtered on, with 0 meaning
                // all.
                category = index;
                page = 0;
                save();
                return true;
            }
        }
        // Recomputes the filtered list so tile indices match what render drew for the same page.
        var rows = results();
        for (int index = 0; index < 6; index++) {
            if (page * 6 + index >= rows.size()) break;
            if (hit(mx, my, x + 132 + index % 3 * 129, y + 90 + index / 3 * 74, 124, 66)) {
                choose(rows.get(page * 6 + index));
                return true;
            }
        }
        int totalPages = Math.max(1, (rows.size() + 5) / 6);
        if (page > 0 && hit(mx, my, x + 341, y + 245, 34, 22)) {
            page--;
            save();
            return true;
        }
        if (page + 1 < totalPages && hit(mx, my, x + 480, y + 245, 34, 22)) {
            page++;
            save();
            return true;
        }
        // Unhandled clicks pass on in virtual coordinates, so the search box, laid out in that
        // space, gets them.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseReleased(double rawX, double rawY, int button) {
        // The same conversion for release and drag keeps widget hit tests consistent with
        // mouseClicked.
        return super.mouseReleased(rawX / scale, rawY / scale, button);
    }

    @Override
    public boolean mouseDragged(double rawX, double rawY, int button, double dx, double dy) {
        return super.mouseDragged(rawX / scale, rawY / scale, button,
            dx / scale, dy / scale);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) { onClose(); return true; }
        // While the search box has focus, the inventory key types text instead of closing.
        if (!confirm && search.isFocused()) return super.keyPressed(key, scan, modifiers);
        if (minecraft.options.keyInventory.matches(key, scan)) { onClose(); return true; }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public void onClose() {
        // Closing the container also closes the menu for the player; if this menu is no longer
        // open, only the screen is dropped.
        save();
        if (minecraft.player != null && minecraft.player.containerMenu == menu) {
            minecraft.player.closeContainer();
        } else {
            minecraft.setScreen(null);
        }
    }
}
