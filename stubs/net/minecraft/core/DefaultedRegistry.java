// Stands in for the game's DefaultedRegistry: values by id, answering the default value for an unknown id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> {
    private final Map<ResourceLocation, T> values = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // A second value for the same id replaces the first here, where the game's registry
        // throws.
        values.put(id, value);
        keys.put(value, id);
        return value;
    }

    public boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    public T get(ResourceLocation id) {
        return values.getOrDefault(id, values.get(defaultKey));
    }

    public ResourceLocation getKey(T value) {
        return keys.getOrDefault(value, defaultKey);
    }
}
