// Stands in for the game's EditBox: a one-line text field with its filter, max length, responder and focus.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox {
    private final Font font;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;
    private Consumer<String> responder;
    private Component hint;
    private boolean bordered = true;
    private boolean visible = true;
    private boolean focused;
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            change(text.length() > maxLength ? text.substring(0, maxLength) : text);
        }
    }

    private void change(String text) {
        value = text;
        if (responder != null) {
            responder.accept(text);
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            change(value.substring(0, maxLength));
        }
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return visible && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    // Typed text goes at the end, cut to the max length, and only if the filter takes the result.
    public boolean charTyped(char character, int modifiers) {
        // Any character is accepted here, whereas the game's box takes only allowed chat
        // characters and inserts at the cursor rather than at the end.
        if (!visible || !focused) {
            return false;
        }
        String next = value + character;
        if (next.length() <= maxLength && filter.test(next)) {
            change(next);
        }
        return true;
    }

    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Only Backspace is handled here; the game's box also takes Delete, the arrow keys, Home,
        // End and the clipboard and select-all shortcuts.
        if (!visible || !focused || key != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty() && filter.test(value.substring(0, value.length() - 1))) {
            change(value.substring(0, value.length() - 1));
        }
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + width, y + height, 0xFF000000);
        }
        int left = bordered ? x + 4 : x;
        int top = bordered ? y + (height - 8) / 2 : y;
        if (value.isEmpty() && !focused && hint != null) {
            graphics.drawString(font, hint.getString(), left, top, 0xFF707070, false);
        } else {
            // The whole value is drawn without shadow or scrolling and with a steady cursor,
            // unlike the game's box.
            int end = graphics.drawString(font, value, left, top, textColor, false);
            if (focused) {
                graphics.fill(end, top - 1, end + 1, top + 9, 0xFFD0D0D0);
            }
        }
    }
}
