/*
 * Tests for the food shop follow the same path as the block shop. A six-row "Продукты · 1/2" chest
 * is shown as FoodScreen, a chosen result sends /pcfoodquote with its id, and the three-row price
 * chest that answers is shown in confirm mode only while that quote is fresh. reset() wipes
 * FoodScreen's static pending quote and search state before each test so one test cannot steer the
 * next. The rest checks which entries the loader keeps and how filter() matches queries.
 */
package telterix.foodui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import telterix.TestGame;

class FoodShopTest {
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixFoodUi();
        minecraft = TestGame.client();
        // The pending quote and search memory are static, so they would otherwise carry over from
        // the previous test.
        FoodScreen.pending = null;
        FoodScreen.lastQuery = "";
        FoodScreen.lastCategory = 0;
        FoodScreen.lastPage = 0;
    }

    FoodScreen shown() {
        return (FoodScreen) minecraft.screen;
    }

    static void click(FoodScreen screen, int dx, int dy) {
        screen.mouseClicked(screen.x + dx, screen.y + dy, 0);
    }

    static List<String> ids(List<FoodCatalog.Entry> entries) {
        return entries.stream().map(FoodCatalog.Entry::id).toList();
    }

    @Test
    void searchQuoteAndConfirmAPurchase() {
        TestGame.open(6, "Продукты · 1/2");
        FoodScreen shop = shown();
        minecraft.render();
        // Left-column button at index 4, y = 62 + 4 * 28 = 174; the search that follows finds only
        // the cake.
        click(shop, 20, 62 + 4 * 28);
        click(shop, 150, 70);
        "торт".chars().forEach(c -> shop.charTyped((char) c, 0));
        assertEquals(List.of("minecraft:cake"), ids(shop.results()));
        // Clicking the first result row sends the quote command; no slot click is sent yet.
        click(shop, 140, 100);
        assertEquals(List.of("/pcfoodquote minecraft:cake"), TestGame.sent());

        ChestMenu menu = TestGame.open(3, "Купить набор за 25 PanchCoins?");
        // Slot 13 holds the offered item and slot 15 the lime pane; with both set, the screen
        // reports confirm mode.
        menu.getSlot(13).set(new ItemStack(Items.CAKE));
        menu.getSlot(15).set(new ItemStack(Items.LIME_STAINED_GLASS_PANE));
        FoodScreen confirm = shown();
        assertTrue(confirm.confirm);
        minecraft.render();
        click(confirm, 260, 210);
        // The repeated click leaves the sent list unchanged, so a double click still yields one
        // slot-15 click.
        click(confirm, 260, 210);
        assertEquals(List.of("/pcfoodquote minecraft:cake", "click 15"), TestGame.sent());
    }

    @Test
    void loaderKeepsKnownFoodAndCakeWithSaneBundles() {
        // Kept: carrot with bundle 64, mushroom stew and cake, with uiCategory 1, 3 and 4.
        // Dropped: the repeated stew, bread with bundle 0 or coins 0, diamond and stone as not
        // food, and the tomato id outside minecraft:. The repeated stew's bundle 2 also exceeds
        // its stack of 1, so either rule could drop it.
        String json = """
                {"entries": [
                  {"id": "minecraft:carrot", "bundle": 64, "coins": 5, "uiCategory": 1},
                  {"id": "minecraft:mushroom_stew", "bundle": 1, "coins": 5, "uiCategory": 3},
                  {"id": "minecraft:cake", "bundle": 1, "coins": 5, "uiCategory": 4},
                  {"id": "minecraft:mushroom_stew", "bundle": 2, "coins": 5, "uiCategory": 3},
                  {"id": "minecraft:bread", "bundle": 0, "coins": 5, "uiCategory": 3},
                  {"id": "minecraft:bread", "bundle": 1, "coins": 0, "uiCategory": 3},
                  {"id": "minecraft:diamond", "bundle": 1, "coins": 5, "uiCategory": 5},
                  {"id": "minecraft:stone", "bundle": 1, "coins": 5, "uiCategory": 5},
                  {"id": "farmersdelight:tomato", "bundle": 1, "coins": 5, "uiCategory": 1}
                ]}""";
        assertEquals(List.of("minecraft:carrot 1", "minecraft:mushroom_stew 3", "minecraft:cake 4"),
                TestGame.catalog("telterix.foodui.FoodCatalog", "assets/telterix_food_ui/catalog.json", json));
    }

    @Test
    void filtersByCategoryAndByNameWithYoAsYe() {
        assertEquals(FoodCatalog.ENTRIES, FoodCatalog.filter(0, ""));
        // Category 2 yields its three cooked entries in catalog order.
        assertEquals(List.of("minecraft:cooked_beef", "minecraft:cooked_chicken", "minecraft:cooked_cod"), ids(FoodCatalog.filter(2, "")));
        // A query spelled with е finds the name spelled with ё, so the two letters compare equal.
        assertEquals(List.of("minecraft:baked_potato"), ids(FoodCatalog.filter(0, "печеный")));
        // Surrounding spaces are trimmed and case is ignored, here within category 3.
        assertEquals(List.of("minecraft:baked_potato"), ids(FoodCatalog.filter(3, " ПЕЧЁНЫЙ ")));
        // A latin word matches ids; both golden items come back in catalog order.
        assertEquals(List.of("minecraft:golden_apple", "minecraft:golden_carrot"), ids(FoodCatalog.filter(0, "golden")));
    }

    @Test
    void confirmChestIsTakenOnlyForAFreshPendingQuote() {
        TestGame.open(3, "Купить набор за 25 PanchCoins?");
        assertFalse(minecraft.screen instanceof FoodScreen);
        FoodScreen.pending = FoodCatalog.ENTRIES.getFirst();
        // Set 66 seconds (66,000,000,000 ns) in the past, the quote is too old, so the price chest
        // is left alone.
        FoodScreen.pendingAt = System.nanoTime() - 66_000_000_000L;
        TestGame.open(3, "Купить набор за 25 PanchCoins?");
        assertFalse(minecraft.screen instanceof FoodScreen);
        FoodScreen.pendingAt = System.nanoTime();
        // Any other chest that arrives while the quote is fresh clears it and stays an ordinary
        // screen.
        TestGame.open(6, "Сундук");
        assertNull(FoodScreen.pending);
        assertFalse(minecraft.screen instanceof FoodScreen);
    }

    @Test
    void buyingNeedsTheLimePaneAndASilentServerShowsAnError() {
        TestGame.open(6, "Продукты · 1/2");
        FoodScreen shop = shown();
        // The first result is minecraft:apple, the catalog's first entry, as the sent quote
        // confirms.
        click(shop, 140, 100);
        // There is no error through tick 100; the next tick shows the no-answer message.
        for (int tick = 0; tick < 100; tick++) {
            minecraft.tick();
        }
        assertEquals("", shop.error);
        minecraft.tick();
        assertEquals("Нет ответа. Попробуй ещё раз.", shop.error);

        // The quote survives the timeout, so this late price chest is still taken.
        ChestMenu menu = TestGame.open(3, "Купить набор за 16 PanchCoins?");
        menu.getSlot(13).set(new ItemStack(Items.APPLE, 16));
        FoodScreen confirm = assertInstanceOf(FoodScreen.class, minecraft.screen);
        // With no lime pane the buy click is ignored, and only the button at x 50 forwards slot
        // 11.
        click(confirm, 260, 210);
        click(confirm, 50, 210);
        assertEquals(List.of("/pcfoodquote minecraft:apple", "click 11"), TestGame.sent());
    }
}
