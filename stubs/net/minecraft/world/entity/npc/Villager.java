// Stands in for the game's Villager: here only its UUID.
package net.minecraft.world.entity.npc;

import java.util.UUID;

public class Villager {
    private final UUID uuid;

    public Villager(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }
}
