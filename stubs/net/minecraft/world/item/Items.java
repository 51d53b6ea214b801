// Stands in for the game's Items: the vanilla items that the mods, their catalogs and the guide name, each of its kind.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    /**
     * A plain Item here, while the game registers air as an AirItem tied to the air block.
     */
    public static final Item AIR = register("air", "Воздух", new Item(stack(64)));
    // Blocks
    public static final Item STONE = register("stone", "Камень", new BlockItem(stack(64)));
    public static final Item COBBLESTONE = register("cobblestone", "Булыжник", new BlockItem(stack(64)));
    public static final Item DIRT = register("dirt", "Земля", new BlockItem(stack(64)));
    public static final Item OAK_PLANKS = register("oak_planks", "Дубовые доски", new BlockItem(stack(64)));
    public static final Item SPRUCE_LOG = register("spruce_log", "Еловое бревно", new BlockItem(stack(64)));
    public static final Item WHITE_WOOL = register("white_wool", "Белая шерсть", new BlockItem(stack(64)));
    public static final Item RED_CONCRETE = register("red_concrete", "Красный бетон", new BlockItem(stack(64)));
    public static final Item LIME_STAINED_GLASS_PANE = register("lime_stained_glass_pane", "Лаймовая стеклянная панель", new BlockItem(stack(64)));
    public static final Item LANTERN = register("lantern", "Фонарь", new BlockItem(stack(64)));
    public static final Item GLOWSTONE = register("glowstone", "Светокамень", new BlockItem(stack(64)));
    public static final Item PISTON = register("piston", "Поршень", new BlockItem(stack(64)));
    public static final Item HOPPER = register("hopper", "Воронка", new BlockItem(stack(64)));
    public static final Item CRAFTING_TABLE = register("crafting_table", "Верстак", new BlockItem(stack(64)));
    public static final Item CHEST = register("chest", "Сундук", new BlockItem(stack(64)));
    public static final Item REDSTONE = register("redstone", "Редстоун", new BlockItem(stack(64)));
    public static final Item CAKE = register("cake", "Торт", new BlockItem(stack(1)));
    // Tools, weapons and armor
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", "Алмазная кирка", new DiggerItem(stack(1)));
    public static final Item IRON_AXE = register("iron_axe", "Железный топор", new DiggerItem(stack(1)));
    public static final Item IRON_SHOVEL = register("iron_shovel", "Железная лопата", new DiggerItem(stack(1)));
    public static final Item SHEARS = register("shears", "Ножницы", new ShearsItem(stack(1)));
    public static final Item FISHING_ROD = register("fishing_rod", "Удочка", new FishingRodItem(stack(1)));
    public static final Item DIAMOND_SWORD = register("diamond_sword", "Алмазный меч", new SwordItem(stack(1)));
    public static final Item BOW = register("bow", "Лук", new ProjectileWeaponItem(stack(1)));
    public static final Item CROSSBOW = register("crossbow", "Арбалет", new ProjectileWeaponItem(stack(1)));
    public static final Item TRIDENT = register("trident", "Трезубец", new TridentItem(stack(1)));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", "Железный нагрудник", new ArmorItem(stack(1)));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", "Алмазный шлем", new ArmorItem(stack(1)));
    public static final Item SHIELD = register("shield", "Щит", new ShieldItem(stack(1)));
    public static final Item ELYTRA = register("elytra", "Элитры", new ElytraItem(stack(1)));
    /**
     * A plain Item here, where the game registers a SpyglassItem.
     */
    public static final Item SPYGLASS = register("spyglass", "Подзорная труба", new Item(stack(1)));
    public static final Item CLOCK = register("clock", "Часы", new Item(stack(64)));
    // Materials
    public static final Item IRON_INGOT = register("iron_ingot", "Железный слиток", new Item(stack(64)));
    public static final Item GOLD_INGOT = register("gold_ingot", "Золотой слиток", new Item(stack(64)));
    public static final Item DIAMOND = register("diamond", "Алмаз", new Item(stack(64)));
    public static final Item EMERALD = register("emerald", "Изумруд", new Item(stack(64)));
    public static final Item ENDER_PEARL = register("ender_pearl", "Жемчуг Края", new Item(stack(16)));
    public static final Item ECHO_SHARD = register("echo_shard", "Осколок эха", new Item(stack(64)));
    public static final Item WHEAT = register("wheat", "Пшеница", new Item(stack(64)));
    public static final Item BOOK = register("book", "Книга", new Item(stack(64)));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", "Зачарованная книга", new Item(stack(1)));
    // Food: carrots, potatoes and sweet berries are planted, so they are block items too
    public static final Item APPLE = register("apple", "Яблоко", new Item(food(64, 4, 2.4F)));
    public static final Item CARROT = register("carrot", "Морковь", new BlockItem(food(64, 3, 3.6F)));
    public static final Item POTATO = register("potato", "Картофель", new BlockItem(food(64, 1, 0.6F)));
    public static final Item SWEET_BERRIES = register("sweet_berries", "Сладкие ягоды", new BlockItem(food(64, 2, 0.4F)));
    public static final Item COOKED_BEEF = register("cooked_beef", "Стейк", new Item(food(64, 8, 12.8F)));
    public static final Item COOKED_CHICKEN = register("cooked_chicken", "Жареная курица", new Item(food(64, 6, 7.2F)));
    public static final Item COOKED_COD = register("cooked_cod", "Жареная треска", new Item(food(64, 5, 6F)));
    public static final Item BREAD = register("bread", "Хлеб", new Item(food(64, 5, 6F)));
    public static final Item BAKED_POTATO = register("baked_potato", "Печёный картофель", new Item(food(64, 5, 6F)));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", "Грибное рагу", new Item(food(1, 6, 7.2F)));
    public static final Item COOKIE = register("cookie", "Печенье", new Item(food(64, 2, 0.4F)));
    public static final Item PUMPKIN_PIE = register("pumpkin_pie", "Тыквенный пирог", new Item(food(64, 8, 4.8F)));
    public static final Item GOLDEN_APPLE = register("golden_apple", "Золотое яблоко", new Item(food(64, 4, 9.6F)));
    public static final Item GOLDEN_CARROT = register("golden_carrot", "Золотая морковь", new Item(food(64, 6, 14.4F)));

    private Items() {
    }

    private static Item.Properties stack(int size) {
        return new Item.Properties().stacksTo(size);
    }

    private static Item.Properties food(int size, int nutrition, float saturation) {
        return stack(size).food(new FoodProperties(nutrition, saturation));
    }

    /**
     * The game takes display names from per-language translation keys, but here each item keeps
     * one fixed Russian name, which getHoverName shows when no custom name is set.
     */
    public static <T extends Item> T register(String id, String name, T item) {
        item.name = name;
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), item);
    }
}
