// Stands in for the game's ArmorItem: the kind of item for an armor piece.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
