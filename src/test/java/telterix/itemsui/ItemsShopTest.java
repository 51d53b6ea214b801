package telterix.itemsui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import telterix.TestGame;

/**
 * Drives the items shop screen through chest menus opened as the server would, checking only what
 * the client sends.
 */
class ItemsShopTest {
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixItemsUi();
        minecraft = TestGame.client();
        // The screen's pending quote and last query, category and page live in statics and are
        // reset per test.
        ItemsScreen.pending = null;
        ItemsScreen.lastQuery = "";
        ItemsScreen.lastCategory = 0;
        ItemsScreen.lastPage = 0;
    }

    ItemsScreen shown() {
        return (ItemsScreen) minecraft.screen;
    }

    static void click(ItemsScreen screen, int dx, int dy) {
        screen.mouseClicked(screen.x + dx, screen.y + dy, 0);
    }

    static List<String> ids(List<ItemCatalog.Entry> entries) {
        return entries.stream().map(ItemCatalog.Entry::id).toList();
    }

    @Test
    void searchQuoteAndConfirmAPurchase() {
        TestGame.open(6, "Предметы · 1/2");
        ItemsScreen shop = shown();
        minecraft.render();
        // 62 + 2 * 28 = 118 px, the third category row.
        click(shop, 20, 62 + 2 * 28);
        // Focuses the search box so the typed word becomes the query.
        click(shop, 150, 70);
        "лук".chars().forEach(c -> shop.charTyped((char) c, 0));
        assertEquals(List.of("minecraft:bow"), ids(shop.results()));
        // The first result only asks for a quote.
        click(shop, 140, 100);
        assertEquals(List.of("/pcitemquote minecraft:bow"), TestGame.sent());

        ChestMenu menu = TestGame.open(3, "Купить набор за 35 PanchCoins?");
        menu.getSlot(13).set(new ItemStack(Items.BOW));
        // Slot 13 shows the item and slot 15 holds the lime pane that makes buying possible.
        menu.getSlot(15).set(new ItemStack(Items.LIME_STAINED_GLASS_PANE));
        ItemsScreen confirm = shown();
        assertTrue(confirm.confirm);
        minecraft.render();
        // Two buy clicks forward slot 15 only once.
        click(confirm, 260, 210);
        click(confirm, 260, 210);
        assertEquals(List.of("/pcitemquote minecraft:bow", "click 15"), TestGame.sent());
    }

    @Test
    void loaderKeepsKnownItemsOfTheShopsKindsWithSaneBundles() {
        // Registered before catalog() so the freshly loaded class finds this item; it stacks to 1.
        Items.register("testmod:wand", "Волшебная палочка", new Item(new Item.Properties().stacksTo(1)));
        String json = """
                {"entries": [
                  {"id": "minecraft:shears", "bundle": 1, "coins": 5},
                  {"id": "minecraft:diamond_sword", "bundle": 1, "coins": 5},
                  {"id": "minecraft:crossbow", "bundle": 1, "coins": 5},
                  {"id": "minecraft:shield", "bundle": 1, "coins": 5},
                  {"id": "minecraft:elytra", "bundle": 1, "coins": 5},
                  {"id": "minecraft:ender_pearl", "bundle": 16, "coins": 1},
                  {"id": "testmod:wand", "bundle": 1, "coins": 5},
                  {"id": "testmod:missing", "bundle": 1, "coins": 5},
                  {"id": "minecraft:ender_pearl", "bundle": 17, "coins": 5},
                  {"id": "minecraft:diamond", "bundle": 0, "coins": 5},
                  {"id": "minecraft:diamond", "bundle": 1, "coins": 0},
                  {"id": "minecraft:stone", "bundle": 1, "coins": 5},
                  {"id": "minecraft:apple", "bundle": 1, "coins": 5},
                  {"id": "minecraft:cake", "bundle": 1, "coins": 5}
                ]}""";
        // With no uiCategory, the category follows the item's kind: 1 for shears, 2 for sword and
        // crossbow, 3 for shield and elytra, 4 for pearl, 5 for the wand. The pearl bundle of 16
        // is kept and 17 dropped. The unknown id, bundle 0, coins 0, stone, apple and cake are
        // dropped.
        assertEquals(List.of("minecraft:shears 1", "minecraft:diamond_sword 2", "minecraft:crossbow 2", "minecraft:shield 3",
                "minecraft:elytra 3", "minecraft:ender_pearl 4", "testmod:wand 5"),
                TestGame.catalog("telterix.itemsui.ItemCatalog", "assets/telterix_items_ui/catalog.json", json));
    }

    @Test
    void filtersByCategoryAndByNameOrId() {
        // A blank query counts as no query, giving the whole catalog.
        assertEquals(ItemCatalog.ENTRIES, ItemCatalog.filter(0, " "));
        assertTrue(ItemCatalog.filter(3, "").stream().allMatch(entry -> entry.category() == 3));
        // A case-insensitive name match keeps catalog order across categories.
        assertEquals(List.of("minecraft:iron_axe", "minecraft:iron_shovel", "minecraft:iron_chestplate", "minecraft:iron_ingot"),
                ids(ItemCatalog.filter(0, "ЖЕЛЕЗН")));
        assertEquals(List.of("minecraft:ender_pearl"), ids(ItemCatalog.filter(0, "ender_pearl")));
        // The id matches, but category 2 filters it out.
        assertEquals(List.of(), ids(ItemCatalog.filter(2, "ender_pearl")));
    }

    @Test
    void confirmChestIsTakenOnlyForAFreshPendingQuote() {
        TestGame.open(3, "Купить набор за 35 PanchCoins?");
        assertFalse(minecraft.screen instanceof ItemsScreen);
        ItemsScreen.pending = ItemCatalog.ENTRIES.getFirst();
        // 66 s old, too old for the confirm chest to be taken.
        ItemsScreen.pendingAt = System.nanoTime() - 66_000_000_000L;
        TestGame.open(3, "Купить набор за 35 PanchCoins?");
        assertFalse(minecraft.screen instanceof ItemsScreen);
        ItemsScreen.pendingAt = System.nanoTime();
        // Any other chest drops the pending quote.
        TestGame.open(6, "Сундук");
        assertNull(ItemsScreen.pending);
        assertFalse(minecraft.screen instanceof ItemsScreen);
    }

    @Test
    void buyingNeedsTheLimePaneAndASilentServerShowsAnError() {
        TestGame.open(6, "Предметы · 1/2");
        ItemsScreen shop = shown();
        click(shop, 140, 100);
        // Silence shows the error on the 101st tick, not before.
        for (int tick = 0; tick < 100; tick++) {
            minecraft.tick();
        }
        assertEquals("", shop.error);
        minecraft.tick();
        assertEquals("Нет ответа. Попробуй ещё раз.", shop.error);

        ChestMenu menu = TestGame.open(3, "Купить набор за 150 PanchCoins?");
        menu.getSlot(13).set(new ItemStack(Items.DIAMOND_PICKAXE));
        ItemsScreen confirm = assertInstanceOf(ItemsScreen.class, minecraft.screen);
        // No lime pane: the buy click sends nothing, and the left button forwards slot 11.
        click(confirm, 260, 210);
        click(confirm, 50, 210);
        assertEquals(List.of("/pcitemquote minecraft:diamond_pickaxe", "click 11"), TestGame.sent());
    }
}
