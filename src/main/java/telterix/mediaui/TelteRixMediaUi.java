/*
 * Client-only mod entry point that listens for screens being opened and swaps the standard chest
 * screen for MediaScreen. The swap happens only for three-row chest menus whose title maps to a
 * known layout, and that title is passed on for display.
 */
package telterix.mediaui;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "telterix_media_ui", dist = Dist.CLIENT)
public final class TelteRixMediaUi {
    /**
     * Guards install so the listener is added once even if install runs again.
     */
    static final AtomicBoolean installed = new AtomicBoolean();
    /**
     * Rules pages carry a page number from 1 to 5 out of 5.
     */
    static final Pattern RULES = Pattern.compile("^Правила FX VPN · ([1-5])/5$");

    public TelteRixMediaUi() { install(); }

    public static void install() {
        if (installed.compareAndSet(false, true)) {
            NeoForge.EVENT_BUS.addListener(TelteRixMediaUi::opening);
        }
    }

    // Maps a chest title sent by the server to the screen layout, or -1 if it is not one of ours.
    public static int mode(String title) {
        if (title.equals("FX VPN · Заработок")) return 0;
        if (RULES.matcher(title).matches()) return 1;
        if (title.equals("FX VPN · Мои заявки")) return 2;
        if (title.equals("FX VPN · Проверка")) return 3;
        return -1;
    }

    public static void opening(ScreenEvent.Opening event) {
        if (!(event.getNewScreen() instanceof ContainerScreen screen)) return;
        ChestMenu menu = screen.getMenu();
        // Only three-row chests are replaced, so other containers with matching titles keep the
        // standard screen.
        if (menu.getRowCount() != 3) return;
        int mode = mode(screen.getTitle().getString());
        if (mode >= 0) event.setNewScreen(new MediaScreen(menu, mode, screen.getTitle().getString()));
    }
}
