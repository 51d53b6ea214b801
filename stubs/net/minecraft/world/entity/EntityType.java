// Stands in for the game's EntityType: the kind of an entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.Villager;

public record EntityType<T>(String id) {
    public static final EntityType<Villager> VILLAGER = new EntityType<>("minecraft:villager");
}
