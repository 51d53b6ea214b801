// Stands in for the game's entry point: loads the mods from the mod file as NeoForge does, then, as the server
// would, opens the chest menu its arguments name (rows, title; by default 6 and "Предметы · 1/1"), draws one
// frame and writes it to a PNG (third argument, by default target/frame.png).
package net.minecraft.client.main;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        List<IEventBus> buses = loadMods();
        for (IEventBus bus : buses) {
            bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, pack -> System.out.println("Pack offered: "
                    + pack.id() + " \"" + pack.title().getString() + "\", required " + pack.required() + ", " + pack.position())));
        }
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        for (IEventBus bus : buses) {
            bus.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        }
        renderers.forEach((type, provider) -> System.out.println("Renderer registered: " + type.id() + " -> "
                + provider.create(new EntityRendererProvider.Context()).getClass().getName()));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player.connection.handleOpenScreen(args.length > 0 ? Integer.parseInt(args[0]) : 6,
                Component.literal(args.length > 1 ? args[1] : "Предметы · 1/1"));
        File png = new File(args.length > 2 ? args[2] : "target/frame.png");
        ImageIO.write(minecraft.render(), "png", png);
        System.out.println("Screen shown: " + (minecraft.screen == null ? "none" : minecraft.screen.getClass().getName()) + ", frame " + png);
    }

    // Constructs each @Mod class of the mod file (the classpath root holding META-INF/neoforge.mods.toml),
    // handing a constructor that takes one its own mod bus; answers the mod buses.
    static List<IEventBus> loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        String declared;
        try (InputStream input = toml.openStream()) {
            declared = new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(URI.create(toml.toString().substring(0, toml.toString().indexOf("!/"))), Map.of()).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
        List<String> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).sorted().toList();
        }
        List<IEventBus> buses = new ArrayList<>();
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) {
                continue;
            }
            // The declaration is found by searching for the exact text modId="<id>", where
            // NeoForge reads the file as TOML.
            if (!declared.contains("modId=\"" + mod.value() + "\"")) {
                throw new IllegalStateException("Mod " + mod.value() + " is not declared in neoforge.mods.toml");
            }
            // Apart from the two events posted in main, no lifecycle events such as
            // FMLClientSetupEvent reach these buses.
            IEventBus bus = BusBuilder.builder().build();
            // Only the first public constructor is used, and a one-parameter one is handed the bus
            // whatever its type; NeoForge also supplies ModContainer and Dist parameters.
            Constructor<?> constructor = type.getConstructors()[0];
            constructor.newInstance(constructor.getParameterCount() == 1 ? new Object[] {bus} : new Object[0]);
            buses.add(bus);
            System.out.println("Mod constructed: " + mod.value() + " (" + name + ")");
        }
        return buses;
    }
}
