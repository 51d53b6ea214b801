/*
 * Client-only mod entry point that listens for screens being opened and replaces chest screens
 * with ItemsScreen. A six-row menu clears any pending choice and becomes the catalog when its
 * title matches CATALOG. A three-row menu becomes the confirm view only if a choice is pending and
 * under 65 s old, and its title matches CONFIRM.
 */
package telterix.itemsui;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "telterix_items_ui", dist = Dist.CLIENT)
public final class TelteRixItemsUi {
    /**
     * Ensures the listener is registered only once, even if install is called again.
     */
    static final AtomicBoolean installed = new AtomicBoolean();
    static final Pattern CATALOG = Pattern.compile("^Предметы · [1-9][0-9]*/[1-9][0-9]*$");
    static final Pattern CONFIRM = Pattern.compile("^Купить набор за ([1-9][0-9]*) PanchCoins\\?$");

    public TelteRixItemsUi() { install(); }

    public static void install() {
        if (installed.compareAndSet(false, true)) NeoForge.EVENT_BUS.addListener(TelteRixItemsUi::opening);
    }

    public static void opening(ScreenEvent.Opening event) {
        if (!(event.getNewScreen() instanceof ContainerScreen source)) return;
        String title = source.getTitle().getString();
        if (source.getMenu().getRowCount() == 6) {
            ItemsScreen.pending = null;
            if (CATALOG.matcher(title).matches()) event.setNewScreen(new ItemsScreen(source.getMenu(), false, 0L));
        } else if (source.getMenu().getRowCount() == 3 && ItemsScreen.pending != null && System.nanoTime() - ItemsScreen.pendingAt < 65_000_000_000L) {
            Matcher matcher = CONFIRM.matcher(title);
            // A price too big for a long throws NumberFormatException, which is caught here, so
            // the normal chest screen stays.
            if (matcher.matches()) try {
                event.setNewScreen(new ItemsScreen(source.getMenu(), true, Long.parseLong(matcher.group(1))));
            } catch (NumberFormatException ignored) {}
        }
    }
}
