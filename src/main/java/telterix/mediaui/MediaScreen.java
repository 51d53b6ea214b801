/*
 * Replaces a three-row chest menu sent by the server with a custom-drawn panel whose layout
 * depends on mode: cards, rules text or a list of entries. Everything shown comes from the items
 * and lore in the menu's slots. Fixed slot numbers carry fixed roles: 13 holds rules text, 16
 * tariff lines, 18 and 26 back and next, 22 the menu or control slot, and 0 to 9 list entries.
 * Clicks become pickup clicks on those slots through slot(), which sets busy until the 200-tick
 * timeout in tick. Drawing happens in a space scaled by scale, and mouse positions are divided by
 * the same factor so hit boxes line up.
 */
package telterix.mediaui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import org.lwjgl.glfw.GLFW;

public final class MediaScreen extends Screen {
    /**
     * The container shared with the server; tick closes this screen once the player's open
     * container is no longer this object.
     */
    final ChestMenu menu;
    /**
     * Value from TelteRixMediaUi.mode: 0 draws cards, 1 draws rules, and any other value draws the
     * listing, with 3 changing only its texts.
     */
    final int mode;
    final String serverTitle;
    /**
     * x and y are the panel's top-left corner in scaled units; scroll is the index of the first
     * visible rules line; waitTicks counts ticks spent busy.
     */
    int x, y, scroll, waitTicks;
    float scale;
    final int w = 530, h = 276;
    /**
     * busy blocks new clicks after slot() until the timeout; tariff shows the modal overlay.
     */
    boolean busy, tariff;
    String error = "";
    final int WHITE = 0xFFF3EDFF, MUTED = 0xFFB1A2CB, PURPLE = 0xFFC3A2FF;

    public MediaScreen(ChestMenu menu, int mode, String title) {
        super(Component.literal("FX VPN · Студия автора"));
        this.menu = menu;
        this.mode = mode;
        this.serverTitle = title;
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override
    protected void init() {
        // Shrinks the panel to fit the window but never enlarges it; for a 427×240 window,
        // 427/570≈0.749 and 240/320=0.75, so scale≈0.749.
        scale = Math.min(1F, Math.min(width / 570F, height / 320F));
        // Centers the panel in the scaled space; with the numbers above, 427/0.749≈570, so
        // x=(570−530)/2=20.
        x = ((int)(width / scale) - w) / 2;
        y = ((int)(height / scale) - h) / 2;
    }

    @Override
    public void tick() {
        // The server switched or closed the container, so this screen has nothing left to drive
        // it.
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
            return;
        }
        // After 200 ticks (about 10 seconds at 20 ticks per second) without a new screen, clicks
        // are unblocked and a retry message appears.
        if (busy && ++waitTicks > 200) { busy = false; error = "Нет ответа. Попробуй ещё раз."; }
    }

    boolean hit(double mx, double my, int cx, int cy, int cw, int ch) {
        // Half-open bounds, so a point on the right or bottom edge misses.
        return mx >= cx && mx < cx + cw && my >= cy && my < cy + ch;
    }

    List<Component> lore(int slot) {
        // An item without lore gives an empty list, so callers need no null check.
        return menu.getSlot(slot).getItem().getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines();
    }

    List<FormattedCharSequence> body() {
        List<FormattedCharSequence> out = new ArrayList<>();
        // Wraps each lore line to 468 units (w−62) and adds an empty sequence after it as
        // paragraph spacing, so the line count exceeds the lore count.
        for (Component line : lore(13)) { out.addAll(font.split(line, w - 62)); out.add(FormattedCharSequence.EMPTY); }
        return out;
    }

    // Forwards a click on a server-side menu slot and waits for the server to respond.
    void slot(int slot) {
        // Ignores the click while a previous request is pending or once the container has changed.
        if (busy || minecraft.player == null || minecraft.gameMode == null || minecraft.player.containerMenu != menu) return;
        busy = true; waitTicks = 0; error = "";
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    void text(GuiGraphics g, String s, int tx, int ty, int color) { g.drawString(font, s, tx, ty, color, false); }
    void center(GuiGraphics g, String s, int cx, int ty, int color) { text(g, s, cx - font.width(s) / 2, ty, color); }
    void box(GuiGraphics g, int bx, int by, int bw, int bh, int color) {
        // Two overlapping fills, each inset by 2 on one axis, leave the four corners cut off.
        g.fill(bx + 2, by, bx + bw - 2, by + bh, color); g.fill(bx, by + 2, bx + bw, by + bh - 2, color);
    }
    void line(GuiGraphics g, int ly, int color) { g.fill(x + 16, ly, x + w - 16, ly + 1, color); }

    void wrap(GuiGraphics g, String s, int tx, int ty, int width, int color) {
        for (FormattedCharSequence part : font.split(Component.literal(s), width)) { g.drawString(font, part, tx, ty, color, false); ty += 11; }
    }

    void header(GuiGraphics g, String subtitle, boolean rules) {
        int title = rules ? 0xFF32244B : WHITE, hint = rules ? 0xFF76638D : MUTED;
        text(g, "FX VPN · Заработок PanchCoins", x + 18, y + 14, title);
        text(g, subtitle, x + 18, y + 30, hint);
        // The close glyph; mouseClicked's hit area at x+w−30, y+6 (26×27) covers it.
        text(g, "×", x + w - 24, y + 15, hint);
        line(g, y + 47, rules ? 0xFFCEBFDF : 0xFF453253);
    }

    void button(GuiGraphics g, String label, int bx, int by, int bw, boolean main) {
        box(g, bx, by, bw, 23, main ? PURPLE : 0xFF352944);
        center(g, label, bx + bw / 2, by + 8, main ? 0xFF241532 : WHITE);
    }

    void footer(GuiGraphics g, boolean rules) {
        int hint = rules ? 0xFF76638D : MUTED;
        line(g, y + 239, rules ? 0xFFCEBFDF : 0xFF453253);
        text(g, "Начисление после ручной проверки · Срок до 7 дней", x + 18, y + 248, hint);
        // The status line prefers the waiting text, then any error, then the default note.
        text(g, busy ? "Ожидаем ответ сервера…" : (error.isEmpty() ? "Один ролик оплачивается один раз" : error), x + 18, y + 262, hint);
    }

    void cards(GuiGraphics g) {
        header(g, "Снимай ролики · Делись FX VPN · Получай награды", false);
        box(g, x + 16, y + 59, w - 32, 65, 0xFF30203F);
        text(g, "Твои идеи приносят PanchCoins", x + 28, y + 70, WHITE);
        text(g, "TikTok и YouTube Shorts · От 10 000 просмотров", x + 28, y + 87, MUTED);
        text(g, "10 000 = 10   ·   30 000 = 30   ·   100 000 = 100", x + 28, y + 106, PURPLE);
        String[] titles = {"Правила программы", "Подать заявку", "Мои заявки"};
        String[][] bodies = {
            {"Условия и требования", "к ролику и баннеру"},
            {"Ссылка на ролик", "и запись статистики"},
            {"Статус проверки", "и результат начисления"}
        };
        // Slot numbers must match the array in mouseClicked, which maps the same card index to a
        // click.
        int[] slots = {10, 12, 14};
        for (int i = 0; i < 3; i++) {
            // Cards sit 169 apart and are 160 wide, so the third ends at 16+338+160=514, which is
            // w−16.
            int cx = x + 16 + i * 169;
            box(g, cx, y + 135, 160, 92, 0xFF241C33);
            g.renderItem(menu.getSlot(slots[i]).getItem(), cx + 9, y + 144);
            text(g, titles[i], cx + 31, y + 148, WHITE);
            for (int k = 0; k < 2; k++) text(g, bodies[i][k], cx + 10, y + 170 + k * 13, MUTED);
            button(g, i == 1 ? "Начать" : "Открыть", cx + 10, y + 199, 140, i == 1);
        }
        footer(g, false);
    }

    void navigation(GuiGraphics g) {
        // Back and next are drawn only when the server puts an item in slots 18 or 26;
        // mouseClicked checks the same slots.
        if (!menu.getSlot(18).getItem().isEmpty()) button(g, "← Назад", x + 18, y + 214, 142, false);
        button(g, "В меню", x + 194, y + 214, 142, false);
        if (!menu.getSlot(26).getItem().isEmpty()) button(g, "Дальше →", x + 370, y + 214, 142, true);
    }

    void rules(GuiGraphics g) {
        header(g, serverTitle, false);
        text(g, menu.getSlot(13).getItem().isEmpty() ? "Загрузка…" : menu.getSlot(13).getItem().getHoverName().getString(), x + 24, y + 61, PURPLE);
        List<FormattedCharSequence> lines = body();
        // Clamps scroll so the last page stays full; with 25 lines the largest value is 14.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, lines.size() - 11)));
        for (int i = 0; i < 11 && scroll + i < lines.size(); i++) g.drawString(font, lines.get(scroll + i), x + 26, y + 83 + i * 11, WHITE, false);
        // The arrow appears only when the text is longer than the 11 visible lines.
        if (lines.size() > 11) text(g, "↕", x + 501, y + 148, PURPLE);
        navigation(g);
        footer(g, false);
    }

    void listing(GuiGraphics g) {
        header(g, mode == 3 ? "Модерация · Очередь на проверку" : "Мои заявки · Решения и начисления", false);
        // An item in slot 22 means the server has filled the menu, which separates "no entries"
        // from "still loading".
        boolean locked = !menu.getSlot(22).getItem().isEmpty();
        int count = 0;
        for (int i = 0; i < 10; i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (stack.isEmpty()) continue;
            count++;
            // Two columns and five rows; i=7 gives column 1 and row 3, so cx=x+269 and cy=y+149.
            int cx = x + 16 + (i % 2) * 253, cy = y + 59 + (i / 2) * 30;
            box(g, cx, cy, 245, 27, 0xFF241C33);
            String status = stack.getHoverName().getString();
            // Status text is colored green or red for two exact names; every other status is
            // purple.
            text(g, status, cx + 8, cy + 4, status.equals("Оплачено") ? 0xFF8BE3B9 : status.equals("Отказ") ? 0xFFEC9DA7 : PURPLE);
            List<Component> info = lore(i);
            String first = info.isEmpty() ? "" : info.getFirst().getString();
            // Text wider than 224 is cut to 210 and an ellipsis is added, which keeps it inside
            // the 245-wide box.
            if (font.width(first) > 224) first = font.plainSubstrByWidth(first, 210) + "…";
            text(g, first, cx + 8, cy + 16, MUTED);
        }
        if (count == 0) {
            center(g, locked ? "Заявок пока нет" : "Загружаем заявки…", x + w / 2, y + 113, WHITE);
            center(g, mode == 3 ? "Здесь появятся заявки для ручной проверки" : "Отправленные ролики и решения будут здесь", x + w / 2, y + 135, MUTED);
        }
        List<Component> controls = lore(22);
        if (!controls.isEmpty()) text(g, controls.getFirst().getString(), x + 19, y + 202, MUTED);
        navigation(g);
        footer(g, false);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // Opaque full-window backdrop drawn before scaling, so it covers the window at any scale.
        g.fill(0, 0, width, height, 0xFF110C1B);
        g.pose().pushPose();
        // Everything drawn after this uses scaled units, and the matching pop comes at the end of
        // render.
        g.pose().scale(scale, scale, 1F);
        box(g, x + 2, y + 3, w, h, 0x66000000);
        box(g, x, y, w, h, 0xFF1C1429);
        if (mode == 0) {
            cards(g);
            // The extra moderation button is drawn only when slot 22 has an item, matching its
            // click check.
            if (!menu.getSlot(22).getItem().isEmpty()) { box(g, x + 401, y + 258, 113, 16, 0xFF352944); center(g, "Модерация", x + 457, y + 262, MUTED); }
        } else if (mode == 1) rules(g); else listing(g);
        if (tariff) {
            g.pose().pushPose();
            // Raises the overlay in depth so it covers item icons already drawn by renderItem.
            g.pose().translate(0, 0, 300);
            g.fill(x, y, x + w, y + h, 0xF0110C1B);
            box(g, x + 45, y + 57, w - 90, 160, 0xFF241C33);
            center(g, "Тариф программы", x + w / 2, y + 72, PURPLE);
            // This local list shadows the tariff flag for the rest of the block.
            List<Component> tariff = lore(16);
            for (int i = 0; i < tariff.size(); i++) center(g, tariff.get(i).getString(), x + w / 2, y + 98 + i * 18, WHITE);
            button(g, "Понятно", x + w / 2 - 79, y + 177, 158, true);
            g.pose().popPose();
        }
        g.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled; any other button returns false so the event can go
        // elsewhere.
        if (button != 0) return false;
        double mx = mouseX / scale, my = mouseY / scale;
        // While the overlay is open it is modal: every left click is consumed, and only the
        // "Понятно" button closes it.
        if (tariff) { if (hit(mx, my, x + w / 2 - 79, y + 177, 158, 23)) tariff = false; return true; }
        if (hit(mx, my, x + w - 30, y + 6, 26, 27)) { onClose(); return true; }
        // Closing still works while busy, but other clicks are swallowed until the request
        // resolves or times out.
        if (busy) return true;
        if (mode == 0) {
            for (int i = 0; i < 3; i++) if (hit(mx, my, x + 16 + i * 169, y + 135, 160, 92)) { slot(new int[] {10, 12, 14}[i]); return true; }
            if (hit(mx, my, x + 16, y + 59, w - 32, 65)) { tariff = true; return true; }
            if (!menu.getSlot(22).getItem().isEmpty() && hit(mx, my, x + 401, y + 258, 113, 16)) { slot(22); return true; }
        } else {
            if (hit(mx, my, x + 18, y + 214, 142, 23) && !menu.getSlot(18).getItem().isEmpty()) { slot(18); return true; }
            if (hit(mx, my, x + 194, y + 214, 142, 23)) { slot(22); return true; }
            if (hit(mx, my, x + 370, y + 214, 142, 23) && !menu.getSlot(26).getItem().isEmpty()) { slot(26); return true; }
            // Entries are clickable only in list modes and only where the slot holds an item.
            if (mode >= 2) for (int i = 0; i < 10; i++) if (!menu.getSlot(i).getItem().isEmpty() && hit(mx, my, x + 16 + (i % 2) * 253, y + 59 + (i / 2) * 30, 245, 27)) { slot(i); return true; }
        }
        // Clicks that hit nothing are still consumed.
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Positive scrollY (wheel up) lowers scroll by 2, and the result uses the same clamp as
        // rules.
        if (mode == 1) scroll = Math.max(0, Math.min(Math.max(0, body().size() - 11), scroll - (int)Math.signum(scrollY) * 2));
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) { if (tariff) tariff = false; else onClose(); return true; }
        // Down and page down both move 3 lines, clamped to the last full page.
        if (mode == 1 && (key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_PAGE_DOWN)) { scroll = Math.min(Math.max(0, body().size() - 11), scroll + 3); return true; }
        if (mode == 1 && (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_PAGE_UP)) { scroll = Math.max(0, scroll - 3); return true; }
        // The inventory key closes the screen, as it does for a normal chest.
        if (minecraft.options.keyInventory.matches(key, scan)) { onClose(); return true; }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public void onClose() {
        // closeContainer tells the server the container is closed; when the container has already
        // changed, only this screen is dropped.
        if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer();
        else minecraft.setScreen(null);
    }
}
