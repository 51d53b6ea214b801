/*
 * Swaps three-row chest screens sent by the server for `StatusScreen` at the lowest event
 * priority, so it acts on whatever screen earlier listeners left in the event. The list page is
 * matched by its title alone. A detail page is matched by title alone only while a `StatusScreen`
 * is already showing, or while a pending title-and-time marker written by `StatusScreen.slot`
 * still applies. In every other case `TelteRixStatusUi.identify` must confirm the page from its
 * items and lore.
 */
package telterix.statusui;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Слушает открытие экранов с низшим приоритетом и подменяет экраны статусов. */
public final class StatusOpeningRouter {
    public static void install() {
        // `putIfAbsent` returns null only for the call that first stores this key, so repeated
        // `install` calls never add a second listener.
        if (System.getProperties().putIfAbsent("telterix.status.ui.opening", Boolean.TRUE) == null) {
            NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, StatusOpeningRouter::opening);
        }
    }

    public static void opening(ScreenEvent.Opening event) {
        // Anything other than a three-row container screen is left for the game to open unchanged.
        if (!(event.getNewScreen() instanceof ContainerScreen screen) || screen.getMenu().getRowCount() != 3) return;
        var title = screen.getTitle().getString();
        if (title.equals("Статусы · Только за рубли")) {
            event.setNewScreen(new StatusScreen(screen.getMenu(), -1));
            return;
        }
        // For example, clicking the VIP card stores `["VIP", t]`. A "VIP" screen arriving 2 s
        // later gives 2_000_000_000 < 5_000_000_000, so pending is true. A wrong shape, another
        // title or an older marker gives false. The marker is not cleared here.
        boolean pending = System.getProperties().get("telterix.status.ui.pending") instanceof List<?> pair
                && pair.size() == 2 && title.equals(pair.get(0))
                && pair.get(1) instanceof Long since
                && System.nanoTime() - since < 5_000_000_000L;
        // Если экран статуса уже открыт или переход только что запрошен,
        // для детальной страницы достаточно совпадения заголовка.
        if (event.getCurrentScreen() instanceof StatusScreen || pending) {
            for (int i = 0; i < StatusScreen.NAMES.length; i++) {
                if (title.equals(StatusScreen.NAMES[i])) {
                    event.setNewScreen(new StatusScreen(screen.getMenu(), i));
                    return;
                }
            }
        }
        // `identify` returns -1 only for the list title, which already returned above, so only
        // detail indices 0–3 reach the swap.
        int selected = TelteRixStatusUi.identify(title, screen.getMenu());
        if (selected >= 0) {
            event.setNewScreen(new StatusScreen(screen.getMenu(), selected));
        }
    }
}
