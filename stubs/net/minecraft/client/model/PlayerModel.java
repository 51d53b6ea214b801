// Stands in for the game's PlayerModel: the player's body, with classic (4 px) or slim (3 px) arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class PlayerModel<T> {
    public final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        this.slim = slim;
    }
}
