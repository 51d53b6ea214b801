/*
 * Client-only mod entry that replaces vanilla chest screens with BankScreen based on their titles.
 * A listener registered once checks each container screen as it opens. The exact picker title
 * opens BankScreen with quote -1, and a title matching QUOTE with a valid amount opens it in
 * confirmation mode. refresh runs the same check on the screen already shown.
 */
package telterix.topupui;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "telterix_topup_ui", dist = Dist.CLIENT)
public final class TelteRixTopupUi {

    /**
     * Ensures the listener is added only once, whether install is reached through the constructor
     * or called again later.
     */
    static final AtomicBoolean installed = new AtomicBoolean();
    static final Pattern QUOTE =
            Pattern.compile("^Пополнение · ([0-9]+) ₽$");

    public TelteRixTopupUi() {
        install();
    }

    public static void install() {
        if (installed.compareAndSet(false, true)) {
            NeoForge.EVENT_BUS.addListener(TelteRixTopupUi::opening);
        }
    }

    /**
     * Returns null when the title does not match, the digits overflow int, or the amount fails
     * validAmount; a title ending in 250 ₽ gives 250, one ending in 255 ₽ gives null.
     */
    public static Integer quote(String title) {
        Matcher matcher = QUOTE.matcher(title);
        if (!matcher.matches()) return null;
        try {
            int value = Integer.parseInt(matcher.group(1));
            return BankScreen.validAmount(value) ? value : null;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    public static void opening(ScreenEvent.Opening event) {
        // Only chest-style screens are checked; BankScreen keeps their menu, so its slot clicks
        // still target the same container.
        if (!(event.getNewScreen() instanceof ContainerScreen screen)) return;
        String title = screen.getTitle().getString();
        if (title.equals("PanchCoins · Пополнение")) {
            event.setNewScreen(new BankScreen(screen.getMenu(), -1));
            return;
        }
        Integer quote = quote(title);
        if (quote != null) {
            event.setNewScreen(new BankScreen(screen.getMenu(), quote));
        }
    }

    public static void refresh() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof ContainerScreen screen) {
            // Passes the current screen as both old and new, so the handler decides whether to
            // replace it; any replacement is then shown.
            ScreenEvent.Opening event = new ScreenEvent.Opening(minecraft.screen, screen);
            opening(event);
            if (event.getNewScreen() != screen) minecraft.setScreen(event.getNewScreen());
        }
    }
}
