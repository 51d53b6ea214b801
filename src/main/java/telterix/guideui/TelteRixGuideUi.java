/*
 * Client-side mod entry point that loads the guide topics once from a bundled JSON resource and
 * swaps a matching chest screen for GuideScreen. A ScreenEvent.Opening listener checks for a
 * three-row container screen with a fixed title and replaces it with GuideScreen, passing the same
 * ChestMenu so the guide keeps reading its slots. TOPICS is shared with GuideScreen for all topic
 * text.
 */
package telterix.guideui;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Заменяет экран сундука в три ряда с заголовком «Инструкция по модам»
 * на экран инструкции GuideScreen.
 */
@Mod(value = "telterix_guide_ui", dist = Dist.CLIENT)
public final class TelteRixGuideUi {
    static final AtomicBoolean installed = new AtomicBoolean();
    /**
     * Loaded during static initialisation; a missing or unreadable resource throws
     * IllegalStateException, which makes the class fail to initialise.
     */
    public static final JsonArray TOPICS = load();

    static JsonArray load() {
        try (InputStream input = TelteRixGuideUi.class.getResourceAsStream("/assets/telterix_guide_ui/guide.json")) {
            if (input == null) throw new IOException("Missing guide");
            return JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("topics");
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    public TelteRixGuideUi() {
        install();
    }

    public static void install() {
        // compareAndSet ensures the listener is added only once, even when install is called again
        // after the constructor.
        if (installed.compareAndSet(false, true)) {
            NeoForge.EVENT_BUS.addListener(TelteRixGuideUi::opening);
        }
    }

    public static void opening(ScreenEvent.Opening event) {
        // Only the menu's row count and the title text are checked, so any three-row container
        // with this exact title is replaced.
        if (event.getNewScreen() instanceof ContainerScreen screen
                && screen.getMenu().getRowCount() == 3
                && screen.getTitle().getString().equals("Инструкция по модам")) {
            event.setNewScreen(new GuideScreen(screen.getMenu()));
        }
    }
}
