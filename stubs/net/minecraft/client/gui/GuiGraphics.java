// Stands in for the game's GuiGraphics: paints into a BufferedImage at the GUI scale, through the PoseStack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final double guiScale;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, double guiScale) {
        this.image = image;
        this.guiScale = guiScale;
        this.graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public int guiWidth() {
        return (int) Math.ceil(image.getWidth() / guiScale);
    }

    public int guiHeight() {
        return (int) Math.ceil(image.getHeight() / guiScale);
    }

    public PoseStack pose() {
        return pose;
    }

    private Graphics2D posed() {
        AffineTransform transform = AffineTransform.getScaleInstance(guiScale, guiScale);
        transform.concatenate(pose.transform());
        graphics.setTransform(transform);
        return graphics;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = posed();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        Graphics2D g = posed();
        g.setFont(font.awt());
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
            g.drawString(text, x + 1, y + 9);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, y + 8);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.text(), x, y, color, shadow);
    }

    // An item is drawn as a plain square of a colour that its id picks.
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        int hash = BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode();
        fill(x + 1, y + 1, x + 15, y + 15, Color.HSBtoRGB((hash & 0xFF) / 255F, 0.55F, 0.85F));
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        // Only the hover name and lore are shown, without the game's other tooltip lines, its
        // border or its placement within the screen edges.
        List<String> lines = new ArrayList<>(List.of(stack.getHoverName().getString()));
        stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY).lines().forEach(line -> lines.add(line.getString()));
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        fill(x + 9, y - 15, x + width + 15, y - 9 + lines.size() * 10, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x + 12, y - 12 + i * 10, i == 0 ? 0xFFFFFFFF : 0xFFA8A8A8, true);
        }
    }

    // Draws the width x height region at (u, v) of a textureWidth x textureHeight texture.
    public void blit(ResourceLocation id, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        DynamicTexture texture = Minecraft.getInstance().getTextureManager().getTexture(id);
        // A texture that cannot be found draws nothing here, where the game draws its
        // missing-texture pattern.
        if (texture == null) {
            return;
        }
        NativeImage pixels = texture.getPixels();
        BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                int abgr = pixels.getPixelRGBA((int) ((u + column) * pixels.getWidth() / textureWidth),
                        (int) ((v + row) * pixels.getHeight() / textureHeight));
                region.setRGB(column, row, (abgr & 0xFF00FF00) | ((abgr >> 16) & 0xFF) | ((abgr & 0xFF) << 16));
            }
        }
        Graphics2D g = posed();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, texture.blur()
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.drawImage(region, x, y, null);
    }
}
