/*
 * Checks the wallet HUD fed by the display name of the "pcw_stats" objective. A panel is drawn
 * near the top right only when that text parses and the GUI is shown, judged by comparing pixels
 * against the empty sky colour. parse is tried on each way the six-field text can break, and
 * number on digit grouping.
 */
package telterix.wallethud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.scores.Objective;
import org.junit.jupiter.api.Test;
import telterix.TestGame;

class WalletHudTest {
    /**
     * Colour of an unpainted pixel in the test client's frame; any other colour means something
     * was drawn there.
     */
    static final int SKY = 0xFF7BA4D9;

    @Test
    void panelIsDrawnTopRightOnlyForAWellFormedValue() {
        new WalletHud();
        Minecraft minecraft = TestGame.client();
        Objective stats = minecraft.level.getScoreboard().addObjective("pcw_stats", Component.literal(""));
        // The fields are a version tag, a year-month, three counts and a ready or sync state,
        // separated by pipes.
        stats.setDisplayName(Component.literal("pcw1|2026-12|1500|300|120|ready"));
        BufferedImage frame = minecraft.render();
        // x = 1200 falls inside the panel, and x = 900 lies to its left at the same height.
        assertNotEquals(SKY, frame.getRGB(1200, 100));
        assertEquals(SKY, frame.getRGB(900, 100));
        assertNotNull(minecraft.getTextureManager().getTexture(ResourceLocation.fromNamespaceAndPath("telterix_wallet_hud", "smooth_panel")));
        minecraft.options.hideGui = true;
        assertEquals(SKY, minecraft.render().getRGB(1200, 100));
        minecraft.options.hideGui = false;
        // Four fields fail to parse, so nothing is drawn.
        stats.setDisplayName(Component.literal("pcw1|2026-12|1500|300"));
        assertEquals(SKY, minecraft.render().getRGB(1200, 100));
        assertTrue(WalletHud.verify());
        assertTrue(SmoothWalletPanel.verify());
    }

    @Test
    void parseTakesOnlyTheSixFieldFormat() {
        WalletHud.View view = WalletHud.parse("pcw1|2026-12|1500|300|120|ready");
        assertEquals(new WalletHud.View("декабрь 2026", 1500, 300, 120, true), view);
        // Month 01 is accepted with zero counts, and "sync" means not ready.
        assertFalse(WalletHud.parse("pcw1|2026-01|0|0|0|sync").ready());
        // Rejected: another version, five or seven fields, month 13, a negative count and
        // non-digits.
        assertNull(WalletHud.parse("pcw2|2026-12|1|1|1|ready"));
        assertNull(WalletHud.parse("pcw1|2026-12|1|1|ready"));
        assertNull(WalletHud.parse("pcw1|2026-12|1|1|1|ready|x"));
        assertNull(WalletHud.parse("pcw1|2026-13|1|1|1|ready"));
        assertNull(WalletHud.parse("pcw1|2026-12|1|-1|1|ready"));
        assertNull(WalletHud.parse("pcw1|2026-12|1|1|много|ready"));
        assertEquals("0", WalletHud.number(0));
        assertEquals("999", WalletHud.number(999));
        assertEquals("12 345 678", WalletHud.number(12_345_678));
    }
}
