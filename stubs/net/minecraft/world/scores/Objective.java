// Stands in for the game's Objective: a scoreboard objective with the display name the server sets.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class Objective {
    private Component displayName;

    public Objective(Component displayName) {
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }

    /**
     * Unlike the game, this does not notify the scoreboard.
     */
    public void setDisplayName(Component displayName) {
        this.displayName = displayName;
    }
}
