// Stands in for the game's TridentItem: the kind of item for a trident.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
