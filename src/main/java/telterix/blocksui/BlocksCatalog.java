/*
 * Loads a bundled JSON list of items once into an immutable list of purchasable block entries,
 * then answers screen queries by category and search text. Each JSON entry is checked against the
 * item registry and skipped if the item is unknown, not a block item, edible or cake, or if its
 * bundle size is outside one to the max stack size or its price is below one. filter() only reads
 * the loaded list, so the catalog does not change after class initialisation.
 */
package telterix.blocksui;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class BlocksCatalog {
    /**
     * id is the raw JSON id string, used for search and for the quote command; name is the
     * client's hover name taken at load time; category is the JSON uiCategory number matched
     * against the screen's nav index.
     */
    public record Entry(String id, Item item, int bundle, long coins, String name, int category) {}
    /**
     * Built during class initialisation, so an IOException while reading becomes an
     * IllegalStateException that fails initialisation of this class.
     */
    public static final List<Entry> ENTRIES = load();

    static List<Entry> load() {
        try (InputStream input = BlocksCatalog.class.getResourceAsStream("/assets/telterix_blocks_ui/catalog.json")) {
            if (input == null) throw new IOException("Missing catalog");
            var root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            var entries = new ArrayList<Entry>();
            for (var element : root.getAsJsonArray("entries")) {
                var value = element.getAsJsonObject();
                String itemId = value.get("id").getAsString();
                var key = ResourceLocation.parse(itemId);
                // Unknown ids are skipped one by one rather than failing the whole load.
                if (!BuiltInRegistries.ITEM.containsKey(key)) continue;
                Item item = BuiltInRegistries.ITEM.get(key);
                var stack = new ItemStack(item);
                // Only placeable, non-edible blocks are sold here
                if (!(item instanceof BlockItem) || stack.has(DataComponents.FOOD) || item == Items.CAKE) continue;
                int bundle = value.get("bundle").getAsInt();
                long coins = value.get("coins").getAsLong();
                // For example, bundle 64 on an item that stacks to 16 is skipped, because one
                // stack could not hold the set.
                if (bundle < 1 || bundle > stack.getMaxStackSize() || coins < 1) continue;
                entries.add(new Entry(itemId, item, bundle, coins, stack.getHoverName().getString(), value.get("uiCategory").getAsInt()));
            }
            return List.copyOf(entries);
        } catch (IOException failure) {
            throw new IllegalStateException(failure);
        }
    }

    public static List<Entry> filter(int category, String query) {
        // Strips, lower-cases with the ROOT locale and folds ё into е, so either spelling matches;
        // names get the same folding, while ids are only lower-cased.
        String normal = query.strip().toLowerCase(Locale.ROOT).replace('ё', 'е');
        return ENTRIES.stream()
            .filter(entry -> category == 0 || entry.category() == category)
            .filter(entry -> normal.isEmpty()
                || entry.name().toLowerCase(Locale.ROOT).replace('ё', 'е').contains(normal)
                || entry.id().toLowerCase(Locale.ROOT).contains(normal))
            .toList();
    }
}
