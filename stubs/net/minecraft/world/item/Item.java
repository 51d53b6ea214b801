// Stands in for the game's Item: a kind of item with its stack size, its food and its (Russian) name.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Item {
    final int maxStackSize;
    final FoodProperties food;
    String name = "";

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.food = properties.food;
    }

    public static class Properties {
        int maxStackSize = 64;
        FoodProperties food;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }
    }
}
