/*
 * Checks that ReadableFont adds its built-in pack on the given bus only for client resources, and
 * that the pack's default font points to a TrueType file on the classpath.
 */
package telterix.uifont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import org.junit.jupiter.api.Test;

class ReadableFontTest {
    @Test
    void offersTheReadablePackAlwaysOnAtTheTop() throws Exception {
        IEventBus bus = BusBuilder.builder().build();
        new ReadableFont(bus);
        List<Pack> packs = new ArrayList<>();
        bus.post(new AddPackFindersEvent(PackType.SERVER_DATA, packs::add));
        // A server-data search gets no pack.
        assertTrue(packs.isEmpty());
        bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, packs::add));
        Pack pack = packs.getFirst();
        assertEquals("TelteRix · Читаемый интерфейс", pack.title().getString());
        assertEquals(pack.title().getString(), pack.description());
        assertEquals(34, pack.packFormat());
        // Because the pack is required and placed at the top, it is always on and sits above other
        // packs.
        assertEquals(List.of(PackSource.BUILT_IN, true, Pack.Position.TOP), List.of(pack.source(), pack.required(), pack.position()));

        // pack.folder() is joined directly before "assets/", so it must end with a slash.
        var font = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream(pack.folder() + "assets/minecraft/font/default.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("providers").get(0).getAsJsonObject();
        assertEquals("ttf", font.get("type").getAsString());
        // The game resolves a TTF provider's file id to assets/<namespace>/font/<path>, and this
        // lookup follows the same rule.
        ResourceLocation file = ResourceLocation.parse(font.get("file").getAsString());
        assertNotNull(getClass().getResource("/assets/" + file.namespace() + "/font/" + file.path()));
    }
}
