/*
 * Draws a scaled window over a server `ChestMenu` and forwards clicks to that menu as PICKUP
 * clicks, so the server decides which page opens next. With `selected` = -1 it shows four cards
 * read from slots 10, 12, 14 and 16. With 0–3 it shows slot 13, with its lore as scrollable text.
 * While a click awaits a reply, `busy` blocks further clicks. `tick` clears it after 100 ticks and
 * shows an error, and closes the screen once the player's open menu is no longer this menu.
 */
package telterix.statusui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.component.ItemLore;

/** Увеличенный клиентский экран; серверный ChestMenu остаётся единственным источником данных. */
public final class StatusScreen extends Screen {
    /**
     * An index here also picks the `ACCENTS` colour, the `SUMMARY` row and list slot 10 + 2·i. The
     * names double as the detail-page titles.
     */
    public static final String[] NAMES = {"VIP", "Premium", "Deluxe", "Legend"};
    static final int[] ACCENTS = {0xFF70DFB5, 0xFF69CDEB, 0xFFB59AFF, 0xFFFFD17C};
    static final String[][] SUMMARY = {
            {"3 дома", "Приват: 4 профиля", "Дом/спавн: 3 с.", "/craft — верстак"},
            {"5 домов", "Приват: 6 профилей", "Дом/спавн: 3 с.", "Всё из VIP"},
            {"8 домов", "Приват: 8 профилей", "Дом/спавн: 3 с.", "Полёт вне боя"},
            {"12 домов", "Приват: 10 профилей", "Свой префикс", "Всё из Deluxe"}
    };
    final ChestMenu menu; final int selected;
    /**
     * `x` and `y` are the panel origin in scaled coordinates, while `w` and `h` are its unscaled
     * size. `scroll` is the first visible wrapped detail line.
     */
    int x, y, scroll; float scale; final int w = 530, h = 276; boolean busy; int waitTicks; String error = "";
    final int fg = 0xFFEEF3FC, muted = 0xFF94A4BD;

    public StatusScreen(ChestMenu menu, int selected) {
        super(Component.literal("Статусы TelteRix"));
        this.menu = menu; this.selected = selected;
    }

    @Override protected void init() {
        // Shrinks to fit a 570×320 area but never enlarges. For example, 427×240 gives min(0.749,
        // 0.75) = 0.749.
        scale = Math.min(1f, Math.min(width / 570f, height / 320f));
        // Centres in scaled space. With width 427 and scale 0.749, 427 / 0.749 ≈ 570, so x = (570
        // − 530) / 2 = 20.
        x = ((int)(width / scale) - w) / 2; y = ((int)(height / scale) - h) / 2;
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override public void tick() {
        // The screen is only cleared if it is still current, so a screen the router has already
        // set in its place is kept.
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
            return;
        }
        // Because of the pre-increment, the 101st tick after a click gives up waiting.
        if (busy && ++waitTicks > 100) { busy = false; error = "Нет ответа сервера. Попробуй ещё раз."; }
    }

    void text(GuiGraphics g, String s, int tx, int ty, int color) { g.drawString(font, s, tx, ty, color, false); }
    void center(GuiGraphics g, String s, int cx, int ty, int color) { text(g, s, cx - font.width(s) / 2, ty, color); }
    void box(GuiGraphics g, int bx, int by, int bw, int bh, int color) {
        // Two overlapping fills, one inset horizontally and one vertically, leave 2-pixel notches
        // at the corners.
        g.fill(bx + 2, by, bx + bw - 2, by + bh, color); g.fill(bx, by + 2, bx + bw, by + bh - 2, color);
    }
    boolean hit(double mx, double my, int bx, int by, int bw, int bh) { return mx >= bx && mx < bx + bw && my >= by && my < by + bh; }
    /**
     * An item without lore yields the empty line list, not null.
     */
    List<Component> lore(int slot) { return menu.getSlot(slot).getItem().getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines(); }
    /**
     * The first lore line is taken as the price. An empty or not-yet-synced slot shows a loading
     * text instead.
     */
    String price(int slot) { var lore = lore(slot); return lore.isEmpty() ? "Загрузка…" : lore.getFirst().getString(); }

    List<FormattedCharSequence> details() {
        List<FormattedCharSequence> out = new ArrayList<>();
        List<Component> lore = lore(13);
        // Starts at index 2, so the first two lore lines are skipped; the first is shown as the
        // header price. Each remaining line is wrapped to 464 px and followed by a blank line.
        for (int i = 2; i < lore.size(); i++) { out.addAll(font.split(lore.get(i), 464)); out.add(FormattedCharSequence.EMPTY); }
        return out;
    }

    void slot(int slot) {
        if (busy || minecraft.player == null || minecraft.gameMode == null || minecraft.player.containerMenu != menu) return;
        // On the list, slot 14 gives (14 − 10) / 2 = 2, which is "Deluxe". Odd slots or slots
        // outside 10–16 give null. On a detail page, slot 11 is the back button and expects the
        // list title.
        String reopen = selected < 0 && slot >= 10 && slot <= 16 && slot % 2 == 0 ? NAMES[(slot - 10) / 2]
                : selected >= 0 && slot == 11 ? "Статусы · Только за рубли" : null;
        // `StatusOpeningRouter.opening` honours this marker for five seconds.
        if (reopen != null) System.getProperties().put("telterix.status.ui.pending", List.of(reopen, System.nanoTime()));
        busy = true; waitTicks = 0; error = "";
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    @Override public void render(GuiGraphics g, int rawX, int rawY, float delta) {
        // Mouse coordinates are divided by `scale` so hit tests match the scaled drawing.
        double mx = rawX / scale, my = rawY / scale;
        g.fill(0, 0, width, height, 0xFF090F1C);
        g.pose().pushPose(); g.pose().scale(scale, scale, 1f);
        box(g, x + 2, y + 3, w, h, 0x66000000); box(g, x, y, w, h, 0xFF111A2B);
        text(g, "Статусы TelteRix", x + 18, y + 14, fg);
        text(g, selected < 0 ? "Выбери свои возможности · Каждый статус действует 30 дней" : "Возможности статуса · Включает предыдущие уровни", x + 18, y + 30, muted);
        text(g, "×", x + w - 24, y + 15, muted);
        g.fill(x + 16, y + 47, x + w - 16, y + 48, 0xFF2A354C);

        if (selected < 0) {
            for (int i = 0; i < 4; i++) {
                // Cards are 120 wide on a 126 step. The last card spans x+394 to x+514, leaving a
                // 16 px margin inside the 530-wide panel.
                int cx = x + 16 + i * 126;
                box(g, cx, y + 59, 120, 165, 0xFF172235); g.fill(cx + 4, y + 59, cx + 116, y + 61, ACCENTS[i]);
                g.renderItem(menu.getSlot(10 + 2 * i).getItem(), cx + 8, y + 70); text(g, NAMES[i], cx + 31, y + 74, ACCENTS[i]);
                // Only the part before " / " of the price line is shown on a card.
                text(g, price(10 + 2 * i).split(" / ")[0], cx + 10, y + 96, fg); text(g, "за 30 дней", cx + 10, y + 110, muted);
                // Only Deluxe's fourth summary line takes the accent colour.
                for (int r = 0; r < 4; r++) text(g, SUMMARY[i][r], cx + 10, y + 130 + r * 14, r == 3 && i == 2 ? ACCENTS[i] : 0xFFCAD5E6);
                box(g, cx + 9, y + 194, 102, 21, !busy && hit(mx, my, cx + 9, y + 194, 102, 21) ? 0xFF3A4D6A : 0xFF293750);
                center(g, "Подробнее", cx + 60, y + 201, fg);
            }
        } else {
            int accent = ACCENTS[selected]; g.renderItem(menu.getSlot(13).getItem(), x + 20, y + 62);
            text(g, NAMES[selected], x + 46, y + 67, accent); text(g, price(13), x + 280, y + 67, fg);
            // `scroll` is clamped every frame because the lore can change size. For example, 25
            // lines allows at most 15.
            List<FormattedCharSequence> lines = details(); int max = Math.max(0, lines.size() - 10); scroll = Math.max(0, Math.min(scroll, max));
            for (int i = 0; i < 10 && scroll + i < lines.size(); i++) g.drawString(font, lines.get(scroll + i), x + 26, y + 90 + i * 11, fg, false);
            if (max > 0) {
                g.fill(x + 503, y + 90, x + 505, y + 198, 0xFF293750);
                // A 28 px thumb travels 80 px of the 108 px track. At scroll 0 it spans y+90 to
                // 118, and at `max` it spans y+170 to 198.
                g.fill(x + 503, y + 90 + (int) (80f * scroll / max), x + 505, y + 118 + (int) (80f * scroll / max), accent);
                text(g, "Прокрути, чтобы увидеть все возможности", x + 26, y + 204, muted);
            }
            box(g, x + 18, y + 217, 137, 18, !busy && hit(mx, my, x + 18, y + 217, 137, 18) ? 0xFF3A4D6A : 0xFF293750);
            center(g, "← Все статусы", x + 86, y + 222, fg);
            // No click handler covers this payment box; it is drawn only.
            box(g, x + 166, y + 217, 346, 18, 0xFF222A39);
            center(g, "Оплата пока недоступна", x + 339, y + 222, muted);
        }
        g.fill(x + 16, y + 240, x + w - 16, y + 241, 0xFF2A354C);
        text(g, "Только за рубли · PanchCoins не принимаются", x + 18, y + 248, fg);
        text(g, busy ? "Ожидаем ответ сервера…" : error.isEmpty() ? "Оплата ещё не подключена" : error, x + 18, y + 262, muted);
        g.pose().popPose();
    }

    @Override public boolean mouseClicked(double rawX, double rawY, int button) {
        if (button != 0) return false;
        double mx = rawX / scale, my = rawY / scale;
        // The close area is tested before `busy`, so closing works even while waiting.
        if (hit(mx, my, x + w - 30, y + 6, 26, 27)) { onClose(); return true; }
        if (busy) return true;
        // The whole card is the click target, not just its "Подробнее" button.
        if (selected < 0) for (int i = 0; i < 4; i++) {
            if (hit(mx, my, x + 16 + i * 126, y + 59, 120, 165)) { slot(10 + 2 * i); return true; }
        } else if (hit(mx, my, x + 18, y + 217, 137, 18)) slot(11);
        // Every left click is consumed, so nothing reaches the default screen handling.
        return true;
    }

    @Override public boolean mouseScrolled(double rawX, double rawY, double deltaX, double deltaY) {
        // Each wheel step moves two lines in the wheel's direction, regardless of its magnitude,
        // and is clamped to [0, lines − 10].
        if (selected >= 0) scroll = Math.max(0, Math.min(Math.max(0, details().size() - 10), scroll - (int) Math.signum(deltaY) * 2));
        return true;
    }

    @Override public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == InputConstants.KEY_ESCAPE) { onClose(); return true; }
        if (selected >= 0) {
            if (key == InputConstants.KEY_DOWN || key == InputConstants.KEY_PAGEDOWN) {
                scroll = Math.min(Math.max(0, details().size() - 10), scroll + 3);
                return true;
            }
            if (key == InputConstants.KEY_UP || key == InputConstants.KEY_PAGEUP) {
                scroll = Math.max(0, scroll - 3); return true;
            }
        }
        // The inventory key closes the screen, just like Escape.
        if (minecraft.options.keyInventory.matches(key, scan)) { onClose(); return true; }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override public void onClose() {
        // Closing through the player keeps the server's menu in step. If that menu is already
        // gone, only the screen is cleared.
        if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer(); else minecraft.setScreen(null);
    }
}
