/*
 * Client-side mod entry that reads wallet figures from the display name of the scoreboard
 * objective pcw_stats and shows them as a HUD panel after each GUI render. parse turns a six-field
 * pipe-separated string into a View with a Russian month name. render reparses only when that text
 * changes and clears its cache when the objective is gone. Drawing goes through the BiConsumer
 * stored by SmoothWalletPanel.install, so nothing is drawn while that entry is absent.
 */
package telterix.wallethud;

import java.time.YearMonth;
import java.util.Locale;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.scores.Objective;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "telterix_wallet_hud", dist = Dist.CLIENT)
public final class WalletHud {

    /**
     * Ensures the font load and listener registration happen once even if the constructor runs
     * again.
     */
    private static boolean installed;

    /**
     * The last display name seen and its parsed view; a null view means nothing is drawn.
     */
    private static String cached = "";
    private static View view;

    private static final String[] MONTHS = {"январь", "февраль", "март", "апрель", "май", "июнь", "июль",
            "август", "сентябрь", "октябрь", "ноябрь", "декабрь"};

    public record View(String month, long balance, long income, long spent, boolean ready) {
    }

    public WalletHud() {
        install();
    }

    public static void install() {
        if (installed) {
            return;
        }
        // If this throws, installed stays false and no listener is added.
        SmoothWalletPanel.install();
        installed = true;
        NeoForge.EVENT_BUS.addListener(WalletHud::render);
    }

    public static View parse(String value) {
        try {
            // Limit -1 keeps trailing empty fields, so "pcw1|2026-10|1|1|1|" still has six parts
            // and gives ready false.
            String[] parts = value.split("\\|", -1);
            if (parts.length != 6 || !parts[0].equals("pcw1")) {
                return null;
            }
            // A bad month such as 2026-13 or a non-numeric amount throws a RuntimeException, which
            // becomes null below.
            YearMonth month = YearMonth.parse(parts[1]);
            long balance = Long.parseLong(parts[2]);
            long income = Long.parseLong(parts[3]);
            long spent = Long.parseLong(parts[4]);
            if (balance < 0 || income < 0 || spent < 0) {
                return null;
            }
            return new View(MONTHS[month.getMonthValue() - 1] + " " + month.getYear(), balance, income, spent,
                    parts[5].equals("ready"));
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    public static String number(long value) {
        // Groups digits with commas, then turns them into spaces: 1234567 gives "1,234,567" and
        // then "1 234 567".
        return String.format(Locale.ROOT, "%,d", value).replace(',', ' ');
    }

    private static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null || minecraft.options.hideGui
                || minecraft.screen != null) {
            return;
        }
        Objective objective = minecraft.level.getScoreboard().getObjective("pcw_stats");
        if (objective == null) {
            cached = "";
            view = null;
            return;
        }
        String stats = objective.getDisplayName().getString();
        // Parses only on change, so unparsable text keeps view null until the name changes.
        if (!stats.equals(cached)) {
            cached = stats;
            view = parse(stats);
        }
        if (view != null) {
            draw(event.getGuiGraphics(), view);
        }
    }

    @SuppressWarnings("unchecked")
    public static void draw(GuiGraphics graphics, View value) {
        // Read on every call; it stays null until SmoothWalletPanel.install has run.
        BiConsumer<Object, Object> consumer = (BiConsumer<Object, Object>) System.getProperties()
                .get("telterix.wallet.smoothDraw");
        if (consumer != null) {
            consumer.accept(graphics, value);
        }
    }

    public static boolean verify() {
        // Checks a balance beyond int range, the month name, digit grouping and rejection of month
        // 13 and negative amounts.
        View data = parse("pcw1|2026-10|9000000000000000|500|30|ready");
        return data != null && data.balance() == 9_000_000_000_000_000L
                && data.month().equals("октябрь 2026")
                && number(1_234_567).equals("1 234 567")
                && parse("pcw1|2026-13|1|1|1|ready") == null
                && parse("pcw1|2026-10|-1|1|1|ready") == null;
    }
}
