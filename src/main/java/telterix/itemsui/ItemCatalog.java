/*
 * Loads a JSON item catalog from the mod's resources once, when the class is first used. It keeps
 * only entries whose id is in the item registry and that are not blocks, food or cake, and gives
 * each one a category taken from its item class. The result is an unmodifiable list that nothing
 * changes afterwards. filter narrows that list by category and by a case-insensitive text query.
 */
package telterix.itemsui;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class ItemCatalog {
    /**
     * bundle is the stack size sold per purchase and coins its price; name is the display name,
     * resolved once at load; category is 1 to 5 as listed in load.
     */
    public record Entry(String id, Item item, int bundle, long coins, String name, int category) {}

    /**
     * Built during static initialization, so a missing or unreadable catalog makes the class fail
     * to initialize.
     */
    public static final List<Entry> ENTRIES = load();

    static List<Entry> load() {
        try (InputStream stream = ItemCatalog.class.getResourceAsStream("/assets/telterix_items_ui/catalog.json")) {
            if (stream == null) throw new IOException("Missing catalog");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            List<Entry> loaded = new ArrayList<>();
            for (JsonElement value : root.getAsJsonArray("entries")) {
                JsonObject object = value.getAsJsonObject();
                String id = object.get("id").getAsString();
                ResourceLocation key = ResourceLocation.parse(id);
                // Ids absent from the registry, such as those of mods that aren't installed, are
                // skipped rather than failing the load.
                if (!BuiltInRegistries.ITEM.containsKey(key)) continue;
                Item item = BuiltInRegistries.ITEM.get(key);
                // A stack is needed because food is a data component on the stack, and the maximum
                // stack size is read from it too.
                ItemStack probe = new ItemStack(item);
                if (item instanceof BlockItem || probe.has(DataComponents.FOOD) || item == Items.CAKE) continue;
                int count = object.get("bundle").getAsInt();
                long coins = object.get("coins").getAsLong();
                // Example: an item that stacks to 16 listed with bundle 32 is dropped, and so is
                // any entry priced at 0 coins.
                if (count < 1 || count > probe.getMaxStackSize() || coins < 1) continue;
                // 1 tools, 2 weapons, 3 armor, 4 vanilla materials, 5 modded items
                int category = item instanceof ArmorItem || item instanceof ElytraItem || item instanceof ShieldItem
                    ? 3
                    : item instanceof SwordItem || item instanceof ProjectileWeaponItem || item instanceof TridentItem
                    ? 2
                    : item instanceof DiggerItem || item instanceof ShearsItem || item instanceof FishingRodItem ? 1 : id.startsWith("minecraft:") ? 4 : 5;
                // The category test order matters: armor, elytra and shields come first, then
                // weapons, then tools. Anything else counts as material under the minecraft
                // namespace and as modded otherwise.
                loaded.add(new Entry(id, item, count, coins, probe.getHoverName().getString(), category));
            }
            // List.copyOf returns an unmodifiable list, so callers cannot alter ENTRIES.
            return List.copyOf(loaded);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Category 0 matches every entry. The query is stripped and lowercased, and ё is folded to е
     * in both the query and the name, but not in the id. For example, " Sword " becomes "sword"
     * and matches the id minecraft:diamond_sword. A query that is blank after stripping returns
     * the whole category.
     */
    public static List<Entry> filter(int category, String query) {
        String needle = query.strip().toLowerCase(Locale.ROOT).replace('ё', 'е');
        return ENTRIES.stream()
            .filter(entry -> category == 0 || entry.category() == category)
            .filter(entry -> needle.isEmpty()
                || entry.name().toLowerCase(Locale.ROOT).replace('ё', 'е').contains(needle)
                || entry.id().toLowerCase(Locale.ROOT).contains(needle))
            .toList();
    }
}
