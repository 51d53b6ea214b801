// Stands in for the game's Minecraft: the client, joined to the server, with its screen, ticks and frames.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public Screen screen;
    public LocalPlayer player;
    /**
     * The level and player exist from the start here, while the game's client has neither before
     * it joins a world.
     */
    public ClientLevel level = new ClientLevel();
    public MultiPlayerGameMode gameMode;
    private final Window window = new Window(1280, 720, 2.0);
    private final TextureManager textureManager = new TextureManager();

    private Minecraft() {
        ClientPacketListener connection = new ClientPacketListener(this);
        player = new LocalPlayer(this, connection);
        gameMode = new MultiPlayerGameMode(connection);
    }

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    // Posts ScreenEvent.Opening, shows the screen the listeners leave in it and initialises it at the GUI size.
    public void setScreen(Screen next) {
        if (next != null) {
            next = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next)).getNewScreen();
        }
        // Unlike the game, the old screen gets no removed() call before it is replaced.
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        // Only ClientTickEvent.Post is posted; the game's client tick also posts
        // ClientTickEvent.Pre.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // One frame: the screen, or with none the HUD, over a plain sky where the world would be.
    public BufferedImage render() {
        BufferedImage frame = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(frame, window.getGuiScale());
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xFF7BA4D9);
        if (screen != null) {
            screen.render(graphics, -1, -1, 0.0F);
        } else {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        return frame;
    }
}
