// Stands in for the game's ModelPart: a baked model, known here by its layer.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
