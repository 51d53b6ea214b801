// Stands in for the game's BuiltInRegistries: the item registry, filled by Items on first use.
package net.minecraft.core.registries;

import java.util.Objects;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>(ResourceLocation.withDefaultNamespace("air"));

    static {
        // The game's bootstrap: reading Items registers the vanilla items (nothing to do while Items itself loads).
        Objects.hash(Items.AIR);
    }

    private BuiltInRegistries() {
    }
}
