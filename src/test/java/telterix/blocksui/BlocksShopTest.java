/*
 * Tests for the blocks shop cover the purchase path. A six-row "Блоки · 1/2" chest is shown as
 * BlocksScreen, and choosing a result sends /pcblockquote with its id. The three-row price chest
 * that answers it is shown in confirm mode, where one button forwards slot 15 and the one at x 50
 * forwards slot 11. BlocksScreen keeps its pending quote, quote time, query, category and page in
 * static fields, so reset() clears them before each test. The rest checks which JSON entries the
 * catalog loader keeps and how filter() matches.
 */
package telterix.blocksui;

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

class BlocksShopTest {
    Minecraft minecraft;

    @BeforeEach
    void reset() {
        new TelteRixBlocksUi();
        minecraft = TestGame.client();
        // Static fields outlive the test instance, so a quote or query left by an earlier test
        // would otherwise decide what this one sees.
        BlocksScreen.pending = null;
        BlocksScreen.lastQuery = "";
        BlocksScreen.lastCategory = 0;
        BlocksScreen.lastPage = 0;
    }

    BlocksScreen shown() {
        return (BlocksScreen) minecraft.screen;
    }

    static void click(BlocksScreen screen, int dx, int dy) {
        // Offsets are added to the screen's x/y origin; button 0 is the left mouse button.
        screen.mouseClicked(screen.x + dx, screen.y + dy, 0);
    }

    static List<String> ids(List<BlocksCatalog.Entry> entries) {
        return entries.stream().map(BlocksCatalog.Entry::id).toList();
    }

    @Test
    void searchQuoteAndConfirmAPurchase() {
        TestGame.open(6, "Блоки · 1/2");
        BlocksScreen shop = shown();
        minecraft.render();
        // Fifth button of the left column: rows are 28 pixels apart starting at y 62, so index 4
        // lands at 62 + 112 = 174.
        click(shop, 20, 62 + 4 * 28);
        // The click at (150, 70) comes before typing, and the typed word then narrows results() to
        // the lantern alone.
        click(shop, 150, 70);
        "фонарь".chars().forEach(c -> shop.charTyped((char) c, 0));
        assertEquals(List.of("minecraft:lantern"), ids(shop.results()));
        // The first result row sends the quote command and nothing else.
        click(shop, 140, 100);
        assertEquals(List.of("/pcblockquote minecraft:lantern"), TestGame.sent());

        // This title has the confirm form, and since a quote was just sent, BlocksScreen takes
        // this chest as well.
        ChestMenu menu = TestGame.open(3, "Купить набор за 32 PanchCoins?");
        menu.getSlot(13).set(new ItemStack(Items.LANTERN, 16));
        // The lime pane in slot 15 enables buying; the last test leaves it out and the buy click
        // does nothing.
        menu.getSlot(15).set(new ItemStack(Items.LIME_STAINED_GLASS_PANE));
        BlocksScreen confirm = shown();
        assertTrue(confirm.confirm);
        minecraft.render();
        click(confirm, 260, 210);
        // The second click adds nothing to the sent list, so a double click forwards the purchase
        // once.
        click(confirm, 260, 210);
        assertEquals(List.of("/pcblockquote minecraft:lantern", "click 15"), TestGame.sent());
    }

    @Test
    void loaderKeepsKnownPlaceableNonFoodBlocksWithSaneBundles() {
        // Only the first stone and the chest survive, keeping their uiCategory. Dropped: the
        // repeated stone, dirt with bundle 0 or coins 0, carrot and cake as food, iron_ingot as
        // not placeable, and the id outside minecraft:. The repeated stone's bundle 65 is also
        // above a stack of 64, so this case does not tell which of the two rules drops it.
        String json = """
                {"entries": [
                  {"id": "minecraft:stone", "bundle": 64, "coins": 5, "uiCategory": 1},
                  {"id": "minecraft:chest", "bundle": 1, "coins": 5, "uiCategory": 5},
                  {"id": "minecraft:stone", "bundle": 65, "coins": 5, "uiCategory": 1},
                  {"id": "minecraft:dirt", "bundle": 0, "coins": 5, "uiCategory": 1},
                  {"id": "minecraft:dirt", "bundle": 1, "coins": 0, "uiCategory": 1},
                  {"id": "minecraft:carrot", "bundle": 1, "coins": 5, "uiCategory": 1},
                  {"id": "minecraft:cake", "bundle": 1, "coins": 5, "uiCategory": 4},
                  {"id": "minecraft:iron_ingot", "bundle": 1, "coins": 5, "uiCategory": 5},
                  {"id": "create:andesite_casing", "bundle": 1, "coins": 5, "uiCategory": 5}
                ]}""";
        assertEquals(List.of("minecraft:stone 1", "minecraft:chest 5"),
                TestGame.catalog("telterix.blocksui.BlocksCatalog", "assets/telterix_blocks_ui/catalog.json", json));
    }

    @Test
    void filtersByCategoryAndByNameOrId() {
        // Category 0 with an empty query returns the whole catalog in order.
        assertEquals(BlocksCatalog.ENTRIES, BlocksCatalog.filter(0, ""));
        assertEquals(List.of("minecraft:oak_planks", "minecraft:spruce_log"), ids(BlocksCatalog.filter(2, "")));
        // An upper-case Cyrillic query still matches, so names compare without case.
        assertEquals(List.of("minecraft:red_concrete"), ids(BlocksCatalog.filter(0, "БЕТОН")));
        // A latin word matches the id; category and query must both match, as the empty result for
        // category 1 shows.
        assertEquals(List.of("minecraft:spruce_log"), ids(BlocksCatalog.filter(2, "spruce")));
        assertEquals(List.of(), ids(BlocksCatalog.filter(1, "spruce")));
    }

    @Test
    void confirmChestIsTakenOnlyForAFreshPendingQuote() {
        // With no pending quote, a confirm-titled chest stays an ordinary chest screen.
        TestGame.open(3, "Купить набор за 25 PanchCoins?");
        assertFalse(minecraft.screen instanceof BlocksScreen);
        BlocksScreen.pending = BlocksCatalog.ENTRIES.getFirst();
        // 66,000,000,000 ns puts the quote 66 seconds in the past, too old for the price chest to
        // be taken.
        BlocksScreen.pendingAt = System.nanoTime() - 66_000_000_000L;
        TestGame.open(3, "Купить набор за 25 PanchCoins?");
        assertFalse(minecraft.screen instanceof BlocksScreen);
        BlocksScreen.pendingAt = System.nanoTime();
        // A fresh quote followed by an unrelated chest is cleared, and that chest is not taken
        // either.
        TestGame.open(6, "Сундук");
        assertNull(BlocksScreen.pending);
        assertFalse(minecraft.screen instanceof BlocksScreen);
    }

    @Test
    void buyingNeedsTheLimePaneAndASilentServerShowsAnError() {
        TestGame.open(6, "Блоки · 1/2");
        BlocksScreen shop = shown();
        // With no search, the first result is the catalog's first entry, minecraft:stone, as the
        // sent quote shows.
        click(shop, 140, 100);
        // After 100 ticks with no answer, error is still empty; the 101st tick sets it.
        for (int tick = 0; tick < 100; tick++) {
            minecraft.tick();
        }
        assertEquals("", shop.error);
        minecraft.tick();
        assertEquals("Нет ответа. Попробуй ещё раз.", shop.error);

        // The timeout left the quote pending, so this price chest is still taken even though slot
        // 15 stays empty.
        ChestMenu menu = TestGame.open(3, "Купить набор за 16 PanchCoins?");
        menu.getSlot(13).set(new ItemStack(Items.STONE, 64));
        BlocksScreen confirm = assertInstanceOf(BlocksScreen.class, minecraft.screen);
        // Without the lime pane the buy click at x 260 sends nothing; the button at x 50 forwards
        // slot 11.
        click(confirm, 260, 210);
        click(confirm, 50, 210);
        assertEquals(List.of("/pcblockquote minecraft:stone", "click 11"), TestGame.sent());
    }
}
