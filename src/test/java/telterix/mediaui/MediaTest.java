/*
 * Tests for the FX VPN screens check that MediaScreen stands in for three-row chests whose titles
 * TelteRixMediaUi.mode() maps to a mode, from 0 for earnings to 3 for review. They also check that
 * its buttons forward slot clicks. One test gathers one "click N" per forwarded button across
 * several chests. The moderation button works only while slot 22 holds a spyglass, and a request
 * with no reply times out with an error, after which card clicks go through again.
 */
package telterix.mediaui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import telterix.TestGame;

class MediaTest {
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixMediaUi();
        minecraft = TestGame.client();
    }

    MediaScreen shown() {
        return (MediaScreen) minecraft.screen;
    }

    static void click(MediaScreen screen, int dx, int dy) {
        screen.mouseClicked(screen.x + dx, screen.y + dy, 0);
    }

    @Test
    void cardsRulesAndApplicationsForwardTheirSlots() {
        ChestMenu earn = TestGame.open(3, "FX VPN · Заработок");
        earn.getSlot(16).set(TestGame.named(Items.GOLD_INGOT, "Тариф", "10 000 просмотров = 10 PanchCoins"));
        MediaScreen cards = shown();
        // The card at (20, 65) opens the tariff view, and the click at (200, 180) closes it.
        click(cards, 20, 65);
        assertTrue(cards.tariff);
        minecraft.render();
        click(cards, 200, 180);
        assertFalse(cards.tariff);
        // The card at (189, 140) forwards slot 12, the first entry in the expected sent list.
        click(cards, 20 + 169, 140);

        // Each x at y 220 pairs with the slot it forwards: 375 with 26, 20 with 18, 200 with 22. A
        // fresh rules chest opens for each press.
        int[][] buttons = {{375, 26}, {20, 18}, {200, 22}};
        for (int[] button : buttons) {
            ChestMenu rules = TestGame.open(3, "Правила FX VPN · 2/5");
            rules.getSlot(13).set(TestGame.named(Items.BOOK, "Требования к ролику", "Ролик не короче 15 секунд.", "Баннер FX VPN в кадре."));
            rules.getSlot(18).set(new ItemStack(Items.CLOCK));
            rules.getSlot(26).set(new ItemStack(Items.CLOCK));
            assertEquals(1, shown().mode);
            minecraft.render();
            click(shown(), button[0], 220);
        }
        // The last rules page lists each lore line of slot 13 as a body line.
        assertTrue(shown().body().stream().map(FormattedCharSequence::text).anyMatch(line -> line.equals("Баннер FX VPN в кадре.")));

        ChestMenu mine = TestGame.open(3, "FX VPN · Мои заявки");
        mine.getSlot(0).set(TestGame.named(Items.BOOK, "На проверке", "youtube.com/shorts/1"));
        mine.getSlot(1).set(TestGame.named(Items.BOOK, "Оплачено", "tiktok.com/@fx/2"));
        minecraft.render();
        // The second application, at x 273, forwards slot 1.
        click(shown(), 20 + 253, 65);
        assertEquals(List.of("click 12", "click 26", "click 18", "click 22", "click 1"), TestGame.sent());
    }

    @Test
    void modeFollowsTheExactTitle() {
        // Titles must match exactly: a rules page needs a page from 1 to 5 out of exactly 5, and
        // the case of the earnings title matters.
        assertEquals(0, TelteRixMediaUi.mode("FX VPN · Заработок"));
        assertEquals(1, TelteRixMediaUi.mode("Правила FX VPN · 5/5"));
        assertEquals(2, TelteRixMediaUi.mode("FX VPN · Мои заявки"));
        assertEquals(3, TelteRixMediaUi.mode("FX VPN · Проверка"));
        assertEquals(-1, TelteRixMediaUi.mode("Правила FX VPN · 6/5"));
        assertEquals(-1, TelteRixMediaUi.mode("Правила FX VPN · 1/4"));
        assertEquals(-1, TelteRixMediaUi.mode("FX VPN · заработок"));
        // A correct title on a six-row chest is not taken.
        TestGame.open(6, "FX VPN · Заработок");
        assertFalse(minecraft.screen instanceof MediaScreen);
    }

    @Test
    void moderationOnlyWhenOfferedAndOneRequestAtATime() {
        ChestMenu earn = TestGame.open(3, "FX VPN · Заработок");
        MediaScreen cards = shown();
        // With slot 22 empty, the button at (405, 262) sends nothing.
        click(cards, 405, 262);
        assertEquals(List.of(), TestGame.sent());
        earn.getSlot(22).set(new ItemStack(Items.SPYGLASS));
        // Once the spyglass is in place, these two clicks together send a single "click 22",
        // because only one request is outstanding at a time.
        click(cards, 405, 262);
        click(cards, 20, 140);
        assertEquals(List.of("click 22"), TestGame.sent());
        // After 201 ticks with no reply the error appears, and the card at (20, 140) then forwards
        // slot 10.
        for (int tick = 0; tick <= 200; tick++) {
            minecraft.tick();
        }
        assertEquals("Нет ответа. Попробуй ещё раз.", cards.error);
        click(cards, 20, 140);
        assertEquals(List.of("click 22", "click 10"), TestGame.sent());
    }
}
