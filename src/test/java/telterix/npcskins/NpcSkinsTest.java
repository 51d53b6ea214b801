/*
 * Tests for villager skins build an event bus, let TelteRixNpcSkins register renderers on it, and
 * render villagers through the registered villager renderer. A villager whose UUID
 * TelteRixNpcSkins.skin() knows is drawn with a wide-armed player model and its own 64-pixel
 * texture under telterix_npc_skins. Any other villager keeps the vanilla villager model and
 * texture. skin() is also checked against nine UUIDs, each naming a texture that loads.
 */
package telterix.npcskins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

class NpcSkinsTest {
    /**
     * The render test expects this UUID to get mage.png.
     */
    static final UUID MAGE = UUID.fromString("57ba9552-8871-3d47-b5e6-5a3ef6162261");

    @Test
    @SuppressWarnings("unchecked")
    void knownNpcsGetThePlayerModelAndTheirSkin() {
        IEventBus bus = BusBuilder.builder().build();
        new TelteRixNpcSkins(bus);
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
        // Posting the event fills the map with the providers the mod registers; the villager entry
        // then builds its renderer from a fresh context.
        bus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        EntityRenderer<Villager> renderer = (EntityRenderer<Villager>) renderers.get(EntityType.VILLAGER).create(new EntityRendererProvider.Context());
        List<ResourceLocation> textures = new ArrayList<>();
        List<Object> models = new ArrayList<>();
        for (UUID id : List.of(MAGE, UUID.randomUUID())) {
            // Each render reports its texture and model to the callback, so the lists hold one
            // pair per villager in loop order: the known UUID first, then a random one.
            renderer.render(new Villager(id), 0, 0, new PoseStack(), (texture, model) -> {
                textures.add(texture);
                models.add(model);
            }, 0xF000F0);
        }
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("telterix_npc_skins", "textures/entity/mage.png"),
                ResourceLocation.withDefaultNamespace("textures/entity/villager/villager.png")), textures);
        // slim false means the wide-armed player model.
        assertFalse(assertInstanceOf(PlayerModel.class, models.get(0)).slim);
        assertFalse(models.get(1) instanceof PlayerModel);
        // The mage texture loads and is 64 pixels wide.
        assertEquals(64, Minecraft.getInstance().getTextureManager().getTexture(textures.get(0)).getPixels().getWidth());
    }

    @Test
    void skinKnowsTheNineNpcs() {
        assertEquals("tycoon", TelteRixNpcSkins.skin(UUID.fromString("fc318d30-b5de-3b05-a208-b1973dcecd6c")));
        // Changing only the last hex digit gives null, so the lookup needs the exact UUID.
        assertNull(TelteRixNpcSkins.skin(UUID.fromString("fc318d30-b5de-3b05-a208-b1973dcecd6d")));
        // Each of the nine UUIDs must map to a name whose texture loads at 64 pixels tall; the
        // last one is the tycoon checked above.
        List<String> names = List.of("57ba9552-8871-3d47-b5e6-5a3ef6162261", "4bac04dc-1b6c-30eb-ac57-fc17cde2eed8",
                "00aca180-dfbb-3045-9f23-bc3bb28a54e4", "96863322-fa9b-35d4-a7e7-9dc397c8f6a9", "56e4279c-2597-37b8-a677-7d5fb25dbf33",
                "a05d22f6-d99e-31dd-b82b-ab1af7b611ff", "fcb4e615-ff79-3f25-b41e-b6dc952fb26c", "333898a7-60f5-3d74-85c2-431d41ad0b41",
                "fc318d30-b5de-3b05-a208-b1973dcecd6c").stream()
                .map(id -> TelteRixNpcSkins.skin(UUID.fromString(id))).toList();
        for (String name : names) {
            ResourceLocation skin = ResourceLocation.fromNamespaceAndPath("telterix_npc_skins", "textures/entity/" + name + ".png");
            assertEquals(64, Minecraft.getInstance().getTextureManager().getTexture(skin).getPixels().getHeight());
        }
    }
}
