// Stands in for the game's Scoreboard: the objectives by name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective addObjective(String name, Component displayName) {
        return objectives.computeIfAbsent(name, key -> new Objective(displayName));
    }
}
