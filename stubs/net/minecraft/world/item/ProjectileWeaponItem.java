// Stands in for the game's ProjectileWeaponItem: the kind of item for a bow or crossbow.
package net.minecraft.world.item;

public class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }
}
