// Stands in for the game's DynamicTexture: a texture made from a NativeImage.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    private boolean blur;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
    }

    public boolean blur() {
        return blur;
    }
}
