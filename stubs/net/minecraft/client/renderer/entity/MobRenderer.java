// Stands in for the game's MobRenderer (with LivingEntityRenderer): draws its model with the entity's texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public abstract class MobRenderer<T, M> extends EntityRenderer<T> {
    protected M model;

    protected MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        buffer.draw(getTextureLocation(entity), model);
    }
}
