/*
 * Drives the status-shop UI through the test client: TestGame opens 3-row chest menus laid out
 * like the server's pages, and the tests check when StatusScreen replaces them, its selected tier
 * and the clicks sent. identify gives -1 for the overview, the tier index for a matching detail
 * page and -2 otherwise.
 */
package telterix.statusui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import telterix.TestGame;

class StatusTest {
    static final String OVERVIEW = "Статусы · Только за рубли";
    static final String RUBLES_ONLY = "Только реальные рубли; PanchCoins не принимаются";
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixStatusUi();
        minecraft = TestGame.client();
        System.getProperties().remove("telterix.status.ui.pending");
    }

    /**
     * Tiles sit two apart on slots 10 to 16, priced (i + 1) * 290, so NAMES[1] is in slot 12 at
     * 580 ₽; each tile needs the PanchCoins lore line.
     */
    static void fillOverview(ChestMenu menu) {
        for (int i = 0; i < 4; i++) {
            menu.getSlot(10 + 2 * i).set(TestGame.named(Items.GOLD_INGOT, StatusScreen.NAMES[i], (i + 1) * 290 + " ₽ / 30 дней", "PanchCoins не принимаются"));
        }
    }

    static void fillDetail(ChestMenu menu, String name, String rule) {
        // Slot 13 gets four lore lines, which is why details() has four entries.
        menu.getSlot(13).set(TestGame.named(Items.GOLD_INGOT, name, "580 ₽ / 30 дней", rule, "5 домов", "Приват: 6 профилей"));
    }

    static StatusScreen click(Minecraft minecraft, int dx, int dy) {
        StatusScreen screen = (StatusScreen) minecraft.screen;
        screen.mouseClicked(screen.x + dx, screen.y + dy, 0);
        return screen;
    }

    @Test
    void overviewDetailAndBack() {
        fillOverview(TestGame.open(3, OVERVIEW));
        assertEquals(-1, assertInstanceOf(StatusScreen.class, minecraft.screen).selected);
        minecraft.render();
        // 146 pixels right is the second tile, sent as slot 12; the detail page after it selects
        // index 1, and the back click below sends slot 11.
        click(minecraft, 20 + 126, 65);
        ChestMenu detail = TestGame.open(3, "Premium");
        fillDetail(detail, "Premium", RUBLES_ONLY);
        StatusScreen premium = assertInstanceOf(StatusScreen.class, minecraft.screen);
        assertEquals(1, premium.selected);
        assertEquals(4, premium.details().size());
        minecraft.render();
        click(minecraft, 25, 222);
        fillOverview(TestGame.open(3, OVERVIEW));
        assertEquals(-1, assertInstanceOf(StatusScreen.class, minecraft.screen).selected);
        assertEquals(List.of("click 12", "click 11"), TestGame.sent());

        TestGame.client();
        fillDetail(TestGame.open(3, "Deluxe"), "Deluxe", RUBLES_ONLY);
        // With no tile click since the fresh client, this page is converted only on the next tick,
        // at index 2.
        assertInstanceOf(ContainerScreen.class, minecraft.screen);
        minecraft.tick();
        assertEquals(2, assertInstanceOf(StatusScreen.class, minecraft.screen).selected);
    }

    @Test
    void identifyNeedsTheRightRowsNamesAndLore() {
        ChestMenu overview = new ChestMenu(50, 3);
        fillOverview(overview);
        assertEquals(-1, TelteRixStatusUi.identify(OVERVIEW, overview));
        assertEquals(-2, TelteRixStatusUi.identify("Статусы", overview));
        // Without its lore line, the Legend tile makes the overview fail.
        overview.getSlot(16).set(TestGame.named(Items.GOLD_INGOT, "Legend", "1160 ₽ / 30 дней"));
        assertEquals(-2, TelteRixStatusUi.identify(OVERVIEW, overview));

        ChestMenu detail = new ChestMenu(51, 3);
        fillDetail(detail, "Legend", RUBLES_ONLY);
        assertEquals(3, TelteRixStatusUi.identify("Legend", detail));
        // A detail page fails when its title differs from the item name, when its rule allows
        // PanchCoins or when the chest has six rows.
        assertEquals(-2, TelteRixStatusUi.identify("Deluxe", detail));
        fillDetail(detail, "Legend", "Можно за PanchCoins");
        assertEquals(-2, TelteRixStatusUi.identify("Legend", detail));
        ChestMenu large = new ChestMenu(52, 6);
        fillDetail(large, "Legend", RUBLES_ONLY);
        assertEquals(-2, TelteRixStatusUi.identify("Legend", large));
    }

    @Test
    void aDetailTitleAloneCountsOnlyWithinTheReopenWindow() {
        // The property holds a title and a nanoTime stamp; a stamp 6 s old is outside the window,
        // so VIP stays a ContainerScreen.
        System.getProperties().put("telterix.status.ui.pending", List.of("VIP", System.nanoTime() - 6_000_000_000L));
        TestGame.open(3, "VIP");
        assertInstanceOf(ContainerScreen.class, minecraft.screen);
        System.getProperties().put("telterix.status.ui.pending", List.of("VIP", System.nanoTime()));
        // A fresh marker matches only its own title and is still there after the Deluxe page, so
        // the empty VIP menu opens with index 0.
        TestGame.open(3, "Deluxe");
        assertInstanceOf(ContainerScreen.class, minecraft.screen);
        TestGame.open(3, "VIP");
        assertEquals(0, assertInstanceOf(StatusScreen.class, minecraft.screen).selected);
    }
}
