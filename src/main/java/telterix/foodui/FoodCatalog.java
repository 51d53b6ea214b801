/*
 * Loads a bundled JSON catalog once, when the class initialises, into an immutable list of
 * purchasable food entries, and answers category and text searches over that list. Catalog rows
 * are dropped when their item is not registered, is neither food nor cake, has a bundle size
 * outside one stack, or costs less than one coin. The display name is resolved at load time, so
 * searching and rendering use that cached string rather than asking the item again.
 */
package telterix.foodui;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FoodCatalog {
    public record Entry(String id, Item item, int bundle, long coins, String name, int category) {}

    /**
     * Built during class initialisation, so a missing resource throws IllegalStateException there
     * and the class cannot be used at all.
     */
    public static final List<Entry> ENTRIES = load();

    static List<Entry> load() {
        try (var stream = FoodCatalog.class.getResourceAsStream("/assets/telterix_food_ui/catalog.json")) {
            if (stream == null) throw new IOException("Missing catalog");
            var root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            var output = new ArrayList<Entry>();
            for (JsonElement element : root.getAsJsonArray("entries")) {
                var value = element.getAsJsonObject();
                String rawId = value.get("id").getAsString();
                ResourceLocation id = ResourceLocation.parse(rawId);
                // Unknown ids are skipped silently, so the JSON may list items from mods that are
                // not installed.
                if (!BuiltInRegistries.ITEM.containsKey(id)) continue;
                Item item = BuiltInRegistries.ITEM.get(id);
                ItemStack stack = new ItemStack(item);
                if (!(stack.has(DataComponents.FOOD) || item == Items.CAKE)) continue;
                int bundle = value.get("bundle").getAsInt();
                long coins = value.get("coins").getAsLong();
                // The bundle must fit in one stack; for example, bundle 32 for an item whose stack
                // limit is 16 is dropped, as is any coins value of zero or less.
                if (bundle < 1 || bundle > stack.getMaxStackSize() || coins < 1) continue;
                int category = value.get("uiCategory").getAsInt();
                output.add(new Entry(rawId, item, bundle, coins, stack.getHoverName().getString(), category));
            }
            return List.copyOf(output);
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    public static List<Entry> filter(int category, String query) {
        // Both the query and the names fold 'ё' to 'е' so either spelling matches; category 0
        // matches every category, and a blank query matches every entry.
        String needle = query.strip().toLowerCase(Locale.ROOT).replace('ё', 'е');
        return ENTRIES.stream()
                .filter(entry -> category == 0 || entry.category() == category)
                .filter(entry -> needle.isEmpty()
                        || entry.name().toLowerCase(Locale.ROOT).replace('ё', 'е').contains(needle)
                        || entry.id().toLowerCase(Locale.ROOT).contains(needle))
                .toList();
    }
}
