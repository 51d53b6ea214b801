/*
 * Client-only mod entry that registers the opening router and a per-tick check. It decides from
 * the title, item names and lore whether a three-row menu is the status list (-1), a detail page
 * (0–3) or neither (-2). The tick check replaces a matching container screen that is on display
 * for the player's current menu. This happens even when the opening event did not replace it.
 */
package telterix.statusui;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.component.ItemLore;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Современный UI-фасад для подтверждённого окна статусов.
 * Серверный GUI остаётся авторитетным; клиент только рисует свой экран
 * поверх 3-рядного меню и перенаправляет клики в исходное сетевое меню.
 */
@Mod(value = "telterix_status_ui", dist = Dist.CLIENT)
public final class TelteRixStatusUi {
    /**
     * Ensures the tick listener is added only by the first `install` call.
     */
    static final AtomicBoolean installed = new AtomicBoolean();

    public TelteRixStatusUi() { install(); }

    public static void install() {
        StatusOpeningRouter.install();
        if (installed.compareAndSet(false, true)) NeoForge.EVENT_BUS.addListener(TelteRixStatusUi::tick);
    }

    public static int identify(String title, ChestMenu menu) {
        // -2 means "not a status screen". Callers test >= -1 or >= 0.
        if (menu.getRowCount() != 3) return -2;
        if (title.equals("Статусы · Только за рубли")) {
            // All four slots, 10, 12, 14 and 16, must carry the names VIP through Legend in order,
            // and each must have the exact lore line. Any mismatch rejects the page.
            for (int i = 0; i < 4; i++) {
                var stack = menu.getSlot(10 + i * 2).getItem();
                if (!stack.getHoverName().getString().equals(StatusScreen.NAMES[i])
                        || stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY)
                        .lines().stream().noneMatch(v -> v.getString().equals("PanchCoins не принимаются"))) return -2;
            }
            return -1;
        }
        for (int i = 0; i < 4; i++) {
            // The title must be a status name, and slot 13's item must bear that same name and the
            // exact lore line. The match yields the index into `NAMES`.
            if (title.equals(StatusScreen.NAMES[i])
                    && menu.getSlot(13).getItem().getHoverName().getString().equals(title)
                    && menu.getSlot(13).getItem().getOrDefault(DataComponents.LORE, ItemLore.EMPTY)
                    .lines().stream().anyMatch(v -> v.getString().equals("Только реальные рубли; PanchCoins не принимаются"))) {
                return i;
            }
        }
        return -2;
    }

    public static void tick(ClientTickEvent.Post event) {
        refresh();
    }

    public static void refresh() {
        // Каждый tick только проверяет фактическое меню, которое сервер уже
        // открыл клиенту, и не меняет меню сервера.
        var mc = Minecraft.getInstance();
        // This check ties the screen to the menu the server actually has open for the player.
        if (mc.screen instanceof ContainerScreen screen && mc.player != null
                && mc.player.containerMenu == screen.getMenu()) {
            int selected = identify(screen.getTitle().getString(), screen.getMenu());
            // `StatusScreen` is not a `ContainerScreen`, so once swapped, the next tick does not
            // replace it again.
            if (selected >= -1) {
                mc.setScreen(new StatusScreen(screen.getMenu(), selected));
            }
        }
    }
}
