// Stands in for the game's BlockItem: the kind of item for a block as an item.
package net.minecraft.world.item;

public class BlockItem extends Item {
    public BlockItem(Properties properties) {
        super(properties);
    }
}
