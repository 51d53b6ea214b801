// Stands in for the game's DiggerItem: the kind of item for a pickaxe, axe, shovel or hoe.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Properties properties) {
        super(properties);
    }
}
