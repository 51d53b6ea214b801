/*
 * Client-only mod that swaps the villager renderer for one that draws villagers whose UUID appears
 * in a fixed table with a player model and a mod texture, and hands every other villager to the
 * stock villager renderer. The constructor subscribes register to the mod event bus, and register
 * installs View for villagers. View's render and getTextureLocation both look up the villager's
 * UUID through skin, so one table decides both the model path and the texture.
 */
package telterix.npcskins;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@Mod(value = "telterix_npc_skins", dist = Dist.CLIENT)
public class TelteRixNpcSkins {
    public TelteRixNpcSkins(IEventBus bus) {
        // register runs only when the bus fires RegisterRenderers, which is when a renderer for
        // villagers can be set.
        bus.addListener(this::register);
    }

    private void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityType.VILLAGER, View::new);
    }

    // Skin name for a known NPC villager, or null to keep the vanilla look.
    public static String skin(UUID id) {
        // Matches the lowercase hyphenated form from UUID.toString(); any UUID not in the table
        // falls through to null.
        return switch (id.toString()) {
            case "57ba9552-8871-3d47-b5e6-5a3ef6162261" -> "mage";
            case "4bac04dc-1b6c-30eb-ac57-fc17cde2eed8" -> "technomancer";
            case "00aca180-dfbb-3045-9f23-bc3bb28a54e4" -> "alchemist";
            case "96863322-fa9b-35d4-a7e7-9dc397c8f6a9" -> "helper";
            case "56e4279c-2597-37b8-a677-7d5fb25dbf33" -> "foodshop";
            case "a05d22f6-d99e-31dd-b82b-ab1af7b611ff" -> "blockshop";
            case "fcb4e615-ff79-3f25-b41e-b6dc952fb26c" -> "status";
            case "333898a7-60f5-3d74-85c2-431d41ad0b41" -> "media";
            case "fc318d30-b5de-3b05-a208-b1973dcecd6c" -> "tycoon";
            default -> null;
        };
    }

    public static class View extends MobRenderer<Villager, PlayerModel<Villager>> {
        private final VillagerRenderer normal;
        private final PlayerModel<Villager> classic;
        private final PlayerModel<Villager> slim;

        public View(EntityRendererProvider.Context context) {
            // The base renderer is built with the wide-armed player model and a shadow radius of
            // 0.5.
            super(context, new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER), false), 0.5f);
            // A full vanilla villager renderer, built from the same context, is kept so unlisted
            // villagers look unchanged.
            this.normal = new VillagerRenderer(context);
            // classic holds the model passed to super so render can put it back in the model
            // field.
            this.classic = this.model;
            this.slim = new PlayerModel<>(context.bakeLayer(ModelLayers.PLAYER_SLIM), true);
        }

        @Override
        public ResourceLocation getTextureLocation(Villager villager) {
            String skin = skin(villager.getUUID());
            // Example: the skin name mage becomes textures/entity/mage.png in the
            // telterix_npc_skins namespace; null keeps the stock villager texture.
            return skin == null ? this.normal.getTextureLocation(villager) : ResourceLocation.fromNamespaceAndPath("telterix_npc_skins", "textures/entity/" + skin + ".png");
        }

        @Override
        public void render(Villager villager, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
            String skin = skin(villager.getUUID());
            if (skin == null) {
                // Returning here keeps the player-model path in super.render from running for
                // ordinary villagers.
                this.normal.render(villager, yaw, partialTick, poseStack, buffer, light);
                return;
            }
            // The model field is reset to the classic model before each skinned draw.
            this.model = this.classic;
            super.render(villager, yaw, partialTick, poseStack, buffer, light);
        }
    }
}
