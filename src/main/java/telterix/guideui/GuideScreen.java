/*
 * Draws a guide reader in place of an open three-row chest menu and switches between three views
 * by state: category cards when category and topic are both -1, a topic list when only category is
 * set, and a paged reader when topic is set. Topic text comes from the shared
 * TelteRixGuideUi.TOPICS array, and a topic opens only when the chest slot at the same index
 * carries its title. Drawing and hit-testing both use one layout space for a 530x276 panel, which
 * init centres and render scales down. back() steps reader → list → cards → close, and tick closes
 * the screen once the player's open container is no longer this menu.
 */
package telterix.guideui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public final class GuideScreen extends Screen {
    /**
     * Matched against each topic's "category" field; CATEGORY_NAMES holds the labels shown for the
     * same indices, so both arrays must keep six entries in the same order.
     */
    static final String[] CATEGORIES = {"Начало", "Техника", "Магия", "Фермерство", "Удобство", "Помощь"};
    static final String[] CATEGORY_NAMES = {"Первые шаги", "Техника", "Магия", "Фермерство", "Удобство", "Помощь"};
    final ChestMenu menu;
    /**
     * -1 in category or topic means no selection; page indexes into pageCount(), and scroll is the
     * first visible body line.
     */
    int category = -1, topic = -1, page, scroll;
    /**
     * Top-left corner of the panel in layout coordinates, set in init.
     */
    int x, y;
    /**
     * Layout-to-screen factor, never above 1, so the panel only shrinks on small windows.
     */
    float scale;
    final int w = 530, h = 276;
    String error = "";

    final int WHITE = 0xFFEDF7F3;
    final int MUTED = 0xFF9BB9B2;
    final int MINT = 0xFF83E0BD;

    public GuideScreen(ChestMenu menu) { super(Component.literal("Академия TelteRix")); this.menu = menu; }
    @Override public boolean isPauseScreen() { return false; }
    @Override protected void init() {
        // For example, a 285x320 window gives min(1, 0.5, 1) = 0.5, so the layout space becomes
        // 570x640.
        scale = Math.min(1f, Math.min(width / 570f, height / 320f));
        // With that 0.5 scale, x = (570 - 530) / 2 = 20 and y = (640 - 276) / 2 = 182, centring
        // the panel.
        x = ((int)(width / scale) - w) / 2; y = ((int)(height / scale) - h) / 2;
    }
    @Override public void tick() {
        // Closes this screen once the chest menu is gone or replaced, so it never outlives the
        // container it reads slots from.
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
        }
    }

    /**
     * Linear scan that returns TOPICS indices, not positions in the list, in array order.
     */
    List<Integer> topicsIn(int cat) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < TelteRixGuideUi.TOPICS.size(); i++) {
            if (TelteRixGuideUi.TOPICS.get(i).getAsJsonObject().get("category").getAsString().equals(CATEGORIES[cat])) found.add(i);
        }
        return found;
    }

    // A topic is usable only once the matching chest slot carries its title.
    boolean ready(int index) {
        // The index must also fall inside the first 27 slots, which bounds the menu.getSlot call,
        // and inside TOPICS.
        return index >= 0 && index < Math.min(27, TelteRixGuideUi.TOPICS.size())
            && menu.getSlot(index).getItem().getHoverName().getString().equals(TelteRixGuideUi.TOPICS.get(index).getAsJsonObject().get("title").getAsString());
    }

    public void openTopic(int index) {
        // Leaves topic, page and scroll unchanged and only sets the message that render shows.
        if (!ready(index)) { error = "Раздел ещё загружается или инструкция обновлена на сервере."; return; }
        topic = index; page = 0; scroll = 0; error = "";
    }

    JsonObject current() { return TelteRixGuideUi.TOPICS.get(topic).getAsJsonObject(); }
    /**
     * One page per step plus an opening "why" page and a closing problems page; three steps give
     * five pages, numbered 0 to 4.
     */
    int pageCount() { return current().getAsJsonArray("steps").size() + 2; }
    String pageTitle() {
        if (page == 0) return "Зачем это нужно";
        if (page == pageCount() - 1) return "Советы и частые проблемы";
        // Step pages are numbered from 1, matching page, while the steps array starts at 0.
        return page + ". " + current().getAsJsonArray("steps").get(page - 1).getAsJsonObject().get("title").getAsString();
    }
    /**
     * Builds the current page as lines wrapped to 464 px, with an empty line after each section;
     * the last page adds one bullet per problem and an optional "next" section.
     */
    List<FormattedCharSequence> body() {
        List<FormattedCharSequence> lines = new ArrayList<>();
        JsonObject topicObject = current();
        List<String> sections = new ArrayList<>();
        if (page == 0) sections.add(topicObject.get("why").getAsString());
        else if (page == pageCount() - 1) {
            if (topicObject.has("problems")) for (JsonElement element : topicObject.getAsJsonArray("problems")) sections.add("• " + element.getAsString());
            if (topicObject.has("next")) sections.add("Что дальше: " + topicObject.get("next").getAsString());
        } else sections.add(topicObject.getAsJsonArray("steps").get(page - 1).getAsJsonObject().get("text").getAsString());
        for (String section : sections) { lines.addAll(font.split(Component.literal(section), 464)); lines.add(FormattedCharSequence.EMPTY); }
        return lines;
    }

    boolean hit(double mx, double my, int ax, int ay, int aw, int ah) { return mx >= ax && mx < ax + aw && my >= ay && my < ay + ah; }
    /**
     * Leaving the reader always lands in a topic list, falling back to the first category if none
     * was chosen; in the card view it closes the screen.
     */
    void back() { error = ""; scroll = 0; if (topic >= 0) { topic = -1; if (category < 0) category = 0; } else if (category >= 0) category = -1; else onClose(); }

    void text(GuiGraphics g, String value, int tx, int ty, int color) { g.drawString(font, value, tx, ty, color, false); }
    void center(GuiGraphics g, String value, int cx, int ty, int color) { text(g, value, cx - font.width(value) / 2, ty, color); }
    // Two overlapping fills give a rectangle with cut corners.
    void box(GuiGraphics g, int bx, int by, int bw, int bh, int color) {
        g.fill(bx + 2, by, bx + bw - 2, by + bh, color); g.fill(bx, by + 2, bx + bw, by + bh - 2, color);
    }
    void line(GuiGraphics g, int yy, int color) { g.fill(x + 16, yy, x + w - 16, yy + 1, color); }
    void wrap(GuiGraphics g, String value, int tx, int ty, int tw, int color) {
        for (FormattedCharSequence line : font.split(Component.literal(value), tw)) { g.drawString(font, line, tx, ty, color, false); ty += 11; }
    }
    void header(GuiGraphics g, String rightTitle, boolean clickableClose) {
        text(g, "Академия TelteRix", x + 18, y + 14, clickableClose ? 0xFF3E3326 : WHITE);
        text(g, rightTitle, x + 18, y + 30, clickableClose ? 0xFF87755D : MUTED);
        text(g, "×", x + w - 24, y + 15, clickableClose ? 0xFF87755D : MUTED);
        line(g, y + 47, clickableClose ? 0xFFC7B79D : 0xFF30504B);
    }
    void button(GuiGraphics g, String label, int bx, int by, int bw, int fill, int textColor) {
        box(g, bx, by, bw, 22, fill); center(g, label, bx + bw / 2, by + 7, textColor);
    }

    void cards(GuiGraphics g) {
        header(g, "Понятно о модах · Выбери, с чего начать", false);
        String[] help = {"База, рецепты и приват", "Машины, энергия и склад", "Заклинания и ритуалы", "Еда и ресурсы с грядок", "Рюкзак, EMI и Jade", "Если что-то не работает"};
        Item[] icon = {Items.CRAFTING_TABLE, Items.REDSTONE, Items.ENCHANTED_BOOK, Items.WHEAT, Items.CHEST, Items.SPYGLASS};
        for (int i = 0; i < 6; i++) {
            // Cards sit in three columns 169 px apart and two rows 78 px apart; i = 4 lands at (x
            // + 185, y + 138), the same rectangles mouseClicked tests.
            int cx = x + 16 + i % 3 * 169, cy = y + 60 + i / 3 * 78; box(g, cx, cy, 160, 70, 0xFF19342F); g.renderItem(new ItemStack(icon[i]), cx + 8, cy + 10);
            text(g, CATEGORY_NAMES[i], cx + 31, cy + 15, MINT); text(g, help[i], cx + 10, cy + 36, WHITE);
            int size = topicsIn(i).size();
            // Picks the noun form by count: 21 takes the first form, 3 the second, while 12 and 5
            // take the third.
            text(g, size + " " + (size % 10 == 1 && size % 100 != 11 ? "инструкция" : size % 10 >= 2 && size % 10 <= 4 && (size % 100 < 12 || size % 100 > 14) ? "инструкции" : "инструкций"), cx + 10, cy + 52, MUTED);
        }
        line(g, y + 223, 0xFF30504B); text(g, "Не нужно изучать всё сразу — начни с одной цели.", x + 18, y + 235, MUTED);
        button(g, "С чего начать?", x + 18, y + 249, 166, MINT, 0xFF17342C); text(g, TelteRixGuideUi.TOPICS.size() + " инструкций · Объяснения по шагам", x + 205, y + 257, MUTED);
    }

    void category(GuiGraphics g) {
        header(g, CATEGORY_NAMES[category] + " · Выбери инструкцию", false);
        List<Integer> ids = topicsIn(category);
        for (int i = 0; i < ids.size(); i++) {
            // Rows are 36 px apart from y + 61; mouseClicked uses the same spacing to find the
            // clicked topic.
            int id = ids.get(i), ry = y + 61 + i * 36; JsonObject source = TelteRixGuideUi.TOPICS.get(id).getAsJsonObject();
            box(g, x + 16, ry, w - 32, 30, 0xFF19342F); g.renderItem(new ItemStack(Items.BOOK), x + 25, ry + 7);
            text(g, source.get("title").getAsString(), x + 49, ry + 11, ready(id) ? WHITE : MUTED); text(g, "→", x + w - 36, ry + 11, MINT);
        }
        button(g, "← Все разделы", x + 18, y + 243, 170, 0xFF284A40, WHITE); text(g, "Читай в удобном темпе — каждый шаг отдельно.", x + 205, y + 251, MUTED);
    }

    void reader(GuiGraphics g, int mx, int my) {
        header(g, current().get("title").getAsString(), false); text(g, pageTitle(), x + 24, y + 62, MINT);
        // Clamps scroll here too because the page or window width may have changed since the last
        // scroll.
        List<FormattedCharSequence> lines = body(); scroll = Math.max(0, Math.min(scroll, Math.max(0, lines.size() - 10)));
        for (int i = 0; i < 10 && scroll + i < lines.size(); i++) g.drawString(font, lines.get(scroll + i), x + 26, y + 83 + i * 11, WHITE, false);
        // The thumb moves 80 px over the track; with 20 lines and scroll 10 it sits at y + 163.
        if (lines.size() > 10) { g.fill(x + w - 27, y + 83, x + w - 25, y + 190, 0xFF30504B); int thumb = 83 + (int)(80f * scroll / Math.max(1, lines.size() - 10)); g.fill(x + w - 27, y + thumb, x + w - 25, y + thumb + 26, MINT); }
        JsonObject source = current();
        if (source.has("items")) {
            int ix = 0; for (JsonElement name : source.getAsJsonArray("items")) {
                // Shows at most ten item icons, 21 px apart.
                if (ix >= 10) break; Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(name.getAsString()));
                int ax = x + 26 + ix * 21; g.renderItem(new ItemStack(item), ax, y + 200);
                // Mouse position is converted to layout coordinates before testing, because the
                // icons are drawn inside the scaled pose.
                if (hit(mx / scale, my / scale, ax, y + 200, 16, 16)) g.renderTooltip(font, new ItemStack(item), (int)(mx / scale), (int)(my / scale));
                ix++;
            }
        }
        text(g, "Страница " + (page + 1) + " / " + pageCount(), x + 337, y + 203, MUTED);
        if (page > 0) button(g, "← Назад", x + 18, y + 235, 148, 0xFF284A40, WHITE);
        button(g, "К разделам", x + 190, y + 235, 150, 0xFF284A40, WHITE);
        if (page + 1 < pageCount()) button(g, "Дальше →", x + 364, y + 235, 148, MINT, 0xFF17342C);
    }

    @Override public void render(GuiGraphics g, int mx, int my, float delta) {
        // Everything after the pose scale is drawn in layout coordinates until popPose.
        g.fill(0, 0, width, height, 0xFF0C1B18); g.pose().pushPose(); g.pose().scale(scale, scale, 1);
        // The first box, offset by (2, 3), acts as a translucent drop shadow under the panel.
        box(g, x + 2, y + 3, w, h, 0x66000000); box(g, x, y, w, h, 0xFF112620);
        if (topic >= 0) reader(g, mx, my); else if (category >= 0) category(g); else cards(g);
        if (!error.isEmpty()) text(g, font.plainSubstrByWidth(error, 480), x + 18, y + 222, 0xFFFFC598);
        g.pose().popPose();
    }

    @Override public boolean mouseClicked(double mx, double my, int button) {
        // Only the left button is handled; the click is mapped into layout coordinates by the
        // inverse of the render scale.
        if (button != 0) return false; double lx = mx / scale, ly = my / scale;
        // The close area at the top-right corner works in all three views.
        if (hit(lx, ly, x + w - 30, y + 6, 26, 27)) { onClose(); return true; }
        if (topic >= 0) {
            if (page > 0 && hit(lx, ly, x + 18, y + 235, 148, 22)) { page--; scroll = 0; }
            else if (hit(lx, ly, x + 190, y + 235, 150, 22)) back();
            else if (page + 1 < pageCount() && hit(lx, ly, x + 364, y + 235, 148, 22)) { page++; scroll = 0; }
            // Every left click in the reader is consumed, even outside any button.
            return true;
        }
        if (category >= 0) {
            List<Integer> ids = topicsIn(category);
            // Hit rows repeat the category() layout, so a change to row spacing must be made in
            // both places.
            for (int i = 0; i < ids.size(); i++) if (hit(lx, ly, x + 16, y + 61 + i * 36, w - 32, 30)) { openTopic(ids.get(i)); return true; }
            if (hit(lx, ly, x + 18, y + 243, 170, 22)) back(); return true;
        }
        for (int i = 0; i < 6; i++) if (hit(lx, ly, x + 16 + i % 3 * 169, y + 60 + i / 3 * 78, 160, 70)) { category = i; error = ""; return true; }
        // The start button opens the first topic directly and sets category 0 so that back()
        // returns to that list.
        if (hit(lx, ly, x + 18, y + 249, 166, 22)) { category = 0; openTopic(0); }
        return true;
    }

    @Override public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Each wheel notch moves two lines regardless of its magnitude; wheel up (positive dy)
        // scrolls toward the top.
        if (topic >= 0) scroll = Math.max(0, Math.min(Math.max(0, body().size() - 10), scroll - (int)Math.signum(dy) * 2));
        return true;
    }

    @Override public boolean keyPressed(int key, int scan, int modifiers) {
        // Escape steps back one view instead of closing, and only closes from the card view.
        if (key == GLFW.GLFW_KEY_ESCAPE) { back(); return true; }
        if (topic >= 0) {
            if (key == GLFW.GLFW_KEY_RIGHT || key == GLFW.GLFW_KEY_PAGE_DOWN) { if (page + 1 < pageCount()) { page++; scroll = 0; } return true; }
            if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_PAGE_UP) { if (page > 0) { page--; scroll = 0; } return true; }
            if (key == GLFW.GLFW_KEY_DOWN) { scroll = Math.min(Math.max(0, body().size() - 10), scroll + 2); return true; }
            if (key == GLFW.GLFW_KEY_UP) { scroll = Math.max(0, scroll - 2); return true; }
        }
        // The inventory key closes the screen, as it does for a normal container screen.
        if (minecraft.options.keyInventory.matches(key, scan)) { onClose(); return true; }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override public void onClose() {
        // While the chest menu is still open, it closes through the player's container; otherwise
        // it just clears the screen.
        if (minecraft.player != null && minecraft.player.containerMenu == menu) minecraft.player.closeContainer();
        else minecraft.setScreen(null);
    }
}
