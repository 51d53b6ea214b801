/*
 * Client-only entry point that registers one listener for screen openings and swaps matching
 * server chest screens for BlocksScreen. Any six-row menu clears the pending quote, and it becomes
 * catalog mode only if its title matches the catalog pattern. A three-row menu becomes confirm
 * mode only while a quote is pending, is under 65 seconds old and has a title matching the price
 * pattern, whose captured number becomes the price.
 */
package telterix.blocksui;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "telterix_blocks_ui", dist = Dist.CLIENT)
public final class TelteRixBlocksUi {
    static final AtomicBoolean installed = new AtomicBoolean();
    static final Pattern CATALOG = Pattern.compile("^Блоки · [1-9][0-9]*/[1-9][0-9]*$");
    static final Pattern CONFIRM = Pattern.compile(
        "^Купить набор за ([1-9][0-9]*) PanchCoins\\?$");

    public TelteRixBlocksUi() {
        install();
    }

    public static void install() {
        // compareAndSet registers the listener at most once, even if install runs again.
        if (installed.compareAndSet(false, true)) {
            NeoForge.EVENT_BUS.addListener(TelteRixBlocksUi::opening);
        }
    }

    // Replaces the server's chest menus (catalog and purchase confirmation) with the custom screen
    public static void opening(ScreenEvent.Opening opening) {
        if (!(opening.getNewScreen() instanceof ContainerScreen screen)) return;
        String title = screen.getTitle().getString();
        if (screen.getMenu().getRowCount() == 6) {
            BlocksScreen.pending = null;
            if (CATALOG.matcher(title).matches()) {
                opening.setNewScreen(new BlocksScreen(screen.getMenu(), false, 0));
            }
        } else if (screen.getMenu().getRowCount() == 3
            && BlocksScreen.pending != null
            && System.nanoTime() - BlocksScreen.pendingAt < 65_000_000_000L) {
            Matcher matcher = CONFIRM.matcher(title);
            if (matcher.matches()) {
                try {
                    // The pattern allows any number of digits, so a value beyond long range throws
                    // here and the original chest screen is kept.
                    long price = Long.parseLong(matcher.group(1));
                    opening.setNewScreen(new BlocksScreen(screen.getMenu(), true, price));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }
}
