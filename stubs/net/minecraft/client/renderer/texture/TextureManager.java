// Stands in for the game's TextureManager: registered textures by id, others loaded from the resources on first use.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    public void register(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }

    public void release(ResourceLocation id) {
        textures.remove(id);
    }

    public DynamicTexture getTexture(ResourceLocation id) {
        return textures.computeIfAbsent(id, TextureManager::load);
    }

    private static DynamicTexture load(ResourceLocation id) {
        try (InputStream input = TextureManager.class.getResourceAsStream("/assets/" + id.namespace() + "/" + id.path())) {
            // A missing resource yields null, which computeIfAbsent does not store, so each call
            // retries; the game's manager substitutes its missing texture.
            if (input == null) {
                return null;
            }
            BufferedImage image = ImageIO.read(input);
            NativeImage pixels = new NativeImage(image.getWidth(), image.getHeight(), false);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int argb = image.getRGB(x, y);
                    pixels.setPixelRGBA(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
                }
            }
            return new DynamicTexture(pixels);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
