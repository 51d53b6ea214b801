/*
 * Draws a scaled top-up panel over a server chest menu and turns clicks on it into server actions.
 * The preset buttons, and the back button of the quote view, send left clicks into chest slots.
 * The custom form sends a chat command instead. Either request sets busy, which blocks further
 * clicks until the screen is closed or replaced, or until 100 ticks pass. The quote field picks
 * the base view: below zero shows the preset grid, otherwise a confirmation overlay for that many
 * rubles. The custom and help flags add their own overlays, and all drawing and hit testing share
 * one panel coordinate space computed in init.
 */
package telterix.topupui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public final class BankScreen extends Screen {

    /**
     * Preset ruble amounts in grid order; index i is clicked as chest slot 10 + i, so 50 maps to
     * slot 10 and 5000 to slot 15, and each card shows amount / 10 coins.
     */
    public static final int[] AMOUNTS = {50, 100, 250, 500, 1000, 5000};

    final ChestMenu menu;
    /**
     * Ruble amount under confirmation, or -1 for the preset picker; any value of zero or more
     * raises the confirmation overlay and disables the grid.
     */
    final int quote;
    /**
     * Panel size in unscaled units; init centres it inside width / scale by height / scale.
     */
    final int panelWidth = 430;
    final int panelHeight = 232;
    /**
     * Colours chosen by index during drawing: 0 full-screen background, 1 panel, 2 inner card, 3
     * divider and idle border, 4 main text, 5 secondary text, 6 accent and hover, 7 text on accent
     * buttons.
     */
    final int[] palette = {
            0xFF10141D, 0xFF1C2330, 0xFF252E3D, 0xFF424139, 0xFFF8EFD9,
            0xFFB7B8B6, 0xFFE7BD65, 0xFF201E18
    };

    /**
     * Custom ruble input, rebuilt on each init and visible only while custom is set.
     */
    EditBox amount;
    /**
     * Panel origin, recomputed by init; every drawn and hit-tested coordinate is relative to x and
     * y in the scaled space.
     */
    int x;
    int y;
    float scale;
    boolean custom;
    boolean help;
    /**
     * Set when a request is sent; blocks every click except close and suppresses hover on the grid
     * and the overlay buttons.
     */
    boolean busy;
    /**
     * Ticks since the last request, counted only while busy.
     */
    int requestTicks;
    /**
     * Status line under the overlay; when it is empty, nothing is drawn.
     */
    String error = "";

    public BankScreen(ChestMenu menu, int quote) {
        super(Component.literal("Пополнение PanchCoins"));
        this.menu = menu;
        this.quote = quote;
    }

    /**
     * Accepts 10 to 100000 rubles in steps of 10, so 150 passes while 155 and 5 fail.
     */
    public static boolean validAmount(int rubles) {
        return rubles >= 10 && rubles <= 100000 && rubles % 10 == 0;
    }

    /**
     * Returns the amount, or 0 for anything invalid. The empty string and non-digits throw inside
     * parseInt and land on 0, and the six-character limit keeps input within int range.
     */
    public static int parseAmount(String value) {
        try {
            int parsed = Integer.parseInt(value);
            return validAmount(parsed) ? parsed : 0;
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        // init runs again on resize, so the typed text carries over from the old box; the first
        // open starts at 150.
        String previous = amount == null ? "150" : amount.getValue();
        // Scale only shrinks, to fit a 480 by 270 area. For example, a 240 by 135 screen gives
        // scale 0.5, so panel space is 480 by 270, with x = (480 - 430) / 2 = 25 and y = (270 -
        // 232) / 2 = 19.
        scale = Math.min(1.0F, Math.min(width / 480.0F, height / 270.0F));
        x = ((int) (width / scale) - panelWidth) / 2;
        y = ((int) (height / scale) - panelHeight) / 2;
        amount = new EditBox(font, x + 110, y + 91, 210, 20, Component.literal("Сумма в рублях"));
        amount.setMaxLength(6);
        // Only digits can be typed, so parseAmount never sees signs or spaces.
        amount.setFilter(value -> value.matches("[0-9]*"));
        amount.setValue(previous);
        // Visibility follows custom, so the box keeps its state across a resize.
        amount.setVisible(custom);
        // Registered so Screen routes input and focus to it; drawing is done explicitly in render,
        // which never calls super.
        addRenderableWidget(amount);
    }

    @Override
    public void tick() {
        // Once the player's open container is no longer this menu, this screen closes itself
        // rather than keep a stale menu.
        if (minecraft.player == null || minecraft.player.containerMenu != menu) {
            if (minecraft.screen == this) minecraft.setScreen(null);
            return;
        }
        // After 100 ticks with no new screen, the lock lifts and an error is shown so the player
        // can retry.
        if (busy && ++requestTicks > 100) {
            busy = false;
            error = "Нет ответа. Попробуй ещё раз.";
        }
    }

    /**
     * Fills two overlapping rectangles, one inset 2 horizontally and one inset 2 vertically, which
     * leaves the corners cut.
     */
    void box(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x + 2, y, x + width - 2, y + height, color);
        graphics.fill(x, y + 2, x + width, y + height - 2, color);
    }

    /**
     * Half-open test: the right and bottom edges are outside, so adjacent buttons never both
     * match.
     */
    boolean hit(double mx, double my, int x, int y, int width, int height) {
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    void text(GuiGraphics graphics, String value, int x, int y, int color) {
        graphics.drawString(font, value, x, y, color, false);
    }

    /**
     * Centres text across the panel width, not the whole screen.
     */
    void center(GuiGraphics graphics, String value, int y, int color) {
        text(graphics, value, x + (panelWidth - font.width(value)) / 2, y, color);
    }

    /**
     * Buttons are always 24 high, with the label 8 below the top; a hovered button uses a fixed
     * highlight colour instead of fill.
     */
    void button(GuiGraphics graphics, String value, int x, int y, int width, int fill, int labelColor, boolean hovered) {
        box(graphics, x, y, width, 24, hovered ? 0xFFF5D18C : fill);
        text(graphics, value, x + (width - font.width(value)) / 2, y + 8, labelColor);
    }

    @Override
    public void render(GuiGraphics graphics, int mx, int my, float delta) {
        // Mouse coordinates are converted into panel space so they match the hit tests after the
        // scale below.
        mx = (int) (mx / scale);
        my = (int) (my / scale);
        // Drawn before scaling, so the background covers the full screen.
        graphics.fill(0, 0, width, height, palette[0]);
        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1.0F);

        box(graphics, x + 2, y + 3, panelWidth, panelHeight, 0x66000000);
        box(graphics, x, y, panelWidth, panelHeight, palette[1]);
        graphics.fill(x + 14, y + 40, x + panelWidth - 14, y + 41, palette[3]);
        graphics.fill(x + 14, y + 7, x + 17, y + 32, palette[6]);
        text(graphics, "Пополнение PanchCoins", x + 26, y + 11, palette[4]);
        text(graphics, "10 ₽ = 1 PanchCoin", x + 26, y + 25, palette[6]);
        text(graphics, "×", x + panelWidth - 22, y + 12, palette[5]);

        text(graphics, "Выбери сумму пополнения", x + 16, y + 49, palette[5]);
        for (int i = 0; i < AMOUNTS.length; i++) {
            // Three columns 134 apart and rows 48 apart. For example, i = 4 sits at column 1, row
            // 1, at x + 150, y + 112, the same position mouseClicked tests.
            int bx = x + 16 + i % 3 * 134;
            int by = y + 64 + i / 3 * 48;
            // Hover shows only when no overlay or request would swallow the click.
            boolean hovered = !busy && !custom && !help && quote < 0 && hit(mx, my, bx, by, 126, 41);
            box(graphics, bx, by, 126, 41, hovered ? palette[6] : palette[3]);
            box(graphics, bx + 1, by + 1, 124, 39, palette[2]);
            graphics.renderItem(new ItemStack(Items.GOLD_INGOT), bx + 8, by + 7);
            text(graphics, AMOUNTS[i] / 10 + " PanchCoins", bx + 30, by + 8, palette[4]);
            text(graphics, AMOUNTS[i] + " ₽", bx + 30, by + 23, palette[6]);
        }
        button(graphics, "Своя сумма", x + 16, y + 167, 178, palette[6], palette[7], !custom && !help && quote < 0 && hit(mx, my, x + 16, y + 167, 178, 24));
        button(graphics, "Как это работает", x + 204, y + 167, 210, palette[2], palette[4], !custom && !help && quote < 0 && hit(mx, my, x + 204, y + 167, 210, 24));
        graphics.renderItem(new ItemStack(Items.CLOCK), x + 17, y + 204);
        text(graphics, "Оплата пока не подключена", x + 39, y + 204, palette[5]);
        text(graphics, "Монеты не начисляются за нажатие", x + 39, y + 216, palette[5]);

        // Any of the three covers the panel; the quote text shows only when neither help nor
        // custom is set.
        boolean overlay = quote >= 0 || custom || help;
        if (overlay) {
            graphics.pose().pushPose();
            // Lifts the overlay in depth so it draws over the item icons rendered earlier.
            graphics.pose().translate(0.0F, 0.0F, 300.0F);
            graphics.fill(x, y, x + panelWidth, y + panelHeight, 0xEE10131D);
            box(graphics, x + 46, y + 45, 338, 150, palette[1]);
            center(graphics, help ? "Как работает пополнение" : custom ? "Своя сумма" : "Подтверждение пополнения", y + 59, palette[4]);
            if (help) {
                center(graphics, "1. Выбери количество PanchCoins.", y + 82, palette[5]);
                center(graphics, "2. Проверь сумму: 10 ₽ за 1 PanchCoin.", y + 99, palette[5]);
                center(graphics, "3. Оплата откроется после подключения платёжки.", y + 116, palette[5]);
                center(graphics, "Начисление — только после проверки платежа.", y + 133, palette[6]);
                button(graphics, "Понятно", x + 146, y + 156, 138, palette[6], palette[7], hit(mx, my, x + 146, y + 156, 138, 24));
            } else {
                if (custom) {
                    center(graphics, "Рубли · сумма кратна 10", y + 77, palette[5]);
                    int parsed = parseAmount(amount.getValue());
                    // Live preview from the typed text: 250 shows 25 coins, while an invalid value
                    // shows the allowed range in a warning colour.
                    center(graphics, parsed > 0 ? "Получишь " + parsed / 10 + " PanchCoins" : "От 10 до 100 000 ₽, кратно 10", y + 119, parsed > 0 ? palette[6] : 0xFFED9C8B);
                } else {
                    center(graphics, "К оплате: " + quote + " ₽", y + 86, palette[5]);
                    center(graphics, "Получишь " + quote / 10 + " PanchCoins", y + 106, palette[6]);
                }
                button(graphics, "Назад", x + 65, y + 151, 120, palette[2], palette[4], !busy && hit(mx, my, x + 65, y + 151, 120, 24));
                // The right button is active only in custom mode with a valid amount; in the quote
                // view it never highlights, and mouseClicked gives it no action.
                boolean ready = custom && parseAmount(amount.getValue()) > 0;
                button(graphics, custom ? "Проверить сумму" : "Оплата недоступна", x + 195, y + 151, 170, ready ? palette[6] : palette[3], ready ? palette[7] : palette[5], ready && !busy && hit(mx, my, x + 195, y + 151, 170, 24));
            }
        }
        if (busy) center(graphics, "Ожидаем ответ сервера…", y + 194, palette[6]);
        if (!error.isEmpty()) center(graphics, error, y + 194, 0xFFED9C8B);
        // Drawn here, inside the scale and the overlay depth, because render never calls super.
        if (amount.isVisible()) amount.render(graphics, mx, my, delta);
        // The inner push happened only when overlay was true, so the pop uses the same condition.
        if (overlay) graphics.pose().popPose();
        graphics.pose().popPose();
    }

    /**
     * Sends a left pickup click on the given slot of this menu and locks further requests; it does
     * nothing while busy or once the open container is another menu.
     */
    void slot(int slot) {
        if (busy || minecraft.player == null || minecraft.gameMode == null || minecraft.player.containerMenu != menu) return;
        busy = true;
        requestTicks = 0;
        error = "";
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot, 0, ClickType.PICKUP, minecraft.player);
    }

    /**
     * Validation comes first, so an invalid amount shows an error even when nothing can be sent; a
     * valid amount goes out as the chat command coins followed by the ruble count.
     */
    void submitCustom() {
        int value = parseAmount(amount.getValue());
        if (value == 0) {
            error = "Сумма должна быть кратна 10 ₽.";
            return;
        }
        if (busy || minecraft.player == null
                || minecraft.player.connection == null
                || minecraft.player.containerMenu != menu) return;
        busy = true;
        requestTicks = 0;
        error = "";
        minecraft.player.connection.sendCommand("coins " + value);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Converted to panel space before any hit test.
        mouseX /= scale;
        mouseY /= scale;
        if (button != 0) return false;
        // The close mark is tested before the busy check, so closing works even while a request is
        // pending.
        if (hit(mouseX, mouseY, x + panelWidth - 28, y + 5, 24, 24)) {
            onClose();
            return true;
        }
        if (busy) return true;
        // The help overlay consumes every click; only its button dismisses it.
        if (help) {
            if (hit(mouseX, mouseY, x + 146, y + 156, 138, 24)) help = false;
            return true;
        }
        if (custom || quote >= 0) {
            if (hit(mouseX, mouseY, x + 65, y + 151, 120, 24)) {
                if (custom) {
                    custom = false;
                    amount.setVisible(false);
                    error = "";
                } else {
                    // In the quote view, back is a click on chest slot 15 rather than a local
                    // state change.
                    slot(15);
                }
                return true;
            }
            if (custom && hit(mouseX, mouseY, x + 195, y + 151, 170, 24)) {
                submitCustom();
                return true;
            }
            // Clicks elsewhere reach the edit box only in custom mode; in the quote view they are
            // swallowed.
            return custom && super.mouseClicked(mouseX, mouseY, button);
        }
        for (int i = 0; i < AMOUNTS.length; i++) {
            int bx = x + 16 + i % 3 * 134;
            int by = y + 64 + i / 3 * 48;
            if (hit(mouseX, mouseY, bx, by, 126, 41)) {
                slot(10 + i);
                return true;
            }
        }
        if (hit(mouseX, mouseY, x + 16, y + 167, 178, 24)) {
            custom = true;
            amount.setVisible(true);
            setFocused(amount);
            return true;
        }
        if (hit(mouseX, mouseY, x + 204, y + 167, 210, 24)) {
            help = true;
            return true;
        }
        // Clicks on empty areas are consumed so they go no further.
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Uses the same panel-space conversion as mouseClicked, so releases line up with the edit
        // box.
        return super.mouseReleased(mouseX / scale, mouseY / scale, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag positions and deltas are both scaled to stay in panel space.
        return super.mouseDragged(mouseX / scale, mouseY / scale, button, deltaX / scale, deltaY / scale);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            // Escape first leaves an overlay, and closes the screen only from the grid or quote
            // view.
            if (custom || help) {
                custom = false;
                help = false;
                amount.setVisible(false);
                error = "";
            } else {
                onClose();
            }
            return true;
        }
        if (custom && (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER)) {
            submitCustom();
            return true;
        }
        // While custom is set, the inventory key goes on to the edit box instead of closing.
        if (!custom && minecraft.options.keyInventory.matches(key, scanCode)) {
            onClose();
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // While the container is still open, the menu is closed through the player rather than by
        // only clearing the screen.
        if (minecraft.player != null && minecraft.player.containerMenu == menu) {
            minecraft.player.closeContainer();
        } else {
            minecraft.setScreen(null);
        }
    }
}
