// Stands in for the game's EntityRenderer: draws an entity with the texture it chooses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public abstract class EntityRenderer<T> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation getTextureLocation(T entity);

    public abstract void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light);
}
