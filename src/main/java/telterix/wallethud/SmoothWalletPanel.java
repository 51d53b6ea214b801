/*
 * Draws the wallet panel with Java2D into an offscreen image whose pixel width follows the
 * window's GUI scale, turns that image into a dynamic game texture, and blits it scaled down into
 * the top-right corner of the HUD. install loads the bundled TrueType font, checks that it covers
 * the Cyrillic labels, and stores draw as a BiConsumer in the system properties, where
 * WalletHud.draw looks it up. draw reuses the registered texture until the view, the target width
 * or the registered texture changes, and then calls rebuild to repaint and re-register it. The
 * static font, view, width and texture are shared between these calls, so install must succeed
 * before draw runs.
 */
package telterix.wallethud;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public final class SmoothWalletPanel {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("telterix_wallet_hud",
            "smooth_panel");
    /**
     * Loaded once by install; every size and style is derived from it, and it stays null if
     * install fails.
     */
    private static Font base;
    /**
     * The view and pixel width the registered texture was last built for; draw compares against
     * them.
     */
    private static WalletHud.View cached;
    private static int cachedWidth;
    private static DynamicTexture texture;

    public static void install() {
        try (InputStream stream = SmoothWalletPanel.class
                .getResourceAsStream("/assets/telterix_wallet_hud/font/Roboto.ttf")) {
            if (stream == null) {
                throw new IllegalStateException("Roboto font missing");
            }
            base = Font.createFont(Font.TRUETYPE_FONT, stream);
            // canDisplayUpTo returns -1 only when every character has a glyph, so any other index
            // means a label could not be drawn.
            if (base.canDisplayUpTo("Баланс Доход Траты октябрь 0123456789") != -1) {
                throw new IllegalStateException("Font lacks Cyrillic");
            }
            // The HUD looks the drawer up through the system properties.
            System.getProperties().put("telterix.wallet.smoothDraw", (BiConsumer<Object, Object>) (ctx, view) -> draw((GuiGraphics) ctx, (WalletHud.View) view));
        } catch (Exception error) {
            // Wraps the two checks above and any I/O or font format error in one exception, so the
            // caller of install fails.
            throw new IllegalStateException("Cannot initialize smooth wallet font", error);
        }
    }

    /**
     * Leaves the font set on g2, which later stringWidth calls rely on when measuring what was
     * just drawn.
     */
    private static void text(Graphics2D g2, String value, float size, int style, Color color, int x, int y) {
        g2.setFont(base.deriveFont(style, size));
        g2.setColor(color);
        g2.drawString(value, x, y);
    }

    private static void rebuild(WalletHud.View view, int width) {
        // Keeps the 330:144 aspect; for example, width 220 gives round(96.0) = 96 and width 330
        // gives 144.
        int height = Math.round(width * 144.0f / 330.0f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // Lets all drawing below use fixed 330 by 144 coordinates whatever the pixel width.
        g2.scale(width / 330.0, height / 144.0);
        g2.setColor(new Color(16, 27, 25, 205));
        g2.fillRoundRect(0, 0, 330, 144, 12, 12);
        g2.setColor(new Color(95, 142, 117, 95));
        g2.drawRoundRect(0, 0, 329, 143, 12, 12);
        g2.setColor(new Color(115, 223, 173, 230));
        g2.fillRoundRect(0, 13, 3, 118, 3, 3);
        text(g2, "PanchCoins", 17, Font.BOLD, new Color(129, 231, 183), 16, 26);
        String status = view.ready() ? view.month() : "Синхронизация…";
        g2.setFont(base.deriveFont(14f));
        text(g2, status, 14, Font.PLAIN, new Color(153, 176, 163), 314 - g2.getFontMetrics().stringWidth(status), 26);
        g2.setColor(new Color(86, 121, 103, 85));
        g2.drawLine(16, 38, 314, 38);
        String[] names = {"Баланс", "Доход", "Траты"};
        String[] values = view.ready()
                ? new String[]{WalletHud.number(view.balance()), WalletHud.number(view.income()),
                        WalletHud.number(view.spent())}
                : new String[]{"—", "—", "—"};
        Color[] colors = {new Color(241, 248, 244), new Color(133, 226, 178), new Color(241, 163, 154)};
        for (int i = 0; i < 3; i++) {
            int y = 65 + i * 31;
            text(g2, names[i], 21, Font.PLAIN, new Color(187, 204, 194), 16, y);
            // Right edge 314 is 16 + 298, so room is the space after the label at 21 pt minus a
            // 14-unit gap.
            int room = 298 - g2.getFontMetrics().stringWidth(names[i]) - 14;
            float size = 23;
            int style = i == 0 ? Font.BOLD : Font.PLAIN;
            g2.setFont(base.deriveFont(style, size));
            // Shrinks by one point from 23 and stops at 13, drawing at that size whether or not
            // the value fits.
            while (g2.getFontMetrics().stringWidth(values[i]) > room && size > 13) {
                size -= 1;
                g2.setFont(base.deriveFont(style, size));
            }
            text(g2, values[i], size, style, colors[i], 314 - g2.getFontMetrics().stringWidth(values[i]), y);
        }
        g2.dispose();
        NativeImage nativeImage = new NativeImage(width, height, false);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // getRGB gives 0xAARRGGBB; for example 0xFF102030 becomes 0xFF302010 for
                // setPixelRGBA.
                int argb = image.getRGB(x, y);
                // Swap the red and blue channels for the native image layout.
                nativeImage.setPixelRGBA(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
            }
        }
        TextureManager textures = Minecraft.getInstance().getTextureManager();
        // Releases the previous texture under the same location before registering the new one.
        if (texture != null) {
            textures.release(TEXTURE);
        }
        texture = new DynamicTexture(nativeImage);
        // Linear filtering without mipmaps keeps the downscaled blit in draw smooth.
        texture.setFilter(true, false);
        textures.register(TEXTURE, texture);
        // Recorded only after the new texture is registered, so a failed rebuild is retried next
        // frame.
        cached = view;
        cachedWidth = width;
    }

    public static void draw(GuiGraphics graphics, WalletHud.View view) {
        Minecraft minecraft = Minecraft.getInstance();
        // Panel width in GUI units: 18% of the scaled screen width, capped at 120; a 480-wide GUI
        // gives 86.4.
        float guiWidth = Math.min(120f, graphics.guiWidth() * 0.18f);
        // Pixel width for the texture; 86.4 at scale 3 gives 259, while at scale 2 it gives 172.8,
        // raised to 220.
        int texW = Math.max(220, Math.round((float) (guiWidth * minecraft.getWindow().getGuiScale())));
        // Record equality compares every field, and the last check rebuilds when the manager holds
        // a different object under this location.
        if (!view.equals(cached) || cachedWidth != texW
                || minecraft.getTextureManager().getTexture(TEXTURE) != texture) {
            rebuild(view, texW);
        }
        float guiHeight = guiWidth * 144f / 330f;
        // Same formula as in rebuild, so texH equals the image height.
        int texH = Math.round(texW * 144f / 330f);
        graphics.pose().pushPose();
        graphics.pose().translate(graphics.guiWidth() - guiWidth - 10, 10, 0);
        // Maps the texW by texH blit onto guiWidth by guiHeight GUI units.
        graphics.pose().scale(guiWidth / texW, guiHeight / texH, 1);
        // Blending lets the translucent background show the game behind it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.blit(TEXTURE, 0, 0, 0.0f, 0.0f, texW, texH, texW, texH);
        graphics.pose().popPose();
    }

    public static boolean verify() {
        // A negative index means every label character has a glyph, and a null font means install
        // did not succeed.
        return base != null && base.canDisplayUpTo("Баланс Доход Траты") < 0;
    }
}
