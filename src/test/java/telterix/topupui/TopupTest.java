/*
 * Exercises the top-up screen: chest menus titled like the server's top-up page or a "Пополнение ·
 * N ₽" quote page become a BankScreen. The tests click, type and press keys on it, then check its
 * error text, its overlays and what TestGame.sent() recorded. Static checks pin amounts to whole
 * tens from 10 to 100000.
 */
package telterix.topupui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import telterix.TestGame;

class TopupTest {
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixTopupUi();
        minecraft = TestGame.client();
    }

    BankScreen open(String title) {
        TestGame.open(3, title);
        return assertInstanceOf(BankScreen.class, minecraft.screen);
    }

    static void click(BankScreen screen, int dx, int dy) {
        screen.mouseClicked(screen.x + dx, screen.y + dy, 0);
    }

    static void type(BankScreen screen, String text) {
        text.chars().forEach(c -> screen.charTyped((char) c, 0));
    }

    @Test
    void amountsCustomSumAndQuote() {
        BankScreen bank = open("PanchCoins · Пополнение");
        minecraft.render();
        // The third preset tile, two 134-pixel steps to the right, sends slot 12 at once.
        click(bank, 20 + 2 * 134, 70);

        bank = open("PanchCoins · Пополнение");
        click(bank, 20, 170);
        assertTrue(bank.custom);
        // The field opens holding "150", as the next test shows, so three backspaces empty it.
        for (int i = 0; i < 3; i++) {
            bank.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        }
        type(bank, "155");
        minecraft.render();
        // 155 is not a whole ten, so confirming only sets the error; once trimmed to 150, the same
        // click sends /coins 150.
        click(bank, 200, 155);
        assertEquals("Сумма должна быть кратна 10 ₽.", bank.error);
        bank.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        type(bank, "0");
        click(bank, 200, 155);

        BankScreen quote = open("Пополнение · 250 ₽");
        assertEquals(250, quote.quote);
        minecraft.render();
        // A quote page keeps the parsed 250, and its button here sends slot 15.
        click(quote, 70, 155);
        assertEquals(List.of("click 12", "/coins 150", "click 15"), TestGame.sent());

        // refresh turns a plain ContainerScreen with the top-up title back into a BankScreen, with
        // no quote.
        minecraft.screen = new ContainerScreen(minecraft.player.containerMenu, Component.literal("PanchCoins · Пополнение"));
        TelteRixTopupUi.refresh();
        assertEquals(-1, assertInstanceOf(BankScreen.class, minecraft.screen).quote);
    }

    @Test
    void amountsAreWholeTensFromTenToOneHundredThousand() {
        assertTrue(BankScreen.validAmount(10));
        assertTrue(BankScreen.validAmount(100000));
        // 0, 100010 and 15 fail; parseAmount gives 0 for "", for "5" and for a number past the int
        // range.
        assertFalse(BankScreen.validAmount(0));
        assertFalse(BankScreen.validAmount(100010));
        assertFalse(BankScreen.validAmount(15));
        assertEquals(100000, BankScreen.parseAmount("100000"));
        assertEquals(0, BankScreen.parseAmount(""));
        assertEquals(0, BankScreen.parseAmount("5"));
        assertEquals(0, BankScreen.parseAmount("99999999999"));
        assertEquals(10, TelteRixTopupUi.quote("Пополнение · 10 ₽"));
        // quote is null for a non-ten, oversized, negative or non-ruble title.
        assertNull(TelteRixTopupUi.quote("Пополнение · 255 ₽"));
        assertNull(TelteRixTopupUi.quote("Пополнение · 99999999999 ₽"));
        assertNull(TelteRixTopupUi.quote("Пополнение · -10 ₽"));
        assertNull(TelteRixTopupUi.quote("Пополнение · 250 руб"));
    }

    @Test
    void fieldTakesDigitsOnlyAndEscapeClosesTheOverlayFirst() {
        BankScreen bank = open("PanchCoins · Пополнение");
        click(bank, 20, 170);
        type(bank, "0a00");
        // The letter is dropped and the digits append to 150, giving 150000, which is over the
        // limit; Enter submits like the button and gets the same message.
        assertEquals("150000", bank.amount.getValue());
        bank.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertEquals("Сумма должна быть кратна 10 ₽.", bank.error);
        // The first Escape only closes the custom overlay; help is closed by a click, and only
        // then does Escape close the screen, with nothing sent.
        bank.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertFalse(bank.custom);
        assertTrue(minecraft.screen instanceof BankScreen);
        click(bank, 210, 170);
        assertTrue(bank.help);
        click(bank, 150, 160);
        assertFalse(bank.help);
        bank.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(minecraft.screen);
        assertEquals(List.of(), TestGame.sent());
    }
}
