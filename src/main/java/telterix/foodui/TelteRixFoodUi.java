/*
 * Client-only entry point that watches screen openings and swaps a vanilla chest screen for a
 * FoodScreen when its row count and title match the shop's formats. A six-row menu whose title has
 * the page pattern becomes the catalog. A three-row menu becomes the confirm screen only within 65
 * seconds of a pending choice, with the price taken from the title.
 */
package telterix.foodui;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only replacement screen for the server's grocery chest menus.
 */
@Mod(value = "telterix_food_ui", dist = Dist.CLIENT)
public final class TelteRixFoodUi {
    /**
     * Guards against a second listener registration if install is called again after construction.
     */
    static final AtomicBoolean installed = new AtomicBoolean();
    static final Pattern CATALOG = Pattern.compile("^Продукты · [1-9][0-9]*/[1-9][0-9]*$");
    static final Pattern CONFIRM = Pattern.compile("^Купить набор за ([1-9][0-9]*) PanchCoins\\?$");

    public TelteRixFoodUi() { install(); }

    /** Registers the screen-opening listener at most once. */
    public static void install() {
        if (installed.compareAndSet(false, true))
            NeoForge.EVENT_BUS.addListener(TelteRixFoodUi::opening);
    }

    public static void opening(ScreenEvent.Opening event) {
        if (!(event.getNewScreen() instanceof ContainerScreen old)) return;
        String title = old.getTitle().getString();
        // Any six-row container clears pending, so an older choice can never pair with a later
        // confirm menu.
        if (old.getMenu().getRowCount() == 6) {
            FoodScreen.pending = null;
            if (CATALOG.matcher(title).matches())
                event.setNewScreen(new FoodScreen(old.getMenu(), false, 0));
        } else if (old.getMenu().getRowCount() == 3 && FoodScreen.pending != null
                && System.nanoTime() - FoodScreen.pendingAt < 65_000_000_000L) {
            var match = CONFIRM.matcher(title);
            if (match.matches()) {
                try {
                    // If the digits overflow a long, for example a 20-digit amount, parsing fails
                    // and the vanilla screen stays open.
                    event.setNewScreen(new FoodScreen(old.getMenu(), true, Long.parseLong(match.group(1))));
                } catch (NumberFormatException ignored) {}
            }
        }
    }
}
