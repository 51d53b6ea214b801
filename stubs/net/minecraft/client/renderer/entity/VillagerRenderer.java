// Stands in for the game's VillagerRenderer: the vanilla villager model and texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

/**
 * Unlike the game's renderer, which adds head, biome-type and profession layers and halves the
 * size of babies, this stub draws only the base model with the plain villager texture.
 */
public class VillagerRenderer extends MobRenderer<Villager, ModelPart> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png");

    public VillagerRenderer(EntityRendererProvider.Context context) {
        super(context, context.bakeLayer(ModelLayers.VILLAGER), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(Villager villager) {
        return TEXTURE;
    }
}
