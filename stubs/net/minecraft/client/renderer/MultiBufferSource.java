// Stands in for the game's MultiBufferSource: takes what a renderer draws, the texture it chose and its model.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public interface MultiBufferSource {
    void draw(ResourceLocation texture, Object model);
}
