// Stands in for the game's SwordItem: the kind of item for a sword.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
