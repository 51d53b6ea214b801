/*
 * Adds a resource pack bundled inside this client-only mod to the game's resource packs when the
 * loader asks for pack finders.
 */
package telterix.uifont;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@Mod(value = "telterix_ui_font", dist = Dist.CLIENT)
public final class ReadableFont {
    /**
     * The listener goes on the mod event bus the loader passes in, so the pack is added only when
     * that event fires.
     */
    public ReadableFont(IEventBus bus) { bus.addListener(this::packs); }

    private void packs(AddPackFindersEvent event) {
        // The path names a folder in this mod's own resources; TOP ranks the pack above others so
        // its assets override theirs.
        event.addPackFinders(
                ResourceLocation.fromNamespaceAndPath("telterix_ui_font", "resourcepacks/readable_ui"),
                PackType.CLIENT_RESOURCES,
                Component.literal("TelteRix · Читаемый интерфейс"),
                PackSource.BUILT_IN,
                true,
                Pack.Position.TOP);
    }
}
