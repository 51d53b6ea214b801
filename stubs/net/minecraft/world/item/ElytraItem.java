// Stands in for the game's ElytraItem: the kind of item for a elytra.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
