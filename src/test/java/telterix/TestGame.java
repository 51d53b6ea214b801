/*
 * Helpers shared by the UI tests drive the client through its connection. open() has the client
 * open a chest menu with a row count and title, and the test then checks which screen is shown.
 * sent() reads back the strings the client sent, and named() builds items with a display name and
 * lore lines. client() resets the open screen, the container menu and the sent list so each test
 * starts bare. catalog() loads a catalog class again on given JSON and reports the entries it
 * kept.
 */
package telterix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/** The server's side of the tests: opens chest menus, fills slots and reads what the client sent. */
public final class TestGame {
    private TestGame() {
    }

    /** The client with no screen open and nothing sent yet. */
    public static Minecraft client() {
        Minecraft minecraft = Minecraft.getInstance();
        // Closing the screen and dropping the container menu means the next open() starts from no
        // menu, and clearing sent means sent() shows only this test's messages.
        minecraft.setScreen(null);
        minecraft.player.containerMenu = null;
        minecraft.player.connection.sent.clear();
        return minecraft;
    }

    /**
     * Returns the menu so a test can fill slots after the screen is picked; several screens here
     * react to slot contents set after opening.
     */
    public static ChestMenu open(int rows, String title) {
        return Minecraft.getInstance().player.connection.handleOpenScreen(rows, Component.literal(title));
    }

    public static List<String> sent() {
        // Returns the connection's own list rather than a snapshot, so it keeps growing as the
        // client sends until client() clears it.
        return Minecraft.getInstance().player.connection.sent;
    }

    /**
     * Each lore string becomes one literal line, in order; with no lore arguments the lore
     * component has no lines.
     */
    public static ItemStack named(Item item, String name, String... lore) {
        return new ItemStack(item).set(DataComponents.CUSTOM_NAME, Component.literal(name))
                .set(DataComponents.LORE, new ItemLore(Arrays.stream(lore).map(Component::literal).toList()));
    }

    /** Loads a catalog class anew, reading the given JSON in place of its shipped catalog: "id category" of each entry kept. */
    public static List<String> catalog(String className, String resource, String json) {
        // Child-first only for names starting with className, which covers nested types such as
        // Entry, so these get a fresh static initializer that reads the catalog again; every other
        // class comes from the parent and is shared with the test.
        ClassLoader loader = new ClassLoader(TestGame.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(className)) {
                    return super.loadClass(name, resolve);
                }
                // The per-name lock and the findLoadedClass check keep the same name from being
                // defined twice, which defineClass would reject with LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    // Class bytes come through the parent, so the overridden getResourceAsStream
                    // below never hands JSON back in place of a class file.
                    try (InputStream input = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = input.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException error) {
                        throw new UncheckedIOException(error);
                    }
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                // Only the exact resource path is swapped; a catalog that reads this path through
                // its class loader sees the test JSON.
                return name.equals(resource) ? new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))
                        : super.getResourceAsStream(name);
            }
        };
        try {
            List<String> kept = new ArrayList<>();
            // Reflection is required because the freshly defined class is a different type from
            // the one the test was compiled against, so a cast would fail; get(null) on the static
            // ENTRIES field runs the static initializer.
            for (Object entry : (List<?>) loader.loadClass(className).getField("ENTRIES").get(null)) {
                // Each entry needs public id() and category() methods; their results are joined by
                // one space, e.g. "minecraft:stone 1".
                kept.add(entry.getClass().getMethod("id").invoke(entry) + " " + entry.getClass().getMethod("category").invoke(entry));
            }
            return kept;
        } catch (ReflectiveOperationException error) {
            // Any reflective failure, such as no ENTRIES field, fails the test as an
            // IllegalStateException.
            throw new IllegalStateException(error);
        }
    }
}
